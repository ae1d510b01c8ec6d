/*
 * Describes a parts search by CRMID, part number, keywords, condition and currency, with paging;
 * unlike the listing contexts it does not extend TradeSiteBaseContext.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class TradeSitePartsContext {

    enum class eSearchType {
        Exact,
        Start
    }

    @SerializedName("CRMID")
    var crmid: Long = 0

    @SerializedName("PageNumber")
    var pageNumber: Int = 0

    @SerializedName("PageSize")
    var pageSize: Int = 0

    @SerializedName("Domain")
    var domain: String = ""

    @SerializedName("PartNumber")
    var partNumber: String = ""

    /**
     * Typed as String, so Gson writes whatever text is set; nothing ties it to the eSearchType
     * names.
     */
    @SerializedName("SearchType")
    var searchType: String = ""

    @SerializedName("Keywords")
    var keywords: String = ""

    @SerializedName("Condition")
    var condition: String = ""

    @SerializedName("CurrencyCode")
    var currencyCode: String = ""
}
