/*
 * Carries six navigation arguments for a listings screen and converts them to and from an Android
 * Bundle under fixed string keys. toBundle writes every field, storing the two object fields with
 * putParcelable or putSerializable depending on which interface their classes implement at
 * runtime. fromBundle reads the same keys back, so the key strings must stay identical in both
 * methods. When a key is missing, it uses the same default that the constructor declares.
 */
package com.tallenix.tradesites.ui.listings

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.tallenix.tradesites.data.model.serializable.SerializableCategoryIDs
import com.tallenix.tradesites.data.model.serializable.SerializableWebListingElasticSearchCriterion
import java.io.Serializable

data class ListFragmentArgs(
    val baseCategoryId: Int = 0,
    val categoryIDs: SerializableCategoryIDs? = null,
    val isSearchingAttachment: Boolean = false,
    val manufacturerName: String = "",
    val facetedItems: SerializableWebListingElasticSearchCriterion? = null,
    val sortId: Int = 0
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("baseCategoryId", this.baseCategoryId)
        // Parcelable is checked first, so a type that implements both interfaces is stored as
        // Parcelable. A null field casts to null and is still written under its key.
        if (Parcelable::class.java.isAssignableFrom(SerializableCategoryIDs::class.java)) {
            result.putParcelable("categoryIDs", this.categoryIDs as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SerializableCategoryIDs::class.java)) {
            result.putSerializable("categoryIDs", this.categoryIDs as Serializable?)
        }

        // Booleans and strings are written unconditionally, so every key except the two object
        // keys is always present after toBundle.
        result.putBoolean("isSearchingAttachment", this.isSearchingAttachment)
        result.putString("manufacturerName", this.manufacturerName)
        if (Parcelable::class.java.isAssignableFrom(SerializableWebListingElasticSearchCriterion::class.java)) {
            result.putParcelable(
                "facetedItems",
                this.facetedItems as Parcelable?
            )
        } else if (Serializable::class.java.isAssignableFrom(SerializableWebListingElasticSearchCriterion::class.java)) {
            result.putSerializable(
                "facetedItems",
                this.facetedItems as Serializable?
            )
        }

        result.putInt("sortId", this.sortId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ListFragmentArgs {
            // The bundle needs the app's class loader to instantiate app-defined Parcelable or
            // Serializable classes when it unmarshals them.
            bundle.classLoader = ListFragmentArgs::class.java.classLoader
            val baseCategoryId = if (bundle.containsKey("baseCategoryId")) {
                bundle.getInt("baseCategoryId")
            } else {
                0
            }
            val categoryIDs: SerializableCategoryIDs? = when {
                bundle.containsKey("categoryIDs") -> {
                    // The exception is thrown only when the key exists and the type implements
                    // neither interface. An absent key yields null without any check.
                    if (!Parcelable::class.java.isAssignableFrom(SerializableCategoryIDs::class.java) && !Serializable::class.java.isAssignableFrom(
                            SerializableCategoryIDs::class.java
                        )
                    ) {
                        throw UnsupportedOperationException(SerializableCategoryIDs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }

                    // The nullable cast turns a stored null into null, while a value of an
                    // unrelated type fails with ClassCastException.
                    bundle["categoryIDs"] as SerializableCategoryIDs?
                }
                else -> {
                    null
                }
            }
            val isSearchingAttachment = if (bundle.containsKey("isSearchingAttachment")) {
                bundle.getBoolean("isSearchingAttachment")
            } else {
                false
            }
            val manufacturerName = if (bundle.containsKey("manufacturerName")) {
                // A present key with a null value is rejected by requireNotNull with
                // IllegalArgumentException, whereas an absent key falls back to the empty string.
                val manufacturerName: String? = bundle.getString("manufacturerName")
                requireNotNull(manufacturerName) { "Argument \"manufacturerName\" is marked as non-null but was passed a null value." }
            } else {
                ""
            }
            val facetedItems: SerializableWebListingElasticSearchCriterion? = when {
                bundle.containsKey("facetedItems") -> {
                    if (!Parcelable::class.java.isAssignableFrom(SerializableWebListingElasticSearchCriterion::class.java) && !Serializable::class.java.isAssignableFrom(
                            SerializableWebListingElasticSearchCriterion::class.java
                        )
                    ) {
                        throw UnsupportedOperationException(SerializableWebListingElasticSearchCriterion::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }

                    bundle["facetedItems"] as SerializableWebListingElasticSearchCriterion?
                }
                else -> {
                    null
                }
            }
            // A missing sortId becomes 0, matching the constructor default.
            val sortId = if (bundle.containsKey("sortId")) {
                bundle.getInt("sortId")
            } else {
                0
            }
            // Arguments are passed positionally, so their order must match the constructor
            // parameters.
            return ListFragmentArgs(baseCategoryId, categoryIDs, isSearchingAttachment, manufacturerName, facetedItems, sortId)
        }
    }

}
