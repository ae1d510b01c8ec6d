package com.tallenix.tradesites.ui.base

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.di.Injectable
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * BaseFragment
 * Base Fragment from which other fragments extend
 * Handles injection of the view model factory and analytics helper, and holds constants
 * that need to be accessed from every fragment
 */


abstract class BaseFragment : Fragment(), Injectable {

    // view models
    @Inject lateinit var factory: ViewModelProvider.Factory

    // Analytics
    @Inject lateinit var firebaseEventHelper: FirebaseEventHelper


    /**
     * Screen names are shared here for analytics events, so changing a value changes the reported
     * name.
     */
    companion object Constants {
        // Analytic String Constants
        const val REGISTER_FRAGMENT = "Register Fragment"
        const val LOGIN_FRAGMENT = "Login Fragment"
        const val HOME_FRAGMENT = "Home Fragment"
        const val WATCHLIST_FRAGMENT = "Watchlist Fragment"
        const val LIST_FRAGMENT = "List Fragment"
        const val DETAILS_FRAGMENT = "Details Fragment"
        const val FILTER_FRAGMENT = "Filter Fragment"
        const val SEND_MESSAGE_FRAGMENT = "Send Message Fragment"
        const val SETTINGS_FRAGMENT = "Settings Fragment"
        const val CHECK_AVAILABILITY_FRAGMENT = "Check Availability Fragment"
        const val SELL_FRAGMENT = "Sell Fragment"

        // phone type constants
        const val CALL_PHONE_TYPE = "Retail Phone"
        /**
         * These phone-type labels are compared as literal strings, so the exact text matters.
         */
        const val TEXT_PHONE_TYPE = "Retail Text Phone"
        const val WHATSAPP_PHONE_TYPE = "WhatsApp Text Phone"
        const val FB_MESSENGER_PHONE_TYPE = "Facebook Messaging"

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens in onAttach, before onCreate, so factory and firebaseEventHelper are
        // ready in every later lifecycle callback.
        AndroidSupportInjection.inject(this)
    }
}
