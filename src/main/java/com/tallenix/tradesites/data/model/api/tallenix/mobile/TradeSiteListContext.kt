/*
 * Adds paging, sort, location, attachment and faceted criteria to the base context fields for a
 * listing search.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion

class TradeSiteListContext : TradeSiteBaseContext() {
    @SerializedName("CRMID")
    var crmid: Long = 0

    @SerializedName("IsSearchingAttachment")
    var isSearchingAttachment: Boolean = false

    /**
     * Latitude and longitude are primitives, so unset values still serialize as 0.0.
     */
    @SerializedName("Latitude")
    var latitude: Double = 0.0

    @SerializedName("Longitude")
    var longitude: Double = 0.0

    @SerializedName("PageNumber")
    var pageNumber: Int = 0

    @SerializedName("PageSize")
    var pageSize: Int = 0

    @SerializedName("SortID")
    var sortID: Int = 0

    /**
     * Nullable: default Gson omits a null list from the JSON, whereas the empty default is written
     * as [].
     */
    @SerializedName("CurrentScopeCategoryIDs")
    var currentScopeCategoryIDs: List<Int>? = listOf()

    @SerializedName("FacetedItems")
    var facetedItems: List<WebListingElasticSearchCriterion> = listOf()
}
