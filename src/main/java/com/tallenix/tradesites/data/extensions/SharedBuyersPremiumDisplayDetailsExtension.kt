/*
 * Decides whether fee columns need showing. Each function returns true only when some premium
 * range's fee differs from the first range's fee, and false when all fees match or there are no
 * ranges.
 */
package com.tallenix.tradesites.data.extensions

import com.tallenix.tradesites.data.model.api.tallenix.mobile.SharedBuyersPremiumDisplayDetails

fun SharedBuyersPremiumDisplayDetails.displayInternetFee(): Boolean {
    var needMatchValue = true
    premiumRanges.forEach {
        // On an empty list the body never runs, so premiumRanges[0] is never read.
        if (it.internetOnlyFee != premiumRanges[0].internetOnlyFee) {
            needMatchValue = false
            // return@forEach only ends this iteration and the loop goes on; the result is
            // unchanged because the flag is only ever set to false.
            return@forEach
        }
    }
    return !needMatchValue
}

fun SharedBuyersPremiumDisplayDetails.displayAdditionalFee(): Boolean {
    var needMatchValue = true
    this.premiumRanges.forEach {
        if (it.additionalFee != this.premiumRanges[0].additionalFee) {
            needMatchValue = false
            return@forEach
        }
    }
    return !needMatchValue
}
