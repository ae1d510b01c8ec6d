/*
 * Shows a bottom sheet listing sort options and reports the chosen option id to a listener when
 * the apply button is tapped. onCreateDialog builds the dialog, then setupDialog sets its content,
 * wires the close and apply buttons and fills the list. The adapter's callback writes each tapped
 * id into sortOption, and the apply button passes that field on, so the two only meet through this
 * shared field. When the sheet appears, it is stretched to the window's height and expanded.
 */
package com.tallenix.tradesites.ui.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tallenix.tradesites.R

/**
 * sortOption starts as the caller's id and is overwritten on each tap; options pairs a visible
 * label with its sort id.
 */
class SortByDialog<T:Any>(private var sortOption: Int, private var options: List<Pair<String, Int>>, private val listener: FilterPopupListener)
    : BottomSheetDialogFragment() {

    /**
     * For the system, which re-creates a shown sheet after a rotation or a process restore. What it
     * was given is gone then, so onCreateDialog closes it.
     */
    constructor() : this(0, emptyList(), FilterPopupListener.NONE)

    private lateinit var adapter: SortByDialogAdapter
    private var recyclerView: RecyclerView? = null
    /**
     * Assigned in onCreateDialog before setupDialog runs, and every helper below reads it, so none
     * may run earlier.
     */
    private lateinit var selectionDialog: Dialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreate(savedInstanceState)
        // The dialog must exist before setupDialog, since every view lookup below goes through it.
        selectionDialog = super.onCreateDialog(savedInstanceState)
        setupDialog()
        // Saved state: the system re-created this sheet through the empty constructor, so it closes.
        if (savedInstanceState != null) dismiss()
        return selectionDialog
    }

    private fun setupDialog(){
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        selectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        selectionDialog.setContentView(R.layout.filter_selection_popup)

        selectionDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Sizing waits for the show event, when the sheet's container view is present in the
        // dialog.
        selectionDialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            this.setupFullHeight(bottomSheetDialog)
        }
        setListeners()
        populateResults()
    }

    private fun setListeners() {
        (selectionDialog.findViewById(R.id.ivClose) as ImageView).setOnClickListener {
            dismiss()
        }

        (selectionDialog.findViewById(tallenix.controller.app.R.id.apply_filters_button) as RelativeLayout).setOnClickListener {
            // If no row was tapped, this reports the id the sheet was opened with.
            listener.applySort(sortOption)
        }
    }

    private fun populateResults(){
        recyclerView = selectionDialog.findViewById(R.id.recycler_view_selectable)
        adapter = SortByDialogAdapter(options, sortOption, requireContext())

        // This callback is the only path from a tapped row back to sortOption.
        adapter.sortByDialogInterface = object : SortByDialogInterface{
            override fun getSortOption(sortId: Int) {
               sortOption = sortId
            }
        }
        // With no options the list is hidden, yet apply still reports the starting sortOption.
        if (adapter.itemCount > 0) {
            recyclerView!!.adapter = adapter

            val manager = LinearLayoutManager(context)

            recyclerView!!.layoutManager = manager


            recyclerView!!.adapter = adapter
        } else {
            recyclerView!!.visibility = View.GONE
        }

        (selectionDialog.findViewById(tallenix.controller.app.R.id.pb) as ProgressBar).visibility = View.GONE
    }

    /**
     * Sets the Material sheet container's height to the full window height and expands it, so it
     * opens fully rather than at a peek height; on a 1920 px tall display the sheet becomes 1920
     * px tall.
     */
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet: FrameLayout? = bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(bottomSheet!!)
        val layoutParams: ViewGroup.LayoutParams? = bottomSheet.layoutParams

        val windowHeight = getWindowHeight()
        if (layoutParams != null) {
            layoutParams.height = windowHeight
        }
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * The context must be an Activity, otherwise the cast fails; the result is the default
     * display's height in pixels.
     */
    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        (context as Activity?)!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }
}
