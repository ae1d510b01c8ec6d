/*
 * Callback through which the adapter hands each tapped option's id back to its owner.
 */
package com.tallenix.tradesites.ui.view

interface SortByDialogInterface {
    fun getSortOption(sortId: Int)
}
