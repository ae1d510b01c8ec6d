package com.tallenix.tradesites.ui.details

import androidx.fragment.app.Fragment

/**
 * Class needed to sub out the parameter @param(ownerProducer: (() -> Fragment)) when calling
 * `createViewModelLazy()` in the `ViewModelStore` producer
 */
class DetailsFragmentOwnerProducer(private val fragment: Fragment) : (() -> Fragment) {
    /**
     * Returns the same fragment on every call, so the ViewModel store and owner always resolve to
     * this fragment.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
