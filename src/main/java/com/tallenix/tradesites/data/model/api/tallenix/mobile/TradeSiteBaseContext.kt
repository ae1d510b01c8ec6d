/*
 * Shared fields for the context classes that extend it; Gson includes inherited fields, so
 * subclasses serialize these four keys alongside their own.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

open class TradeSiteBaseContext {
    @SerializedName("CentralUserAuthID")
    var centralUserAuthID: Long = 0

    @SerializedName("CountryID")
    var countryID: Int = 0

    @SerializedName("LanguageID")
    var languageID: Int = 0

    @SerializedName("Domain")
    var domain: String = ""
}
