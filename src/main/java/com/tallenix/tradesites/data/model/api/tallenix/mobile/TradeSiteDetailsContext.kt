/*
 * Adds CRMID and ListingID keys to the four fields inherited from TradeSiteBaseContext.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class TradeSiteDetailsContext : TradeSiteBaseContext() {
    @SerializedName("CRMID")
    var crmid: Long = 0

    @SerializedName("ListingID")
    var listingID: Long = 0
}
