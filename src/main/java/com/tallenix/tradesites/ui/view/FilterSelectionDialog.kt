/*
 * Shows one facet's values as a selectable list in a bottom sheet that fills the window height.
 * onCreateDialog builds the dialog, and setupDialog then inflates the layout, wires the close and
 * apply buttons to the listener and fills the list through FilterSelectionDialogAdapter. Sizing
 * the sheet waits until it is shown. The adapter is created during dialog setup and used again in
 * onPause, which calls its removeChanges.
 */
package com.tallenix.tradesites.ui.view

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
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch

/**
 * options supplies the facet name and values. listener receives close and apply clicks and is also
 * handed to the adapter. isSingleSelection is passed straight to the adapter.
 */
class FilterSelectionDialog<T>(
        private var options: WebListingElasticSearchFacetedSearch,
        private val listener: FilterPopupListener,
        private var isSingleSelection:Boolean = false) : BottomSheetDialogFragment() {




    /**
     * For the system, which re-creates a shown sheet after a rotation or a process restore. What it
     * was given is gone then, so onCreateDialog closes it.
     */
    constructor() : this(WebListingElasticSearchFacetedSearch(), FilterPopupListener.NONE)

    /**
     * Assigned once in onCreateDialog. Every helper below reads it, so they may only run after
     * that assignment.
     */
    private lateinit var selectionDialog: Dialog
    private var recyclerView: RecyclerView? = null
    private lateinit var adapter: FilterSelectionDialogAdapter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreate(savedInstanceState)
        selectionDialog = super.onCreateDialog(savedInstanceState)
        // Setup runs before the saved-state check, so a re-created sheet still builds its views
        // from the empty facet before it closes.
        setupDialog()
        // Saved state: the system re-created this sheet through the empty constructor, so it closes.
        if (savedInstanceState != null) dismiss()
        return selectionDialog
    }

    /**
     * The adapter is lateinit and is only set during onCreateDialog. removeChanges runs on every
     * pause, before the superclass handling.
     */
    override fun onPause() {
        adapter.removeChanges()
        super.onPause()
    }

    private fun setupDialog() {
        selectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        selectionDialog.setContentView(R.layout.filter_selection_popup)
        selectionDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The design_bottom_sheet container is only looked up once the sheet is shown, so sizing
        // is deferred to this listener.
        selectionDialog.setOnShowListener { setupFullHeight(it as BottomSheetDialog) }

        setListeners()
        populateResults()
    }

    private fun setListeners() {
        val closeIcon: ImageView = selectionDialog.findViewById(R.id.ivClose)
        closeIcon.setOnClickListener { listener.dismiss() }
        selectionDialog.findViewById<RelativeLayout>(tallenix.controller.app.R.id.apply_filters_button).setOnClickListener {
            listener.apply()
        }
    }


    private fun populateResults() {
        recyclerView = selectionDialog.findViewById(R.id.recycler_view_selectable)
        // Only the exact names "ListingType" and "Condition" set this flag; a facet named "Brand",
        // for example, gives false.
        val listingOption = (options.name == "ListingType" || options.name == "Condition")
        adapter = FilterSelectionDialogAdapter(
                requireContext(), options.propertyValue, listener,
                listingOption, isSingleSelection)
        // With no items the list is hidden. In both cases the progress bar is then hidden at the
        // end.
        if (adapter.itemCount > 0) {
            recyclerView!!.adapter = adapter
            recyclerView!!.layoutManager = LinearLayoutManager(context)
            recyclerView!!.adapter = adapter
        } else recyclerView!!.visibility = View.GONE


        selectionDialog.findViewById<ProgressBar>(tallenix.controller.app.R.id.pb).visibility = View.GONE
    }


    // Stretches the bottom sheet to the window height and opens it fully expanded
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = getWindowHeight()
        // With null params the height stays unchanged, but the sheet is still expanded.
        if (layoutParams != null) {
            layoutParams.height = windowHeight
        }
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Requires the fragment's context to be an Activity; the cast and !! throw otherwise,
     * including when the fragment is detached. The result is the default display's height in
     * pixels.
     */
    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        (context as Activity?)!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

}
