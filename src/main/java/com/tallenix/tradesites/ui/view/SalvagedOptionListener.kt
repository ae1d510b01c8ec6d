package com.tallenix.tradesites.ui.view

/**
 * Callbacks from option cells: updateCell reports a parent or child check change, and isChecked
 * reports a single position.
 */
interface SalvagedOptionListener {
    /**
     * Children and parents have had their checked value updated to a certain value
     * @param isChecked the assigned checked value
     * @param isChild whether the updated cell is a child
     */
    fun updateCell(isChecked: Boolean, isChild: Boolean)

    /**
     * A cell has had its checked value changed
     * @param position the position that has changed
     * @param isChecked the new checked value
     */
    fun isChecked(position: Int, isChecked: Boolean)


}
