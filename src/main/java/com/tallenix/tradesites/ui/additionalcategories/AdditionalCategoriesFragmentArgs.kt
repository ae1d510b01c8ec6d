/*
 * Carries the optional categories argument for AdditionalCategoriesFragment in and out of a Bundle
 * under the key "categories". toBundle writes it as a Parcelable or a Serializable, depending on
 * which interface the list class implements. fromBundle reads it back, and returns null when the
 * key is absent.
 */
package com.tallenix.tradesites.ui.additionalcategories

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.tallenix.tradesites.data.model.serializable.SerializableWebListingHomePageCategoryList
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class AdditionalCategoriesFragmentArgs(
    val categories: SerializableWebListingHomePageCategoryList? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()

        // Parcelable is checked first, so a class implementing both interfaces is stored as a
        // Parcelable; if the class implements neither, the bundle is returned without the key.
        if (Parcelable::class.java.isAssignableFrom(SerializableWebListingHomePageCategoryList::class.java)) {
            result.putParcelable("categories", categories as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SerializableWebListingHomePageCategoryList::class.java)) {
            result.putSerializable("categories", categories as Serializable?)
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AdditionalCategoriesFragmentArgs {
            // The class loader is set so that the bundle can unmarshal the app's own classes.
            bundle.classLoader = AdditionalCategoriesFragmentArgs::class.java.classLoader

            val __categories : SerializableWebListingHomePageCategoryList?
            if (bundle.containsKey("categories")) {
                if (Parcelable::class.java.isAssignableFrom(SerializableWebListingHomePageCategoryList::class.java) ||
                    Serializable::class.java.isAssignableFrom(SerializableWebListingHomePageCategoryList::class.java)) {
                    // A stored null comes back as null, and a value of any other type makes this
                    // cast throw.
                    __categories = bundle["categories"] as SerializableWebListingHomePageCategoryList?
                } else {
                    throw UnsupportedOperationException(SerializableWebListingHomePageCategoryList::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __categories = null
            }
            return AdditionalCategoriesFragmentArgs(__categories)
        }
    }
}
