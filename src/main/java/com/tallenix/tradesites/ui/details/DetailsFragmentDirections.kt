/*
 * Builds the navigation actions that leave the details screen to check availability, send a
 * message or start a video chat. Each private action class pairs a fixed action id with an
 * optional details model. The companion's factory functions are the only way to create these
 * actions, and they return them as plain NavDirections. getArguments stores the model under the
 * key details, using putParcelable or putSerializable depending on which interface
 * SerializableDetailsModel implements.
 */
package com.tallenix.tradesites.ui.details

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.serializable.SerializableDetailsModel

import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; callers use only the companion's
 * factories.
 */
class DetailsFragmentDirections private constructor() {
    private data class TabbedNavigationActionCheckAvailability(
            val details: SerializableDetailsModel? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.tabbed_navigation_action_check_availability

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The check is on the declared class, not on the value, so a null details still goes
            // into the bundle as a null entry. Parcelable is tried first, and if the type
            // implements neither interface the bundle comes back empty.
            if (Parcelable::class.java.isAssignableFrom(SerializableDetailsModel::class.java)) {
                result.putParcelable("details", this.details as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(SerializableDetailsModel::class.java)) {
                result.putSerializable("details", this.details as Serializable?)
            }
            return result
        }
    }

    /**
     * Differs from the availability action only in its action id.
     */
    private data class TabbedNavigationActionSendMessageFragment(
            val details: SerializableDetailsModel? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.tabbed_navigation_action_send_message_fragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(SerializableDetailsModel::class.java)) {
                result.putParcelable("details", this.details as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(SerializableDetailsModel::class.java)) {
                result.putSerializable("details", this.details as Serializable?)
            }
            return result
        }
    }

    /**
     * Same shape again, bound to the video chat action id.
     */
    private data class TabbedNavigationActionVideoChat(
            val details: SerializableDetailsModel? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.tabbed_navigation_action_video_chat

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(SerializableDetailsModel::class.java)) {
                result.putParcelable("details", this.details as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(SerializableDetailsModel::class.java)) {
                result.putSerializable("details", this.details as Serializable?)
            }
            return result
        }
    }

    companion object {
        /**
         * Defaults details to null, so callers can navigate without a model.
         */
        fun tabbedNavigationActionCheckAvailability(
            details: SerializableDetailsModel? = null
        ): NavDirections = TabbedNavigationActionCheckAvailability(details)

        fun tabbedNavigationActionSendMessageFragment(
            details: SerializableDetailsModel? = null
        ): NavDirections = TabbedNavigationActionSendMessageFragment(details)

        fun tabbedNavigationActionVideoChat(
            details: SerializableDetailsModel? = null
        ): NavDirections = TabbedNavigationActionVideoChat(details)
    }
}
