package com.tallenix.tradesites.ui.base

/**
 * Implemented by activities that host a navigation controller.
 */
interface NavigationHost {
    /**
     * Lets activities that contain navigation controller overrides the back button
     */
    fun onBackPressed(): Boolean
    /**
     * Returns navigation to the start destination.
     */
    fun popToRoot()
}
