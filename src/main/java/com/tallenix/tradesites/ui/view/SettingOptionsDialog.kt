/*
 * Shows a Setting's options as a full-height bottom sheet and reports the user's choice to a
 * SettingDialogListener. onCreateDialog builds the base dialog, and setupDialog then installs the
 * layout, the close and clear handlers, and a list backed by SelectionDialogAdapter. The adapter
 * reports taps back through getPosition, because this dialog is its DialogListener. getPosition
 * forwards an option only when it differs from the current one, then dismisses; the clear button
 * calls listener.clear instead. Once shown, the sheet is stretched to the display height and
 * expanded.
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
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.Setting
import com.tallenix.tradesites.data.model.app.SettingOption
import com.tallenix.tradesites.ui.view.SelectionDialog.SelectionDialogAdapter

class SettingOptionsDialog(
    private var setting: Setting,
    private val listener: SettingDialogListener
) : BottomSheetDialogFragment(), DialogListener {

    /**
     * For the system, which re-creates a shown sheet after a rotation or a process restore. What it
     * was given is gone then, so onCreateDialog closes it.
     */
    constructor() : this(Setting(), object : SettingDialogListener {
        override fun setSetting(setting: Setting, settingOption: SettingOption) {}
        override fun clear(setting: Setting) {}
    })

    /**
     * Assigned in onCreateDialog before setupDialog runs; every helper below reads it.
     */
    private lateinit var selectionDialog: Dialog
    private var recyclerView: RecyclerView? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreate(savedInstanceState)

        // Must come before setupDialog, which inflates into this dialog and looks up its views.
        selectionDialog = super.onCreateDialog(savedInstanceState)

        setupDialog()
        // Saved state: the system re-created this sheet through the empty constructor, so it closes.
        if (savedInstanceState != null) dismiss()

        return selectionDialog
    }

    override fun getPosition(position: Int) {
        // Choosing the option that is already selected only closes the sheet, with no listener
        // call.
        if (setting.options[position] != setting.selectedOption) {
            listener.setSetting(setting, setting.options[position])
        }

        this.dismiss()
    }

    private fun setupDialog() {
        // The title feature has to be requested before setContentView, or the window rejects it.
        selectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        selectionDialog.setContentView(R.layout.selection_list_popup)
        selectionDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The sheet's design_bottom_sheet container is sized in the show listener, once the dialog
        // is shown.
        selectionDialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            setupFullHeight(bottomSheetDialog)
        }

        setListeners()
        populateList()
    }

    private fun setListeners() {
        selectionDialog.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            this@SettingOptionsDialog.dismiss()
        }
        selectionDialog.findViewById<TextView>(R.id.tvClear).setOnClickListener {
            listener.clear(setting)
            this.dismiss()
        }
    }

    private fun populateList() {
        recyclerView = selectionDialog.findViewById<RecyclerView>(R.id.recycler_view_selectable)
        val onOptionSelectedListener: DialogListener = this
        val options = setting.options
        val selectedOption = setting.selectedOption
        val adapter = SelectionDialogAdapter(options, selectedOption, requireContext(), onOptionSelectedListener)

        // An empty option list hides the RecyclerView, leaving only the close and clear controls.
        if (adapter.itemCount > 0) {
            recyclerView!!.adapter = adapter

            recyclerView!!.layoutManager = LinearLayoutManager(context)
            recyclerView!!.adapter = adapter
        } else {
            recyclerView!!.visibility = View.GONE
        }

        // The progress bar is hidden in both cases, because the options are already in memory.
        selectionDialog.findViewById<ProgressBar>(tallenix.controller.app.R.id.pb)!!.visibility = View.GONE
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val frameLayout = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)

        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(frameLayout!!)
        val layoutParams = frameLayout.layoutParams

        val windowHeight = getWindowHeight()
        // Sets the sheet to the full display height in pixels; STATE_EXPANDED then opens it fully
        // rather than at its peek height.
        layoutParams?.height = windowHeight
        frameLayout.layoutParams = layoutParams

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun getWindowHeight(): Int {
        val displayMetrics = DisplayMetrics()
        // The fragment's context must be an Activity here, or the cast or the non-null assertion
        // fails.
        val activity = context as Activity?
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }
}
