/*
 * Builds the navigation requests for the five actions that leave the listings screen: details,
 * check availability, video chat, filter and send message. Each private data class pairs one
 * action id with a Bundle of its arguments, and the companion's factory functions are the only way
 * to create them, handing them out as plain NavDirections. Argument keys are string literals, so
 * they must match the names the receiving destinations read from their Bundle. Object arguments
 * are written as Parcelable or Serializable depending on which interface their declared class
 * implements.
 */
package com.tallenix.tradesites.ui.listings

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListPageModel
import com.tallenix.tradesites.data.model.serializable.SerializableCategoryIDs
import com.tallenix.tradesites.data.model.serializable.SerializableListingModel
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; callers use only the companion
 * functions.
 */
class ListFragmentDirections private constructor() {
    /**
     * As a data class, two instances are equal when listingId and displayGroup match; the defaults
     * 0 and "" apply when a caller omits them.
     */
    private data class TabbedNavigationActionDetails(
        val listingId: Long = 0L,
        val displayGroup: String = ""
    ) : NavDirections {
        override fun getActionId() = R.id.tabbed_navigation_action_details

        /**
         * A new Bundle is built on every call; the this@ label is needed because inside apply
         * plain this refers to the Bundle.
         */
        override fun getArguments() = Bundle().apply {
            putLong("listingId", this@TabbedNavigationActionDetails.listingId)
            putString("displayGroup", this@TabbedNavigationActionDetails.displayGroup)
        }
    }

    private data class TabbedNavigationActionCheckAvailability(
        val listing: SerializableListingModel? = null
    ) : NavDirections {
        override fun getActionId() = R.id.tabbed_navigation_action_check_availability

        override fun getArguments() = Bundle().apply {
            // The choice rests on the declared class, not the value, so each call takes the same
            // branch: putParcelable if SerializableListingModel implements Parcelable, otherwise
            // putSerializable if it implements Serializable, and if it implements neither no
            // "listing" key is written. A null listing is still stored under the key as a null
            // value.
            if (Parcelable::class.java.isAssignableFrom(SerializableListingModel::class.java)) {
                putParcelable("listing", this@TabbedNavigationActionCheckAvailability.listing as
                        Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(SerializableListingModel::class.java))
                {
                putSerializable("listing", this@TabbedNavigationActionCheckAvailability.listing as
                        Serializable?)
            }
        }
    }

    private data class TabbedNavigationActionVideoChat(
        val listing: SerializableListingModel? = null
    ) : NavDirections {
        override fun getActionId() = R.id.tabbed_navigation_action_video_chat

        override fun getArguments() = Bundle().apply {
            // Same Parcelable-first, then Serializable check as the check-availability action,
            // under the same "listing" key.
            if (Parcelable::class.java.isAssignableFrom(SerializableListingModel::class.java)) {
                putParcelable("listing", this@TabbedNavigationActionVideoChat.listing as
                        Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(SerializableListingModel::class.java))
                {
                putSerializable("listing", this@TabbedNavigationActionVideoChat.listing as
                        Serializable?)
            }
        }
    }

    /**
     * Carries the current page model together with the filter state (category ids, attachment
     * search flag, manufacturer, sort) so the filter destination gets everything in one Bundle.
     */
    private data class TabbedNavigationActionFilter(
        val pageModel: TradeSiteListPageModel? = null,
        val baseCategoryIDs: SerializableCategoryIDs? = null,
        val isSearchingAttachment: Boolean = false,
        val manufacturerName: String = "",
        val sortId: Int = 0
    ) : NavDirections {
        override fun getActionId() = R.id.tabbed_navigation_action_filter

        override fun getArguments() = Bundle().apply {
            // The page model and the category ids each get their own type check, so one can be
            // stored as Parcelable and the other as Serializable.
            if (Parcelable::class.java.isAssignableFrom(TradeSiteListPageModel::class.java)) {
                putParcelable("pageModel", this@TabbedNavigationActionFilter.pageModel as
                        Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(TradeSiteListPageModel::class.java))
                {
                putSerializable("pageModel", this@TabbedNavigationActionFilter.pageModel as
                        Serializable?)
            }
            if (Parcelable::class.java.isAssignableFrom(SerializableCategoryIDs::class.java)) {
                putParcelable("baseCategoryIDs", this@TabbedNavigationActionFilter.baseCategoryIDs as
                        Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(SerializableCategoryIDs::class.java))
                {
                putSerializable("baseCategoryIDs", this@TabbedNavigationActionFilter.baseCategoryIDs as
                        Serializable?)
            }
            // Primitive and String arguments are written directly, so these three keys are present
            // on every call, e.g. sortId 0 and manufacturerName "" when defaults were used.
            putBoolean("isSearchingAttachment", this@TabbedNavigationActionFilter.isSearchingAttachment)
            putString("manufacturerName", this@TabbedNavigationActionFilter.manufacturerName)
            putInt("sortId", this@TabbedNavigationActionFilter.sortId)
        }
    }

    private data class TabbedNavigationActionSendMessageFragment(
        val listing: SerializableListingModel? = null
    ) : NavDirections {
        override fun getActionId() =
                R.id.tabbed_navigation_action_send_message_fragment

        override fun getArguments() = Bundle().apply {
            // Same Parcelable-first, then Serializable check as the other listing actions.
            if (Parcelable::class.java.isAssignableFrom(SerializableListingModel::class.java)) {
                putParcelable("listing", this@TabbedNavigationActionSendMessageFragment.listing as
                        Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(SerializableListingModel::class.java))
                {
                putSerializable("listing", this@TabbedNavigationActionSendMessageFragment.listing as
                        Serializable?)
            }
        }
    }

    /**
     * Each factory repeats the data class defaults, so tabbedNavigationActionDetails() with no
     * arguments yields listingId 0 and displayGroup "".
     */
    companion object {
        fun tabbedNavigationActionDetails(
            listingId: Long = 0L,
            displayGroup: String = ""
        ): NavDirections = TabbedNavigationActionDetails(listingId, displayGroup)

        fun tabbedNavigationActionCheckAvailability(listing: SerializableListingModel? = null):
                NavDirections = TabbedNavigationActionCheckAvailability(listing)

        fun tabbedNavigationActionVideoChat(listing: SerializableListingModel? = null):
                NavDirections = TabbedNavigationActionVideoChat(listing)

        /**
         * Arguments are passed in constructor order, so their order here must keep matching
         * TabbedNavigationActionFilter's parameters.
         */
        fun tabbedNavigationActionFilter(
            pageModel: TradeSiteListPageModel? = null,
            baseCategoryIDs: SerializableCategoryIDs? = null,
            isSearchingAttachment: Boolean = false,
            manufacturerName: String = "",
            sortId: Int = 0
        ): NavDirections = TabbedNavigationActionFilter(pageModel, baseCategoryIDs,
            isSearchingAttachment, manufacturerName, sortId)

        fun tabbedNavigationActionSendMessageFragment(listing: SerializableListingModel? = null):
                NavDirections = TabbedNavigationActionSendMessageFragment(listing)
    }
}
