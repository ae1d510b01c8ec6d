/*
 * Callbacks from faceted option rows: check changes with parent and child skip flags, refreshes,
 * and single selection.
 */
package com.tallenix.tradesites.ui.view

interface FacetedOptionListener {
    fun isChecked(position: Int, isChecked: Boolean, ignoreParent: Boolean, ignoreChildren: Boolean)
    fun updateCell(isChecked: Boolean, isListingOrCondition: Boolean)
    fun singleSelectionSelected(singleSelectionSelected: Boolean)
}
