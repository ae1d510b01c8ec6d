/*
 * Builds the navigation requests that the parts list screen uses to open a part's details or the
 * parts filter. Each private data class holds one action's argument and turns it into a Bundle
 * when navigation asks for it. Callers get instances only through the companion factory functions,
 * whose defaults are 0 and null.
 */
package com.tallenix.tradesites.ui.parts.list

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.serializable.SerializablePartsPageModel
import java.io.Serializable

class PartsListFragmentDirections private constructor() {
  private data class TabbedNavigationActionPartDetails(
    val partID: Long = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.tabbed_navigation_action_part_details

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putLong("partID", this.partID)
      return result
    }
  }

  private data class TabbedNavigationActionPartsFilter(
    val pageModel: SerializablePartsPageModel? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.tabbed_navigation_action_parts_filter

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check runs on the class, not the value, so a null pageModel is still stored under
      // "pageModel" by whichever branch matches. If the class is neither Parcelable nor
      // Serializable, the key is left out of the bundle.
      if (Parcelable::class.java.isAssignableFrom(SerializablePartsPageModel::class.java)) {
        result.putParcelable("pageModel", this.pageModel as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(SerializablePartsPageModel::class.java)) {
        result.putSerializable("pageModel", this.pageModel as Serializable?)
      }
      return result
    }
  }

  companion object {
    fun tabbedNavigationActionPartDetails(partID: Long = 0): NavDirections =
        TabbedNavigationActionPartDetails(partID)

    fun tabbedNavigationActionPartsFilter(pageModel: SerializablePartsPageModel? = null):
        NavDirections = TabbedNavigationActionPartsFilter(pageModel)
  }
}
