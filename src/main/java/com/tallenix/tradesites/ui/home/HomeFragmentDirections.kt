/*
 * Builds the navigation requests the home screen can issue. Each companion factory wraps its
 * arguments in a private data class that implements NavDirections. That class pairs one action
 * resource ID with a Bundle that getArguments builds on demand. Callers only ever hold the
 * NavDirections interface, so the concrete classes cannot be created outside this file, and the
 * private constructor keeps the outer class from being instantiated. Bundle keys are the argument
 * names written as string literals, so the receiving screen must read exactly the same spellings.
 * Because these are data classes, two directions with equal arguments compare equal.
 */
package com.tallenix.tradesites.ui.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.serializable.SerializableCategoryIDs
import com.tallenix.tradesites.data.model.serializable.SerializableWebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.serializable.SerializableWebListingHomePageCategoryList
import java.io.Serializable

class HomeFragmentDirections private constructor() {
    /**
     * Every field has a default, so a bare instance carries baseCategoryId 0, sortId 0,
     * isSearchingAttachment false, an empty manufacturerName, and null categoryIDs and
     * facetedItems.
     */
    private data class HomeTabNavigationActionList(
        val baseCategoryId: Int = 0,
        val categoryIDs: SerializableCategoryIDs? = null,
        val isSearchingAttachment: Boolean = false,
        val manufacturerName: String = "",
        val facetedItems: SerializableWebListingElasticSearchCriterion? = null,
        val sortId: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.home_tab_navigation_action_list

        /**
         * A new Bundle is built on every call, so editing one returned Bundle does not change what
         * later calls return.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putInt("baseCategoryId", this.baseCategoryId)
                // The Bundle method is chosen at runtime by asking which interface the declared
                // class implements. Parcelable is checked first, so a class implementing both is
                // stored as Parcelable. If the class implements neither, no categoryIDs key is
                // written at all, whereas a null value is still written under the key.
                if (Parcelable::class.java.isAssignableFrom(SerializableCategoryIDs::class.java)) {
                    result.putParcelable("categoryIDs", this.categoryIDs as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(SerializableCategoryIDs::class.java)) {
                    result.putSerializable("categoryIDs", this.categoryIDs as Serializable?)
                }

                result.putBoolean("isSearchingAttachment", this.isSearchingAttachment)
                // manufacturerName is non-null with an empty default, so this key is always
                // present, even when no manufacturer was given.
                result.putString("manufacturerName", this.manufacturerName)
                // facetedItems uses the same interface check as categoryIDs, so a null criterion
                // is still written under its key.
                if (Parcelable::class.java.isAssignableFrom(SerializableWebListingElasticSearchCriterion::class.java)) {
                    result.putParcelable("facetedItems", this.facetedItems as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(SerializableWebListingElasticSearchCriterion::class.java)) {
                    result.putSerializable("facetedItems", this.facetedItems as Serializable?)
                }

                result.putInt("sortId", this.sortId)
                return result
            }
    }

    /**
     * listingId defaults to 0L and displayGroup to an empty string, so both keys are always
     * written to the Bundle.
     */
    private data class HomeTabNavigationActionDetails(
        val listingId: Long = 0L,
        val displayGroup: String = ""
    ) : NavDirections {
        override fun getActionId(): Int = R.id.home_tab_navigation_action_details

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putLong("listingId", this.listingId)
                result.putString("displayGroup", this.displayGroup)
                return result
            }
    }

    /**
     * All four search fields are non-null strings that default to empty, so the Bundle always
     * contains all four keys.
     */
    private data class HomeTabNavigationActionPartsList(
        val partNumber: String = "",
        val searchType: String = "",
        val condition: String = "",
        val keyWords: String = ""
    ) : NavDirections {
        override fun getActionId(): Int = R.id.home_tab_navigation_action_parts_list

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("partNumber", this.partNumber)
                result.putString("searchType", this.searchType)
                result.putString("condition", this.condition)
                result.putString("keyWords", this.keyWords)
                return result
            }
    }

    private data class HomeTabNavigationActionAdditionalCategories(
        val categories: SerializableWebListingHomePageCategoryList? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.home_tab_navigation_action_additional_categories

        override fun getArguments(): Bundle {
                val result = Bundle()
                // categories goes through the same Parcelable-then-Serializable check, and a null
                // list is stored under the key rather than left out.
                if (Parcelable::class.java.isAssignableFrom(SerializableWebListingHomePageCategoryList::class.java)) {
                    result.putParcelable("categories", this.categories as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(SerializableWebListingHomePageCategoryList::class.java)) {
                    result.putSerializable("categories", this.categories as Serializable?)
                }

                return result
            }
    }

    companion object {
        /**
         * These defaults match the data class, so calling homeTabNavigationActionList() with no
         * arguments equals HomeTabNavigationActionList().
         */
        fun homeTabNavigationActionList(
            baseCategoryId: Int = 0,
            categoryIDs: SerializableCategoryIDs? = null,
            isSearchingAttachment: Boolean = false,
            manufacturerName: String = "",
            facetedItems: SerializableWebListingElasticSearchCriterion? = null,
            sortId: Int = 0
        ): NavDirections {
            return HomeTabNavigationActionList(
                baseCategoryId = baseCategoryId,
                categoryIDs = categoryIDs,
                isSearchingAttachment = isSearchingAttachment,
                manufacturerName = manufacturerName,
                facetedItems = facetedItems,
                sortId = sortId
            )
        }

        fun homeTabNavigationActionDetails(
            listingId: Long = 0L,
            displayGroup: String = ""
        ): NavDirections {
            return HomeTabNavigationActionDetails(
                listingId = listingId,
                displayGroup = displayGroup
            )
        }

        fun homeTabNavigationActionPartsList(
            partNumber: String = "",
            searchType: String = "",
            condition: String = "",
            keyWords: String = ""
        ): NavDirections {
            return HomeTabNavigationActionPartsList(
                partNumber = partNumber,
                searchType = searchType,
                condition = condition,
                keyWords = keyWords
            )
        }

        /**
         * Passing no categories yields a direction whose categories argument is null.
         */
        fun homeTabNavigationActionAdditionalCategories(
            categories: SerializableWebListingHomePageCategoryList? = null
        ): NavDirections {
            return HomeTabNavigationActionAdditionalCategories(categories = categories)
        }
    }
}
