/*
 * A bottom sheet that lists faceted-search options for salvaged items and passes the chosen one
 * back to its listener. onCreateDialog builds the dialog, then setupDialog sets the layout, wires
 * the close and apply buttons and fills the list. populateResults creates the adapter during
 * creation, so it exists before apply can be tapped. When shown, the sheet is stretched to the
 * display height and expanded. When the fragment is being removed, onPause asks the adapter to
 * remove its changes.
 */
package com.tallenix.tradesites.ui.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty

import android.os.Bundle

/**
 * Dialog for listing makes/models for salvaged items
 */

class SalvagedOptionsDialog(private var options: List<WebListingElasticSearchFacetedSearchProperty>, private val dialogListener: SalvagedOptionsDialogListener) : BottomSheetDialogFragment(){

    /**
     * For the system, which re-creates a shown sheet after a rotation or a process restore. What it
     * was given is gone then, so onCreateDialog closes it.
     */
    constructor() : this(emptyList(), object : SalvagedOptionsDialogListener {
        override var propertyName = ""
        override fun applySelectedOption(selectedOption: WebListingElasticSearchFacetedSearchProperty?) {}
    })

    private var recyclerView: RecyclerView? = null
    private lateinit var adapter:SalvagedOptionsDialogAdapter
    private lateinit var selectionDialog:Dialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreate(savedInstanceState)
        // The base dialog is kept in selectionDialog so setupDialog and its helpers can reach its
        // views.
        selectionDialog = super.onCreateDialog(savedInstanceState)
        setupDialog()
        // Saved state: the system re-created this sheet through the empty constructor, so it closes.
        if (savedInstanceState != null) dismiss()
        return selectionDialog
    }

    override fun onPause() {
        // isRemoving is true only while the fragment is being dismissed or removed, so a plain
        // pause, such as switching apps, leaves the adapter's changes in place.
        if (isRemoving) adapter.removeChanges()
        super.onPause()
    }

    private fun setupDialog(){
        // Android requires window features to be requested before content is set, so this must
        // precede setContentView.
        selectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        selectionDialog.setContentView(R.layout.filter_selection_popup);

        // A transparent window background means only the layout's own background is drawn.
        selectionDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

        // The sheet's height and state are adjusted once the dialog is actually shown.
        selectionDialog.setOnShowListener { dialog ->
            val dialog = dialog as BottomSheetDialog
            setupFullHeight(dialog)
        }

        setListeners()
        populateResults()
    }

    private fun setListeners(){
        //Close Button
        (selectionDialog.findViewById<View>(R.id.ivClose) as ImageView).setOnClickListener{
            dismiss()
        }

        (selectionDialog.findViewById<View>(tallenix.controller.app.R.id.apply_filters_button) as RelativeLayout).setOnClickListener {
            // The selected option may be null and is passed on unchanged. The sheet closes only
            // after the listener returns.
            dialogListener.applySelectedOption(adapter.getSelectedOption())
            dismiss()
        }
    }

    private fun populateResults(){
        recyclerView = selectionDialog.findViewById<RecyclerView>(R.id.recycler_view_selectable)

        adapter = SalvagedOptionsDialogAdapter(requireContext(), options)

        // With no options, the list is hidden instead of showing an empty adapter.
        if (adapter.getItemCount() > 0){
            recyclerView!!.setAdapter(adapter)
            recyclerView!!.layoutManager = LinearLayoutManager(getContext())
            recyclerView!!.setAdapter(adapter)
        } else {
            recyclerView!!.visibility = View.GONE
        }

        (selectionDialog.findViewById<View>(tallenix.controller.app.R.id.pb) as ProgressBar).visibility = View.GONE
    }

    /**
     * Sets Dialog window to full height
     */
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val sheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(sheet!!)

        val layoutParams = sheet.layoutParams
        val windowHeight = getWindowHeight()
        // The sheet takes the full display height in pixels, for example 2340 on a 2340-pixel-tall
        // display. It is then expanded so it does not stop at its peek height.
        if (layoutParams != null) layoutParams.height = windowHeight
        sheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED


    }

    /**
     * Reads the default display's pixel height through the host Activity's WindowManager. The cast
     * requires the fragment's context to be an Activity.
     */
    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        (context as Activity?)!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }


}
