/*
 * Holds an address that Gson binds from JSON, with each field left empty or false when its key is
 * absent. It is open, so it can be subclassed, and Serializable, so an instance can go through
 * Java serialization.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class Location : Serializable {
    @SerializedName("ShouldDisplayLocation")
    var shouldDisplayLocation: Boolean = false

    @SerializedName("Address1")
    var address1: String = ""

    @SerializedName("City")
    var city: String = ""

    @SerializedName("FullState")
    var fullState: String = ""

    @SerializedName("PostalCode")
    var postalCode: String = ""

    @SerializedName("Country")
    var country: String = ""

    @SerializedName("FormattedLocation")
    var formattedLocation: String = ""

    @SerializedName("DisplayTitle")
    var displayTitle: String = ""
}
