/*
 * Shows a dialog with a title, a message and an OK button. Tapping OK runs the caller's optional
 * dismissAction first and then closes the dialog.
 */
package com.tallenix.tradesites.ui.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.tallenix.tradesites.R

/**
 * Shows a custom dialog with message
 * @param messageContent the content of the dialog
 */
class MessageDialog(context: Context, private val messageTitle: String, private val messageContent: String) : Dialog(context){

    /**
     * After user taps OK
     */
    lateinit var dismissAction: () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById lookups below, or they find no views.
        setContentView(R.layout.dialog_message)
        findViewById<TextView>(R.id.tvPopupTitle).text = messageTitle
        findViewById<TextView>(R.id.tvErrorMessage).text = messageContent
        findViewById<TextView>(R.id.tvOk).setOnClickListener {
            // Reading an unset lateinit property throws, so this check keeps OK working when the
            // caller never assigned an action.
            if (::dismissAction.isInitialized) {
                dismissAction.invoke()
            }
            dismiss()
        }
    }
}
