/*
 * Wraps a single part ID for navigation; toBundle stores it as a Long under the "partID" key, and
 * fromBundle reads it back.
 */
package com.tallenix.tradesites.ui.parts.details

import android.os.Bundle
import androidx.navigation.NavArgs

data class PartDetailsFragmentArgs(
    val partID: Long = 0L
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("partID", this.partID)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PartDetailsFragmentArgs {
            bundle.setClassLoader(PartDetailsFragmentArgs::class.java.classLoader)
            val __partID : Long
            // A missing key yields 0L, matching the constructor default, so fromBundle(Bundle())
            // equals PartDetailsFragmentArgs().
            if (bundle.containsKey("partID")) {
                __partID = bundle.getLong("partID")
            } else {
                __partID = 0L
            }
            return PartDetailsFragmentArgs(__partID)
        }
    }
}
