/*
 * Implements that contract by turning the provider's environment into a label and handing
 * observers straight to the provider. Nothing is published until updateEnvironment is called, so
 * environmentText holds no value before then.
 */
package com.tallenix.tradesites.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tallenix.tradesites.data.api.provider.EnvironmentObserver
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.ui.base.BaseViewModel
import javax.inject.Inject

class MainActivityViewModelImpl @Inject constructor(
    private val environmentProvider: EnvironmentProvider
) : BaseViewModel(), MainActivityViewModel {

    private val mutableEnvironmentText = MutableLiveData<String>()

    override val environmentText: LiveData<String> = mutableEnvironmentText

    override fun updateEnvironment() {
        // Setting value requires the main thread. The when is used as an expression, so it must
        // cover every Environment constant, and a new constant breaks compilation here.
        mutableEnvironmentText.value = when (environmentProvider.environment) {
            EnvironmentProvider.Environment.DEV -> "DEV"
            EnvironmentProvider.Environment.STG -> "STG"
            EnvironmentProvider.Environment.LIVE -> "LIVE"
        }
    }

    override fun addEnvironmentObserver(observer: EnvironmentObserver) = environmentProvider.addObserver(observer)
}
