/*
 * Gson fills each badge string from its @SerializedName key and keeps the empty default when the
 * key is absent; the class is Serializable.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class Badge : Serializable {

    @SerializedName("BadgeType")
    var badgeType: String = ""

    @SerializedName("BadgeText")
    var badgeText: String = ""

    @SerializedName("LinkUrl")
    var linkUrl: String = ""

    @SerializedName("ImageUrl")
    var imageUrl: String = ""

}
