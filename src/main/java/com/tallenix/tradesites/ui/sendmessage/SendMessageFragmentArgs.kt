/*
 * Moves one optional details model into and out of a Bundle under the key "details". Both
 * directions check at run time whether the model class implements Parcelable or Serializable, and
 * the value is stored or read according to the result.
 */
package com.tallenix.tradesites.ui.sendmessage

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.tallenix.tradesites.data.model.serializable.SerializableDetailsModel

import java.io.Serializable

data class SendMessageFragmentArgs(
    val details: SerializableDetailsModel? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a class implementing both interfaces is stored as
        // Parcelable. A null details is still written under the key.
        if (Parcelable::class.java.isAssignableFrom(SerializableDetailsModel::class.java)) {
            result.putParcelable("details", this.details as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SerializableDetailsModel::class.java)) {
            result.putSerializable("details", this.details as Serializable?)
        }
        // If the class implements neither interface, the bundle is returned without the key.
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SendMessageFragmentArgs {
            // Set so that the app's model class can be resolved when the bundle contents are read.
            bundle.classLoader = SendMessageFragmentArgs::class.java.classLoader
            val __details : SerializableDetailsModel?
            if (bundle.containsKey("details")) {
                if (Parcelable::class.java.isAssignableFrom(SerializableDetailsModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(SerializableDetailsModel::class.java)) {
                    __details = bundle.get("details") as SerializableDetailsModel?
                } else {
                    // Reached only when the key is present and the class implements neither
                    // interface.
                    throw UnsupportedOperationException(SerializableDetailsModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __details = null
            }
            return SendMessageFragmentArgs(__details)
        }
    }
}
