package com.tallenix.tradesites.ui.details

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Class needed to sub out the parameter @param(storeProducer: (() -> ViewModelStore)) when calling
 * `createViewModelLazy()` in the `BuyersPremiumDialog`'s `onClick()` in this fragment.
 */
class DetailsFragmentViewModelStoreProducer(private val ownerProducer: () -> Fragment) : (() -> ViewModelStore) {
    /**
     * Read at each call, so the store is fetched only when the lazy view model is first accessed.
     */
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
