package com.tallenix.tradesites.ui.view.SelectionDialog

/**
 * Marker for the listeners SelectionDialog dispatches a picked option to.
 */
interface SelectionListener
