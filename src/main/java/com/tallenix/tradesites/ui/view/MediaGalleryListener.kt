package com.tallenix.tradesites.ui.view

import androidx.fragment.app.DialogFragment

/**
 * Lets gallery views hand dialogs and loading state to their host.
 */
interface MediaGalleryListener {
    /**
     * Open a dialog
     * @param dialog the dialog to open
     */
    fun openDialog(dialog: DialogFragment)


    /**
     * Remove the loading indicator
     */
    fun removeLoading()
}
