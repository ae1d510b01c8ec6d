/*
 * A widget title and URL pair read by Gson; if either key is missing, that field is an empty
 * string.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class ListWidgetItem : Serializable {
    @SerializedName("Title")
    var title: String = ""

    @SerializedName("WidgetURL")
    var widgetURL: String = ""
}
