package com.tallenix.tradesites.ui.view.SelectionDialog

import com.tallenix.tradesites.data.model.api.tallenix.framework.State

/**
 * Receives the tapped State. clearStateValue runs when Clear is tapped.
 */
interface StateOptionListener : SelectionListener {
    fun setState(value: State)
    fun clearStateValue()
}
