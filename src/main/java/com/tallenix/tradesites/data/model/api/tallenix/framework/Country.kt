/*
 * Holds one country record as decoded from JSON, with each property bound to a PascalCase key by
 * @SerializedName. Keys absent from the payload leave the Kotlin defaults set here in place.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class Country: ModelBase()
{
    @SerializedName("CountryID")
    var countryID: Int = 0

    @SerializedName("DialingCountryCode")
    var dialingCountryCode: Int = 0

    @SerializedName("IsGeoMapPrimaryRegionCounty")
    var isGeoMapPrimaryRegionCounty: Boolean = false

    @SerializedName("IsPostalCodeRequired")
    var isPostalCodeRequired: Boolean = false

    @SerializedName("IsStateRequired")
    var isStateRequired: Boolean = false

    @SerializedName("Name")
    var name: String = ""

    /**
     * Gson matches Status against the enum constant names, so the JSON must spell them exactly,
     * such as ACTIVE. PENDING remains when the key is absent.
     */
    @SerializedName("Status")
    var status: eCountryStatus = eCountryStatus.PENDING

    @SerializedName("ISOCountryAbbreviation")
    var isoCountryAbbreviation: String = ""

    @SerializedName("AddressFormat")
    var addressFormat: String = ""

    @SerializedName("ISOAlpha3Code")
    var isoAlpha3Code: String = ""

    @SerializedName("ISONumericCode")
    var isoNumericCode: String = ""

    enum class eCountryStatus
    {
        ACTIVE,
        DELETED,
        INACTIVE,
        PENDING,
        EXTERNAL
    }
}
