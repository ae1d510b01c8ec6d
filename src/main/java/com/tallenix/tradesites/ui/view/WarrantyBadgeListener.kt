package com.tallenix.tradesites.ui.view

import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel

/**
 * Callback that receives one listing model whose warranty is to be checked.
 */
interface WarrantyBadgeListener {
    fun checkWarranty(listing: ListingModel)
}
