/*
 * A named group of listing prices deserialized by Gson, where an absent PriceModel key leaves an
 * empty list.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PriceGroup : Serializable {
    @SerializedName("Name"         ) var name         : String                 = ""
    @SerializedName("PriceModel"   ) var priceModel   : List<ListingPriceModel> = emptyList()
}
