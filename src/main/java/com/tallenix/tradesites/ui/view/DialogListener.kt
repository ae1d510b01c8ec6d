/*
 * One callback, used by the rows of SelectionDialogAdapter when tapped.
 */
package com.tallenix.tradesites.ui.view

/**
 * Told the adapter position of the tapped row.
 */
interface DialogListener {
    fun getPosition(position: Int)
}
