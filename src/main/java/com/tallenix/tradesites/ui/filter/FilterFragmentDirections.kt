/*
 * Builds the navigation action that leads from the filter screen to the filtered search results.
 * The companion factory wraps its six arguments in a private data class. That class's getActionId
 * names the destination action, and getArguments packs each field into a Bundle keyed by the
 * parameter's name. Callers hand the returned NavDirections to navigation, which reads both
 * methods when moving to the destination.
 */
package com.tallenix.tradesites.ui.filter

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.serializable.SerializableCategoryIDs
import com.tallenix.tradesites.data.model.serializable.SerializableWebListingElasticSearchCriterion
import java.io.Serializable

class FilterFragmentDirections private constructor() {
    /**
     * Being a data class, two directions with equal fields compare equal. It is private, so code
     * outside reaches it only through the factory below.
     */
    private data class TabbedNavigationActionFilteredSearchResults(
            val baseCategoryId: Int = 0,
            val categoryIDs: SerializableCategoryIDs? = null,
            val isSearchingAttachment: Boolean = false,
            val manufacturerName: String = "",
            val facetedItems: SerializableWebListingElasticSearchCriterion? = null,
            val sortId: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.tabbed_navigation_action_filtered_search_results

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putInt("baseCategoryId", this.baseCategoryId)
                // The reflection checks try Parcelable first and Serializable second. If
                // SerializableCategoryIDs is neither, the "categoryIDs" key is left out of the
                // Bundle altogether. A null value is still written under the key, since the cast
                // is to a nullable type.
                if (Parcelable::class.java.isAssignableFrom(SerializableCategoryIDs::class.java)) {
                    result.putParcelable("categoryIDs", this.categoryIDs as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(SerializableCategoryIDs::class.java)) {
                    result.putSerializable("categoryIDs", this.categoryIDs as Serializable?)
                }

                result.putBoolean("isSearchingAttachment", this.isSearchingAttachment)
                result.putString("manufacturerName", this.manufacturerName)
                // Same Parcelable-then-Serializable choice as for categoryIDs, applied to the
                // "facetedItems" key.
                if (Parcelable::class.java.isAssignableFrom(SerializableWebListingElasticSearchCriterion::class.java)) {
                    result.putParcelable("facetedItems", this.facetedItems as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(SerializableWebListingElasticSearchCriterion::class.java)) {
                    result.putSerializable("facetedItems", this.facetedItems as Serializable?)
                }

                result.putInt("sortId", this.sortId)
                return result
            }
    }

    companion object {
        /**
         * Every parameter has a default, so callers name only what they set. For example, passing
         * only sortId = 2 yields a Bundle with baseCategoryId 0, isSearchingAttachment false and
         * sortId 2.
         */
        fun tabbedNavigationActionFilteredSearchResults(
                baseCategoryId: Int = 0,
                categoryIDs: SerializableCategoryIDs? = null,
                isSearchingAttachment: Boolean = false,
                manufacturerName: String = "",
                facetedItems: SerializableWebListingElasticSearchCriterion? = null,
                sortId: Int = 0
        ): NavDirections = TabbedNavigationActionFilteredSearchResults(
                baseCategoryId,
                categoryIDs, isSearchingAttachment, manufacturerName, facetedItems, sortId)
    }
}
