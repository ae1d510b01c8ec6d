/*
 * Gson maps the Name, ModifiedName and ImageURL keys onto these strings; unlike Badge, this class
 * is not Serializable.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

open class Brand {

    @SerializedName("Name")
    var name: String = ""

    @SerializedName("ModifiedName")
    var modifiedName: String = ""

    @SerializedName("ImageURL")
    var imageURL: String = ""

}
