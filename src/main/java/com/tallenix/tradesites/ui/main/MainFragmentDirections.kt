/*
 * Navigation directions from the main screen; its single action leads to the login destination and
 * carries no arguments.
 */
package com.tallenix.tradesites.ui.main

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.tallenix.tradesites.R

class MainFragmentDirections private constructor() {
    companion object {
        fun mainActivityNavigationActionLogin(): NavDirections =
            ActionOnlyNavDirections(R.id.main_activity_navigation_action_login)
    }
}
