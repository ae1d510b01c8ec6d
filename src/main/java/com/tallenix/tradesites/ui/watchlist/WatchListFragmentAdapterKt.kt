package com.tallenix.tradesites.ui.watchlist

/**
 * Marker string placed in the adapter's list to show a loading cell at that position.
 */
const val ProgressBarToken = "ProgressBarToken"
