/*
 * Holds buyer's premium display data for one listing as Gson reads it. Every cap is kept as a
 * string alongside the currency code, and the per-bid-range rows sit in premiumRanges, which is
 * empty when the key is absent.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class SharedBuyersPremiumDisplayDetails {
    @SerializedName("IsStacked"          ) var isStacked          : Boolean                                = false
    /**
     * This field is nullable, so an explicit JSON null gives null, while an absent key keeps 0.
     */
    @SerializedName("ListingID"          ) var listingID          : Long?                                  = 0
    @SerializedName("CurrencyCode"       ) var currencyCode       : String                                 = ""
    @SerializedName("OverallCap"         ) var overallCap         : String                                 = ""
    @SerializedName("InternetBidderCap"  ) var internetBidderCap  : String                                 = ""
    @SerializedName("InternetFeeCap"     ) var internetFeeCap     : String                                 = ""
    @SerializedName("AdditionalFeeCap"   ) var additionalFeeCap   : String                                 = ""
    @SerializedName("PremiumRanges"      ) var premiumRanges      : List<SharedBuyersPremiumDisplayRange>  = emptyList()
}
