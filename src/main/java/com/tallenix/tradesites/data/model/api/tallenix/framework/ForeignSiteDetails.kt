/*
 * Holds the locale defaults of one foreign site as decoded from JSON: culture, country, currency,
 * language, region and top-level domain.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class ForeignSiteDetails: ModelBase()
{
    @SerializedName("CultureCode")
    var cultureCode: String = ""

    /**
     * defaultCountry and defaultCountryID arrive as separate keys, and nothing here keeps them
     * consistent; each falls back independently to "" or 0.
     */
    @SerializedName("DefaultCountry")
    var defaultCountry: String = ""

    @SerializedName("DefaultCountryID")
    var defaultCountryID: Int = 0

    @SerializedName("DefaultCurrencyCode")
    var defaultCurrencyCode: String = ""

    @SerializedName("DefaultLanguageID")
    var defaultLanguageID: Int = 0

    @SerializedName("DefaultRegionName")
    var defaultRegionName: String = ""

    @SerializedName("ForeignSiteID")
    var foreignSiteID: Int = 0

    @SerializedName("LanguageName")
    var languageName: String = ""

    @SerializedName("TopLevelDomain")
    var topLevelDomain: String = ""
}
