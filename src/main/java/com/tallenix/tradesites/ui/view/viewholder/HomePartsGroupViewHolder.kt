/*
 * Binds the home screen's parts search card: a text field with a starts-with or exact-match
 * toggle, plus manufacturer and model pickers and a salvaged-search button. bind wires every
 * listener and resets the toggle through update, which stores the choice in selectedOption and
 * restyles both option labels. Pressing enter or done, or tapping the field's trailing icon, hides
 * the keyboard and, when the text is non-empty, passes the text and the chosen option's value to
 * searchParts. The manufacturer and model labels are filled from partsAndSalvagedListener, which
 * also handles taps on their pickers.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.content.Context
import android.graphics.Color
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.PartsAndSalvagedListener

class HomePartsGroupViewHolder(
    itemView: View,
    private val context: Context,
    private val partsAndSalvagedListener: PartsAndSalvagedListener
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Each value is the name of a PartsModel.eSearchType entry, and it is sent as the second
     * argument of searchParts.
     */
    enum class SelectionOptions(val value: String) {
        StartsWith(PartsModel.eSearchType.Start.name),
        ExactMatch(PartsModel.eSearchType.Exact.name)
    }

    /**
     * This is the only record of the toggle state, and both search paths read it when they fire.
     */
    private var selectedOption: SelectionOptions = SelectionOptions.StartsWith

    fun bind(itemClickListener: HomeRecyclerViewListener) {
        // Every bind resets the toggle to StartsWith, so a recycled holder drops whatever option
        // was chosen before.
        update(SelectionOptions.StartsWith)
        itemView.findViewById<ConstraintLayout>(R.id.parts_layout)
            .setOnClickListener { itemClickListener.hideKeyboard() }
        itemView.findViewById<EditText>(R.id.edit_text_parts_search).setOnEditorActionListener { v, actionId, event ->
            v.clearFocus()
            // Any editor action clears focus first. A search only follows for the enter key or IME
            // done, and only when the field holds text, so an empty field just hides the keyboard.
            if (event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                itemClickListener.hideKeyboard()
                if (itemView.findViewById<EditText>(R.id.edit_text_parts_search).text.isNotEmpty()) {
                    itemClickListener.searchParts(
                        itemView.findViewById<EditText>(R.id.edit_text_parts_search).text.toString(),
                        selectedOption.value
                    )
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs afterwards.
            false
        }

        // A tap on the trailing (end) drawable of the search field triggers the search
        itemView.findViewById<EditText>(R.id.edit_text_parts_search).setOnTouchListener { _, event ->
            if (event?.action != MotionEvent.ACTION_UP) {
                // Down and move events are passed on unconsumed, so the EditText keeps its normal
                // touch handling, such as cursor placement.
                return@setOnTouchListener false
            }
            else if (event.rawX >= itemView.findViewById<EditText>(R.id.edit_text_parts_search).right - itemView.findViewById<EditText>(R.id.edit_text_parts_search)
                    .compoundDrawables[2].bounds
                    .width()
            ) {
                itemClickListener.hideKeyboard()
                if (itemView.findViewById<EditText>(R.id.edit_text_parts_search).text.isNotEmpty()) {
                    itemClickListener.searchParts(
                        itemView.findViewById<EditText>(R.id.edit_text_parts_search).text.toString(),
                        selectedOption.value
                    )
                }
                // The release on the icon is consumed so the field does not treat it as an
                // ordinary text tap.
                return@setOnTouchListener true
            }
            false
        }

        itemView.findViewById<EditText>(R.id.edit_text_parts_search).setOnFocusChangeListener { v, hasFocus ->

        }

        itemView.findViewById<TextView>(R.id.text_view_starts_with).setOnClickListener {
            // This guard makes a tap on the already selected option do nothing. Only a real switch
            // calls update.
            if (selectedOption == SelectionOptions.ExactMatch) {
                update(SelectionOptions.StartsWith)
            }
        }

        itemView.findViewById<TextView>(R.id.text_view_exact_match).setOnClickListener {
            if (selectedOption == SelectionOptions.StartsWith) {
                update(SelectionOptions.ExactMatch)
            }
        }

        setManufacturer()

        setModel()

        itemView.findViewById<ImageView>(R.id.salvaged_search_button).setOnClickListener { itemClickListener.searchSalvaged() }
    }

    /**
     * Sets the state and the visuals together. The selected label gets isSelected set to true and
     * white text, while the other label is deselected and shown in colorPrimary.
     */
    fun update(selectionOption: SelectionOptions) {
        selectedOption = selectionOption
        when (selectionOption) {
            SelectionOptions.StartsWith -> {
                itemView.findViewById<TextView>(R.id.text_view_starts_with).isSelected = true
                itemView.findViewById<TextView>(R.id.text_view_exact_match).isSelected = false
                itemView.findViewById<TextView>(R.id.text_view_starts_with).setTextColor(context.getColor(R.color.white))
                itemView.findViewById<TextView>(R.id.text_view_exact_match).setTextColor(context.getColor(R.color.colorPrimary))
            }
            SelectionOptions.ExactMatch -> {
                itemView.findViewById<TextView>(R.id.text_view_starts_with).isSelected = false
                itemView.findViewById<TextView>(R.id.text_view_exact_match).isSelected = true
                itemView.findViewById<TextView>(R.id.text_view_starts_with).setTextColor(context.getColor(R.color.colorPrimary))
                itemView.findViewById<TextView>(R.id.text_view_exact_match).setTextColor(context.getColor(R.color.white))
            }
        }
    }

    /**
     * The label is overwritten, in black, only when a manufacturer was searched before. With an
     * empty value, the label keeps its layout text and colour.
     */
    private fun setManufacturer() {
        val manufacturer = partsAndSalvagedListener.searchedManufacturer()
        if (manufacturer.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.text_view_salvaged_manufacturers).text = manufacturer
            itemView.findViewById<TextView>(R.id.text_view_salvaged_manufacturers).setTextColor(Color.BLACK)
        }
        // Opening the picker is handed to the listener. Any new choice shows up in the label only
        // on the next bind.
        itemView.findViewById<RelativeLayout>(R.id.manufacturers_hit_box).setOnClickListener {
            partsAndSalvagedListener.showManufacturerOptions()
        }
    }

    private fun setModel() {
        val model = partsAndSalvagedListener.searchedModel()
        if (model.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.text_view_salvaged_models).text = model
            itemView.findViewById<TextView>(R.id.text_view_salvaged_models).setTextColor(Color.BLACK)
        }
        itemView.findViewById<RelativeLayout>(R.id.models_hit_box).setOnClickListener { partsAndSalvagedListener.showModelOptions() }
    }
}
