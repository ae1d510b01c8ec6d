/*
 * Identifies one part by PartID with CRMID, domain and currency code; it does not extend
 * TradeSiteBaseContext.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class TradeSitePartsDetailsContext {

    @SerializedName("CRMID")
    var crmid: Long = 0

    @SerializedName("PartID")
    var partID: Long = 0

    @SerializedName("Domain")
    var domain: String = ""

    @SerializedName("CurrencyCode")
    var currencyCode: String = ""
}
