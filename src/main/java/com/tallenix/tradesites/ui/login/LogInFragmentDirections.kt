/*
 * Gives the login screen its argument-free navigation action to registration through a companion
 * factory, and the class itself cannot be instantiated.
 */
package com.tallenix.tradesites.ui.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.tallenix.tradesites.R

class LogInFragmentDirections private constructor() {
  companion object {
    fun tabbedNavigationActionRegister(): NavDirections =
        ActionOnlyNavDirections(R.id.tabbed_navigation_action_register)
  }
}
