/*
 * Main screen model contract: the current environment as observable text, plus registration of
 * environment observers.
 */
package com.tallenix.tradesites.ui.main

import androidx.lifecycle.LiveData
import com.tallenix.tradesites.data.api.provider.EnvironmentObserver

interface MainActivityViewModel {

    val environmentText: LiveData<String>

    fun updateEnvironment()

    fun addEnvironmentObserver(observer: EnvironmentObserver)
}
