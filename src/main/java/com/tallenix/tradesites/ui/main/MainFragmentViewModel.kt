/*
 * Empty marker contract for the main fragment's view model.
 */
package com.tallenix.tradesites.ui.main

interface MainFragmentViewModel
