/*
 * Gives ViewModelProvider view models made by injected providers, looked up by the exact class
 * that is asked for.
 */
package com.tallenix.tradesites.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

/**
 * Creates each view model from the provider bound to its class in the view model map.
 */
@Singleton
class TradeSitesViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The lookup matches the exact class only, so a superclass or an interface that is not
        // itself a key throws instead of finding an implementation.
        val creator = creators[modelClass]
            ?: throw IllegalArgumentException("No view model bound for $modelClass")
        // Each call asks the provider again. The cast is not checked at runtime, so it relies on
        // each key's provider making an instance of that key.
        return creator.get() as T
    }
}
