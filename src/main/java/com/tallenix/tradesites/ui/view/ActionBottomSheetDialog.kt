/*
 * Builds the sheet from the text and action passed to create: the action row shows the call label
 * built from the text, and cancel only dismisses.
 */
package com.tallenix.tradesites.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tallenix.tradesites.R

/**
 * Bottom sheet offering one action, e.g. calling the formatted number; a tap runs it and closes.
 */
class ActionBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Held in fields and set by create before the view exists.
     */
    private var text = ""
    private var action: Runnable? = null

    companion object {
        const val TAG = "ActionBottomSheetDialog"

        fun create(text: String, action: Runnable): ActionBottomSheetDialog =
            ActionBottomSheetDialog().also {
                it.text = text
                it.action = action
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.action_bottom_sheet, container, false)
        view.findViewById<TextView>(R.id.action_sheet_action).apply {
            // The text fills the call string's placeholder; this@ is needed because inside apply,
            // text would mean the TextView's own text.
            text = getString(R.string.action_sheet_call, this@ActionBottomSheetDialog.text)
            setOnClickListener {
                // Null-safe: without an action, a tap only closes the sheet.
                action?.run()
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.action_sheet_cancel).setOnClickListener { dismiss() }
        return view
    }
}
