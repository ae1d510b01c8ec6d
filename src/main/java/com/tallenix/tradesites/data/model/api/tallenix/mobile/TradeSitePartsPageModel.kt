/*
 * Mirrors TradeSiteListPageModel's fields, adding a SearchType string and holding Parts instead of
 * Listings; Java serialization of it fails unless PartsModel and the facet type are Serializable
 * too.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import java.io.Serializable

class TradeSitePartsPageModel : Serializable {
    @SerializedName("Total")
    var total: Long = 0

    @SerializedName("Keywords")
    var keywords: String = ""

    @SerializedName("SearchType")
    var searchType: String = ""

    @SerializedName("FacetedOptions")
    var facetedOptions: List<WebListingElasticSearchFacetedSearch> = listOf()

    @SerializedName("Parts")
    var parts : List<PartsModel> = listOf()
}
