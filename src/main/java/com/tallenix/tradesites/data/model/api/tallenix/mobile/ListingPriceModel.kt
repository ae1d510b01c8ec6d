/*
 * Holds one named price entry that Gson binds from JSON, with all four values kept as strings that
 * stay empty when their key is absent.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class ListingPriceModel : Serializable {
    @SerializedName("Name")
    var name: String = ""

    @SerializedName("PriceEnteredAs")
    var priceEnteredAs: String = ""

    @SerializedName("Price")
    var price: String = ""

    @SerializedName("LeaseInfo")
    var leaseInfo: String = ""
}
