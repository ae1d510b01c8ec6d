/*
 * Shows a full-height bottom sheet of options and reports the tapped one to a listener chosen by
 * type. onCreateDialog builds the dialog. setList then copies options into finalOptions, moving
 * USA and Canada to the front for countries and keeping only states of countryForStateValue.
 * populateResults gives finalOptions to the adapter. getPosition delivers the picked item and
 * closes the sheet, while the clear button asks the listener to drop its current value.
 */
package com.tallenix.tradesites.ui.view.SelectionDialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.Country
import com.tallenix.tradesites.data.model.api.tallenix.framework.Language
import com.tallenix.tradesites.data.model.api.tallenix.framework.State
import com.tallenix.tradesites.ui.view.DialogListener

class SelectionDialog(
    private var options: List<Any>,
    private val listener: SelectionListener,
    private var selectedValue: Any
) :
    BottomSheetDialogFragment(), DialogListener {
    /**
     * For the system, which re-creates a shown sheet after a rotation or a process restore. What it
     * was given is gone then, so onCreateDialog closes it; the one blank option is there because
     * options must not be empty.
     */
    constructor() : this(listOf(""), object : SelectionListener {}, "")

    private lateinit var selectionDialog: Dialog
    /**
     * Must be set before the dialog is created whenever options holds State items, because
     * filterStateList reads it and an unset value throws.
     */
    lateinit var countryForStateValue: Country
    private var recyclerView: RecyclerView? = null
    /**
     * Reordered or filtered copy of options. The adapter shows this list and getPosition indexes
     * into it, so a position never refers to options directly.
     */
    private var finalOptions = mutableListOf<Any>()
    var removeClearButton: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreate(savedInstanceState)
        // Assigned before setupDialog, which reads selectionDialog throughout.
        selectionDialog = super.onCreateDialog(savedInstanceState)
        setupDialog()
        // Saved state: the system re-created this sheet through the empty constructor, so it closes.
        if (savedInstanceState != null) dismiss()
        return selectionDialog
    }

    override fun getPosition(position: Int) {
        // The type of the first entry picks the branch. For String lists the order of these checks
        // decides which method runs if a listener implements more than one of these interfaces.
        if (finalOptions[0] is Country && listener is CountryOptionListener) {
            listener.setCountry(finalOptions[position] as Country)
        } else if (finalOptions[0] is State && listener is StateOptionListener) {
            listener.setState(finalOptions[position] as State)
        } else if (finalOptions[0] is Language && listener is PreferredLanguageOptionListener) {
            listener.setPreferredLanguage(finalOptions[position] as Language)
        } else if (listener is VideoChatOptionListener) {
            listener.optionSelected(finalOptions[position] as String)
        } else if (listener is CheckAvailabilityInquiryOptionListener) {
            listener.setInquiry(finalOptions[position] as String)
        } else if (listener is SendMessageInquiryOptionListener) {
            listener.setInquiry(finalOptions[position] as String)
        }
        // Runs even when no branch matched, so a listener of any other type receives nothing.
        dismiss()
    }

    private fun setupDialog() {
        with(selectionDialog) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.selection_list_popup)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Sizing is done in the show listener, so it is applied each time the sheet is shown.
            setOnShowListener { dialog ->
                val bottomSheetDialog = dialog as BottomSheetDialog
                setupFullHeight(bottomSheetDialog)
            }
        }
        // setList must run before populateResults, because the adapter is built from finalOptions.
        setListeners()
        setList(options)
        populateResults()
    }

    private fun setListeners() {
        selectionDialog.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        // These pickers have no clear action, so the button is hidden for them.
        if (listener is CheckAvailabilityInquiryOptionListener || listener is VideoChatOptionListener || listener is SendMessageInquiryOptionListener) {
            selectionDialog.findViewById<TextView>(R.id.tvClear).visibility = View.GONE
        } else {
            selectionDialog.findViewById<TextView>(R.id.tvClear).setOnClickListener {
                // The branches test options, not finalOptions, so a State list whose filter left
                // nothing still clears the state. If no branch matches, the sheet only closes.
                when {
                    options[0] is Language && listener is PreferredLanguageOptionListener -> {
                        listener.clearPreferredLanguageValue()
                    }
                    options[0] is Country && listener is CountryOptionListener -> {
                        listener.clearCountryValue()
                    }
                    options[0] is State && listener is StateOptionListener -> {
                        listener.clearStateValue()
                    }
                }
                dismiss()
            }
        }
    }

    private fun populateResults() {
        recyclerView = selectionDialog.findViewById<RecyclerView>(R.id.recycler_view_selectable)
        val selectionDialogAdapter =
            SelectionDialogAdapter(finalOptions, selectedValue, requireContext(), this)

        // When the adapter reports no items, for example when no state matched the country, the
        // list is hidden instead.
        if (selectionDialogAdapter.itemCount > 0) {
            recyclerView!!.adapter = selectionDialogAdapter
            recyclerView!!.layoutManager = LinearLayoutManager(context)
            recyclerView!!.adapter = selectionDialogAdapter
        } else {
            recyclerView!!.visibility = View.GONE
        }
        // The progress bar is hidden in both cases.
        selectionDialog.findViewById<ProgressBar>(tallenix.controller.app.R.id.pb).visibility = View.GONE
    }

    private fun setList(options: List<Any>) {
        // Example: [Canada, Brazil, USA] gives [Canada], then [Canada, Brazil], then [USA, Canada,
        // Brazil]. The other countries keep their relative order.
        if (options[0] is Country) {
            options.forEach {
                it as Country

                if (it.name == "USA")
                    finalOptions.add(0, it)
                else if (it.name == "Canada") {
                    // Canada goes second only when USA is already first. Otherwise it goes first,
                    // and a later USA pushes it to second.
                    if (finalOptions.size > 0 && (finalOptions[0] as Country).name == "USA") {
                        finalOptions.add(1, it)
                    } else {
                        finalOptions.add(0, it)
                    }
                } else {
                    finalOptions.add(it)
                }
            }
        } else if (options[0] is State) {
            finalOptions.addAll(filterStateList(options as List<State>))
        } else {
            finalOptions.addAll(options)
        }
    }

    private fun filterStateList(states: List<State>): List<State> {
        return states.filter {
            // An exact string match between each state's country field and the chosen country's
            // name.
            it.country == countryForStateValue.name
        }
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(
            R.id.design_bottom_sheet
        ) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = getWindowHeight()
        if (layoutParams != null) {
            // The sheet is stretched to the full display height and then forced to the expanded
            // state, so it does not open half-way.
            layoutParams.height = windowHeight
        }
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        (context as Activity?)!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }
}
