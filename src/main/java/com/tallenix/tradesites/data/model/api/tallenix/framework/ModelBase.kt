/*
 * Subclasses inherit these three nullable status fields and, through Serializable, can be written
 * with Java serialization.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class ModelBase: Serializable {
    @SerializedName("CheckSum")
    var checksum: String? = null

    @SerializedName("Message")
    var message: String? = null

    @SerializedName("Success")
    var success: Boolean? = null
}
