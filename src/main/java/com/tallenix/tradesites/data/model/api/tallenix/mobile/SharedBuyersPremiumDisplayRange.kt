/*
 * One row of the buyer's premium table, where the bid range and each fee are plain strings, so no
 * amounts are parsed or compared here.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class SharedBuyersPremiumDisplayRange {
    @SerializedName("WinningBidRange"  ) var winningBidRange  : String = ""
    @SerializedName("BuyersPremiumFee" ) var buyersPremiumFee : String = ""
    @SerializedName("InternetOnlyFee"  ) var internetOnlyFee  : String = ""
    @SerializedName("AdditionalFee"    ) var additionalFee    : String = ""
}
