/*
 * Holds one ancestor entry in an ad unit's parentPath list, read from the ID, AdUnitCode and Name
 * keys.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class DoubleClickAdUnitParent
{
    @SerializedName("ID")
    var id: String = ""

    @SerializedName("AdUnitCode")
    var adUnitCode: String = ""

    @SerializedName("Name")
    var name: String = ""
}
