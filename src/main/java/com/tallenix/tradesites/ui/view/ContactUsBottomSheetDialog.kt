/*
 * create stores up to three channel actions; onCreateView shows a row for each non-null one and
 * wires it to run and then dismiss, while cancel only dismisses.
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
 * Bottom sheet with one row per contact channel given; a tap runs that channel and closes.
 */
class ContactUsBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Null means the channel's row is hidden.
     */
    private var text: Runnable? = null
    private var whatsapp: Runnable? = null
    private var messenger: Runnable? = null

    companion object {
        const val TAG = "ContactUsBottomSheetDialog"

        fun create(text: Runnable?, whatsapp: Runnable?, messenger: Runnable?): ContactUsBottomSheetDialog =
            ContactUsBottomSheetDialog().also {
                it.text = text
                it.whatsapp = whatsapp
                it.messenger = messenger
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.contact_us_bottom_sheet, container, false)
        bindChannel(view.findViewById(R.id.contact_sheet_text), text)
        bindChannel(view.findViewById(R.id.contact_sheet_whatsapp), whatsapp)
        bindChannel(view.findViewById(R.id.contact_sheet_messenger), messenger)
        view.findViewById<TextView>(R.id.contact_sheet_cancel).setOnClickListener { dismiss() }
        return view
    }

    private fun bindChannel(row: TextView, action: Runnable?) {
        // GONE rather than INVISIBLE, so hidden rows take no space and the sheet closes up around
        // the rest.
        row.visibility = if (action == null) View.GONE else View.VISIBLE
        row.setOnClickListener {
            // A GONE row gets no taps, so this runs only for a present action; the ?. keeps the
            // call null-safe.
            action?.run()
            dismiss()
        }
    }
}
