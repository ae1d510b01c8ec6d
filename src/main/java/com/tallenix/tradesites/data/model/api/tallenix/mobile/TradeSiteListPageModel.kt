/*
 * Holds listing results with a Total, keywords and facet options; Java serialization of it
 * succeeds only if the listing and facet types are also Serializable.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import java.io.Serializable

open class TradeSiteListPageModel : Serializable {
    @SerializedName("Total")
    var total: Long = 0

    @SerializedName("Keywords")
    var keywords: String = ""

    @SerializedName("FacetedOptions")
    var facetedOptions: List<WebListingElasticSearchFacetedSearch> =
        listOf()

    @SerializedName("Listings")
    var listings : List<ListingModel> = listOf()
}
