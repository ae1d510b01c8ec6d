/*
 * Builds the navigation requests for the four actions that lead away from the watch list screen.
 * Each private data class pairs an action resource ID with a Bundle of arguments. The companion
 * factories are the only way to create these classes. The details action carries a listing ID and
 * a display group. The other three actions carry an optional listing model under the key
 * "listing".
 */
package com.tallenix.tradesites.ui.watchlist

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.serializable.SerializableListingModel
import java.io.Serializable

/**
 * The private constructor means this class cannot be instantiated; callers use only the companion
 * functions.
 */
class WatchListFragmentDirections private constructor() {
  private data class WatchlistTabNavigationActionDetails(
    val listingId: Long = 0,
    val displayGroup: String = ""
  ) : NavDirections {
    override fun getActionId(): Int = R.id.watchlist_tab_navigation_action_details

    /**
     * A new Bundle is built on each call, so the defaults 0 and "" are written when the caller
     * passes no values.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putLong("listingId", this.listingId)
      result.putString("displayGroup", this.displayGroup)
      return result
    }
  }

  private data class WatchlistTabNavigationActionCheckAvailability(
    val listing: SerializableListingModel? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.watchlist_tab_navigation_action_check_availability

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check looks at the declared class, not at the value, so the branch is fixed at runtime
      // whether or not listing is null; a null listing is stored as a null entry. If the class is
      // neither Parcelable nor Serializable, the Bundle is returned empty.
      if (Parcelable::class.java.isAssignableFrom(SerializableListingModel::class.java)) {
        result.putParcelable("listing", this.listing as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(SerializableListingModel::class.java)) {
        result.putSerializable("listing", this.listing as Serializable?)
      }
      return result
    }
  }

  private data class WatchlistTabNavigationActionSendMessageFragment(
    val listing: SerializableListingModel? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.watchlist_tab_navigation_action_send_message_fragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // This uses the same class-based choice between Parcelable and Serializable as the
      // check-availability action.
      if (Parcelable::class.java.isAssignableFrom(SerializableListingModel::class.java)) {
        result.putParcelable("listing", this.listing as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(SerializableListingModel::class.java)) {
        result.putSerializable("listing", this.listing as Serializable?)
      }
      return result
    }
  }

  private data class TabbedNavigationActionVideoChat(
    val listing: SerializableListingModel? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.tabbed_navigation_action_video_chat

    override fun getArguments(): Bundle {
      val result = Bundle()
      // This uses the same class-based choice between Parcelable and Serializable as the
      // check-availability action.
      if (Parcelable::class.java.isAssignableFrom(SerializableListingModel::class.java)) {
        result.putParcelable("listing", this.listing as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(SerializableListingModel::class.java)) {
        result.putSerializable("listing", this.listing as Serializable?)
      }
      return result
    }
  }

  /**
   * The factories return the NavDirections interface, which keeps the concrete data classes
   * private.
   */
  companion object {
    public
        fun watchlistTabNavigationActionDetails(listingId: Long = 0, displayGroup: String = ""):
        NavDirections = WatchlistTabNavigationActionDetails(listingId, displayGroup)

    public
        fun watchlistTabNavigationActionCheckAvailability(listing: SerializableListingModel? =
            null): NavDirections = WatchlistTabNavigationActionCheckAvailability(listing)

    public
        fun watchlistTabNavigationActionSendMessageFragment(listing: SerializableListingModel? =
            null): NavDirections = WatchlistTabNavigationActionSendMessageFragment(listing)

    public
        fun tabbedNavigationActionVideoChat(listing: SerializableListingModel? = null): NavDirections
        = TabbedNavigationActionVideoChat(listing)
  }
}
