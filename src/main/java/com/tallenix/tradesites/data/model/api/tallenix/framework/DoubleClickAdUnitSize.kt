/*
 * Describes one size and format that an ad unit accepts. Height and Width are nullable, so an
 * absent dimension stays null instead of 0.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class DoubleClickAdUnitSize
{
    @SerializedName("AdFormat")
    var adFormat: String = ""

    @SerializedName("AdFormatID")
    var adFormatID: Int = 0

    @SerializedName("Height")
    var height: Int? = null

    @SerializedName("Width")
    var width: Int? = null

    @SerializedName("RenditionType")
    var renditionType: String = ""
}
