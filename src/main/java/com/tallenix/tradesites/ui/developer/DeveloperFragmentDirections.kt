/*
 * Supplies NavDirections values through factory functions on the companion object, and its private
 * constructor means the class itself is never created. Each value pairs a navigation action id
 * with an argument Bundle. Actions that take no arguments use ActionOnlyNavDirections, whose
 * Bundle is empty. The two video chat actions wrap an optional model in a private data class,
 * which packs it into a Bundle only when getArguments is called.
 */
package com.tallenix.tradesites.ui.developer

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.serializable.SerializableDetailsModel
import com.tallenix.tradesites.data.model.serializable.SerializableListingModel
import java.io.Serializable

class DeveloperFragmentDirections private constructor() {
  /**
   * Because this is a data class, two instances are equal when their details are equal.
   */
  private data class MainActivityNavigationActionDetailsVideoChat(
    val details: SerializableDetailsModel? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.main_activity_navigation_action_details_video_chat

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // The test looks at the declared class, not the value, so every call takes the same
        // branch, even when details is null. Parcelable wins if the model implements both
        // interfaces, and a model implementing neither leaves the Bundle without a "details" key.
        if (Parcelable::class.java.isAssignableFrom(SerializableDetailsModel::class.java)) {
          // A null details still writes the key, holding a null value.
          result.putParcelable("details", this.details as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SerializableDetailsModel::class.java)) {
          result.putSerializable("details", this.details as Serializable?)
        }
        return result
      }
  }

  /**
   * Packs its model the same way as the details action, but under the "listing" key.
   */
  private data class MainActivityNavigationActionListingVideoChat(
    val listing: SerializableListingModel? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.main_activity_navigation_action_listing_video_chat

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(SerializableListingModel::class.java)) {
          result.putParcelable("listing", this.listing as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SerializableListingModel::class.java)) {
          result.putSerializable("listing", this.listing as Serializable?)
        }
        return result
      }
  }

  companion object {
    fun mainActivityNavigationActionHome(): NavDirections = ActionOnlyNavDirections(R.id.main_activity_navigation_action_home)

    fun mainActivityNavigationActionList(): NavDirections = ActionOnlyNavDirections(R.id.main_activity_navigation_action_list)

    fun mainActivityNavigationActionRegister(): NavDirections = ActionOnlyNavDirections(R.id.main_activity_navigation_action_register)

    fun mainActivityNavigationActionLogin(): NavDirections = ActionOnlyNavDirections(R.id.main_activity_navigation_action_login)

    fun mainActivityNavigationActionDetails(): NavDirections = ActionOnlyNavDirections(R.id.main_activity_navigation_action_details)

    /**
     * The null default lets callers open video chat without passing a model.
     */
    fun mainActivityNavigationActionDetailsVideoChat(details: SerializableDetailsModel? = null): NavDirections =
        MainActivityNavigationActionDetailsVideoChat(details)

    fun mainActivityNavigationActionListingVideoChat(listing: SerializableListingModel? = null): NavDirections =
        MainActivityNavigationActionListingVideoChat(listing)
  }
}
