package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Specification information for a webListing.
 */
open class WebListingSpec : WebListingBase(), Serializable {
    /**
     * The SpecField value in WebListingSpec.
     */
    @SerializedName("SpecField")
    var specField: String = ""

    /**
     * The Value that corresponds to the SpecField.
     */
    @SerializedName("Value")
    var value: String = ""

    /**
     * The InputUnit value in WebListingSpec.
     */
    @SerializedName("InputUnit")
    var inputUnit: String = ""

    /**
     * The InputValue in WebListingSpec.
     */
    @SerializedName("InputValue")
    var inputValue: String = ""

    /**
     * The generic supplemental type ID that describes the model class to which this data belongs.
     */
    @SerializedName("SupplementalTypeID")
    var supplementalTypeID: Short? = null

    /**
     * The Key value in WebListingSpec.
     */
    @SerializedName("Key")
    var key: String = ""
}
