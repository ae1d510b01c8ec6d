/*
 * Asks for a cell refresh, either at a given position or with no position.
 */
package com.tallenix.tradesites.ui.view

interface CellListener {
    fun updateCell(position: Int)
    fun updateCell()
}
