/*
 * Watch list request body that Gson writes under capitalized keys.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

/**
 * Body of the watch list search, add and remove requests: the base context keys plus a listing
 * (add/remove) or a page (search).
 */
class TradeSiteWatchListContext : TradeSiteBaseContext() {
    /**
     * Gson writes unset primitive zeros too, so an add request also sends page 0 and size 0.
     */
    @SerializedName("ListingID")
    var listingID: Long = 0

    @SerializedName("PageNumber")
    var pageNumber: Int = 0

    @SerializedName("PageSize")
    var pageSize: Int = 0
}
