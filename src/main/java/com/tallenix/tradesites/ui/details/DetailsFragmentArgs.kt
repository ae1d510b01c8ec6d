/*
 * Moves the details screen's two arguments, a listing id and a display group, into and out of a
 * Bundle under the keys listingId and displayGroup. fromBundle falls back to the same defaults as
 * the constructor when a key is absent, so toBundle followed by fromBundle gives back an equal
 * object.
 */
package com.tallenix.tradesites.ui.details

import android.os.Bundle

import androidx.navigation.NavArgs

data class DetailsFragmentArgs(
        val listingId: Long = 0L,
        val displayGroup: String = ""
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("listingId", this.listingId)
        result.putString("displayGroup", this.displayGroup)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailsFragmentArgs {
            bundle.classLoader = DetailsFragmentArgs::class.java.classLoader
            val __listingId : Long
            if (bundle.containsKey("listingId")) {
                __listingId = bundle.getLong("listingId")
            } else {
                __listingId = 0L
            }
            val __displayGroup : String?
            if (bundle.containsKey("displayGroup")) {
                __displayGroup = bundle.getString("displayGroup")
                // A key that is present but holds null throws here instead of taking the default,
                // unlike a missing key.
                if (__displayGroup == null) {
                    throw IllegalArgumentException("Argument \"displayGroup\" is marked as non-null but was passed a null value.")
                }
            } else {
                __displayGroup = ""
            }
            return DetailsFragmentArgs(__listingId, __displayGroup)
        }
    }
}
