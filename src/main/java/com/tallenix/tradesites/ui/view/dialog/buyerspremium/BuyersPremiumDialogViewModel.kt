/*
 * The contract the dialog uses to register its callbacks and request details.
 */
package com.tallenix.tradesites.ui.view.dialog.buyerspremium

interface BuyersPremiumDialogViewModel {
    var observer: BuyersPremiumObserver

    fun getBuyersPremiumDisplayDetails(listingId: Long, currencyCode: String)
}
