/*
 * Supplies an argument-free navigation action that leads from the register screen to the main
 * activity.
 */
package com.tallenix.tradesites.ui.register

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.tallenix.tradesites.R

class RegisterFragmentDirections private constructor() {
    companion object {
        fun mainActivityNavigationActionMain(): NavDirections = ActionOnlyNavDirections(R.id.main_activity_navigation_action_main)
    }
}
