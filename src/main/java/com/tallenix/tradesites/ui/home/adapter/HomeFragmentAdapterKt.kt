/*
 * Marker strings put in the home list, matched by value to choose special rows.
 */
package com.tallenix.tradesites.ui.home.adapter

const val PartsToken = "PartsToken"

const val ProgressBarToken = "ProgressBarToken"
