/*
 * Carries four search strings between navigation destinations: toBundle stores each under its
 * property name, and fromBundle reads them back. Each value defaults to an empty string when its
 * key is absent, both here and in the constructor, so fromBundle(Bundle()) equals
 * PartsListFragmentArgs().
 */
package com.tallenix.tradesites.ui.parts.list

import android.os.Bundle
import androidx.navigation.NavArgs

data class PartsListFragmentArgs(
    val partNumber: String = "",
    val searchType: String = "",
    val condition: String = "",
    val keyWords: String = ""
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("partNumber", this.partNumber)
        result.putString("searchType", this.searchType)
        result.putString("condition", this.condition)
        result.putString("keyWords", this.keyWords)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PartsListFragmentArgs {
            // Sets the loader used when the bundle's contents are unparceled, before any value is
            // read.
            bundle.setClassLoader(PartsListFragmentArgs::class.java.classLoader)
            val __partNumber : String?
            if (bundle.containsKey("partNumber")) {
                // A key that is present with a null value, as after putString("partNumber", null),
                // throws instead of defaulting; the same holds for the other three keys.
                __partNumber = bundle.getString("partNumber")
                if (__partNumber == null) {
                    throw IllegalArgumentException("Argument \"partNumber\" is marked as non-null but was passed a null value.")
                }
            } else {
                __partNumber = ""
            }
            val __searchType : String?
            if (bundle.containsKey("searchType")) {
                __searchType = bundle.getString("searchType")
                if (__searchType == null) {
                    throw IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.")
                }
            } else {
                __searchType = ""
            }
            val __condition : String?
            if (bundle.containsKey("condition")) {
                __condition = bundle.getString("condition")
                if (__condition == null) {
                    throw IllegalArgumentException("Argument \"condition\" is marked as non-null but was passed a null value.")
                }
            } else {
                __condition = ""
            }
            val __keyWords : String?
            if (bundle.containsKey("keyWords")) {
                __keyWords = bundle.getString("keyWords")
                if (__keyWords == null) {
                    throw IllegalArgumentException("Argument \"keyWords\" is marked as non-null but was passed a null value.")
                }
            } else {
                __keyWords = ""
            }
            // Arguments are passed by position, so this call must stay in the constructor's
            // declaration order or values land in the wrong field.
            return PartsListFragmentArgs(__partNumber, __searchType, __condition, __keyWords)
        }
    }
}
