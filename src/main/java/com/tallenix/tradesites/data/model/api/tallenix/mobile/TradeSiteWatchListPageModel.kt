/*
 * Pairs a Total with listings; the list starts as an empty java.util.ArrayList until Gson replaces
 * it.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

open class TradeSiteWatchListPageModel {
    @SerializedName("Total")
    var total: Long = 0

    @SerializedName("Listings")
    var listings: List<ListingModel> = ArrayList()
}
