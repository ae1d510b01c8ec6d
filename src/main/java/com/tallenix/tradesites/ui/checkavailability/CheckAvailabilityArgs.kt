/*
 * Carries an optional details model as navigation arguments and converts it to and from a Bundle
 * under the key "details". toBundle stores the model as Parcelable or Serializable, depending on
 * which interface its class implements. fromBundle first sets the bundle's class loader so the
 * model class can be found, then casts the stored value back.
 */
package com.tallenix.tradesites.ui.checkavailability

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.tallenix.tradesites.data.model.serializable.SerializableDetailsModel

import java.io.Serializable

import kotlin.jvm.JvmStatic

data class CheckAvailabilityArgs(
    val details: SerializableDetailsModel? = null,
) : NavArgs {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a class that implements both is stored as Parcelable; if
        // it implements neither, the returned bundle is empty.
        if (Parcelable::class.java.isAssignableFrom(SerializableDetailsModel::class.java)) {
            result.putParcelable("details", this.details as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SerializableDetailsModel::class.java)) {
            result.putSerializable("details", this.details as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckAvailabilityArgs {
            bundle.classLoader = CheckAvailabilityArgs::class.java.classLoader
            val __details: SerializableDetailsModel?
            if (bundle.containsKey("details")) {
                if (Parcelable::class.java.isAssignableFrom(SerializableDetailsModel::class.java) || Serializable::class.java.isAssignableFrom(
                        SerializableDetailsModel::class.java)
                ) {
                    __details = bundle.get("details") as SerializableDetailsModel?
                } else {
                    throw UnsupportedOperationException(SerializableDetailsModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A bundle without the key gives null details rather than an exception.
                __details = null
            }
            return CheckAvailabilityArgs(__details)
        }
    }
}
