/*
 * Callbacks the view model uses to report loading, loaded details or failure.
 */
package com.tallenix.tradesites.ui.view.dialog.buyerspremium

import com.tallenix.tradesites.data.model.api.tallenix.mobile.SharedBuyersPremiumDisplayDetails

interface BuyersPremiumObserver {
    fun loading()
    fun success(details: SharedBuyersPremiumDisplayDetails)
    fun error()
}
