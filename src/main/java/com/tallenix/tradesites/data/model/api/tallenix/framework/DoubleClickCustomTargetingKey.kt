/*
 * Holds one custom targeting key as decoded from JSON; id is a Long and stays 0 when the key is
 * missing.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class DoubleClickCustomTargetingKey
{
    @SerializedName("ID")
    var id: Long = 0

    @SerializedName("DisplayName")
    var displayName: String = ""

    @SerializedName("Name")
    var name: String = ""

    @SerializedName("Status")
    var status: String = ""

    @SerializedName("Type")
    var type: String = ""
}
