package com.tallenix.tradesites.ui.view.SelectionDialog

/**
 * Receives the tapped option text. The dialog hides Clear for this listener.
 */
interface VideoChatOptionListener : SelectionListener {
    fun optionSelected(value: String)
}
