/*
 * Builds the navigation action home_tab_navigation_action_list together with its arguments.
 * Callers get a NavDirections from the companion factory, which wraps six values in a private data
 * class. The navigation library then reads getActionId for the action to follow and getArguments
 * for a Bundle keyed by each argument's name. Every parameter has a default (0, null, false or an
 * empty string), so callers pass only the arguments they need.
 */
package com.tallenix.tradesites.ui.additionalcategories

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.serializable.SerializableCategoryIDs
import com.tallenix.tradesites.data.model.serializable.SerializableWebListingElasticSearchCriterion
import java.io.Serializable

class AdditionalCategoriesFragmentDirections private constructor() {
  /**
   * Holds the argument values; because it is a data class, two instances with equal arguments
   * compare equal.
   */
  private data class HomeTabNavigationActionList(
    val baseCategoryId: Int = 0,
    val categoryIDs: SerializableCategoryIDs? = null,
    val isSearchingAttachment: Boolean = false,
    val manufacturerName: String = "",
    val facetedItems: SerializableWebListingElasticSearchCriterion? = null,
    val sortId: Int = 0
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("baseCategoryId", this.baseCategoryId)
      // Picks how to store categoryIDs by checking the declared class at run time. Parcelable wins
      // if both interfaces apply, and if the class is neither, no categoryIDs entry is written. A
      // null value is still stored under its key.
      if (Parcelable::class.java.isAssignableFrom(SerializableCategoryIDs::class.java)) {
        result.putParcelable("categoryIDs", this.categoryIDs as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(SerializableCategoryIDs::class.java)) {
        result.putSerializable("categoryIDs", this.categoryIDs as Serializable?)
      }
      result.putBoolean("isSearchingAttachment", this.isSearchingAttachment)
      result.putString("manufacturerName", this.manufacturerName)
      // facetedItems follows the same rule: Parcelable first, then Serializable, and otherwise the
      // key is left out.
      if
          (Parcelable::class.java.isAssignableFrom(SerializableWebListingElasticSearchCriterion::class.java))
          {
        result.putParcelable("facetedItems", this.facetedItems as Parcelable?)
      } else if
          (Serializable::class.java.isAssignableFrom(SerializableWebListingElasticSearchCriterion::class.java))
          {
        result.putSerializable("facetedItems", this.facetedItems as Serializable?)
      }
      result.putInt("sortId", this.sortId)
      return result
    }

    override fun getActionId(): Int = R.id.home_tab_navigation_action_list
  }

  companion object {
    public fun homeTabNavigationActionList(
      baseCategoryId: Int = 0,
      categoryIDs: SerializableCategoryIDs? = null,
      isSearchingAttachment: Boolean = false,
      manufacturerName: String = "",
      facetedItems: SerializableWebListingElasticSearchCriterion? = null,
      sortId: Int = 0
    ): NavDirections = HomeTabNavigationActionList(baseCategoryId, categoryIDs,
        isSearchingAttachment, manufacturerName, facetedItems, sortId)
  }
}
