/*
 * Declares the developer screen's view model contract, which has no members.
 */
package com.tallenix.tradesites.ui.developer

interface DeveloperFragmentViewModel
