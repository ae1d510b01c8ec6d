/*
 * Groups categories, popular brands and latest listings; each list starts empty, so JSON lacking a
 * key leaves an empty list, not null.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

open class TradeSiteHomePageModel {
    @SerializedName("Categories")
    var categories: List<WebListingHomePageCategory> = listOf()

    @SerializedName("PopularBrands")
    var popularBrands: List<Brand> = listOf()

    @SerializedName("LatestListings")
    var latestListings: List<ListingModel> = listOf()
}
