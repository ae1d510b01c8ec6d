/*
 * Binds one faceted search option into a RecyclerView row that shows the option's name and a
 * collapsible free-text entry field. bind fills the labels and attaches key, focus and click
 * listeners that capture the given option. It then sets the row's expanded state from the option's
 * first stored value. Typed text reaches the FilterEntryListener as a
 * WebListingElasticSearchCriterion named after the option, either on Enter or when the field loses
 * focus while the listener reports the keyboard open. Expansion state lives in displayEntry, which
 * bind overwrites on every call, so a recycled row never keeps another option's state.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import com.tallenix.tradesites.ui.view.FilterEntryListener

class FacetedOptionEntryViewHolder(
    itemView: View,
    private val filterEntryListener: FilterEntryListener
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * True while the entry section is expanded; the wrapper click flips it and bind sets it from
     * the option's stored value.
     */
    private var displayEntry: Boolean = false

    /**
     * Called for each position the holder is shown at; every listener is replaced, so each refers
     * to the newly bound option rather than the one shown before.
     */
    fun bind(facetedOption: WebListingElasticSearchFacetedSearch) {
        with(itemView){

            findViewById<TextView>(R.id.text_view_faceted_option).text =  facetedOption.displayName

            findViewById<EditText>(R.id.edit_text_entry).hint = facetedOption.textFieldPlaceHolderText

            findViewById<EditText>(R.id.edit_text_entry).setOnKeyListener(object: View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    // Only the Enter key-up is acted on, so a single press sends one criterion
                    // rather than one each for the down and up events; an empty field sends
                    // nothing on this path.
                    event?.let { event ->
                        // If the event is a key-up event on the "enter" button
                        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                            // If not empty then pass to entry value
                            if (!findViewById<EditText>(R.id.edit_text_entry).text.toString().isEmpty()) {
                                // create a criterion to pass with the current value.
                                val wlEsCriterion = WebListingElasticSearchCriterion()
                                wlEsCriterion.name = facetedOption.name
                                wlEsCriterion.values = listOf(findViewById<EditText>(R.id.edit_text_entry).text.toString())
                                filterEntryListener.getEntryValue(wlEsCriterion)
                            }
                        }
                    }
                    // Returning false leaves the key event unconsumed, so the EditText still
                    // handles it in its usual way.
                    return false
                }
            })

            findViewById<EditText>(R.id.edit_text_entry).setOnFocusChangeListener(object: View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    v?.let {
                        // Unlike the Enter path, this sends the text even when it is empty, so
                        // clearing the field can be reported; it fires only on focus loss while
                        // the listener says the keyboard is open.
                        if (it.id == findViewById<EditText>(R.id.edit_text_entry).id && !hasFocus && filterEntryListener.keyboardOpen()) {
                            // create a criterion to pass with the current value.
                            val wlEsCriterion = WebListingElasticSearchCriterion()
                            wlEsCriterion.name = facetedOption.name
                            wlEsCriterion.values = listOf(findViewById<EditText>(R.id.edit_text_entry).text.toString())
                            filterEntryListener.getEntryValue(wlEsCriterion)
                        }
                    }
                }
            })

            findViewById<RelativeLayout>(R.id.faceted_option_wrapper).setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // Each tap flips displayEntry and syncs the chevron and the entry section's
                    // visibility with it; GONE removes the section from layout, so the row
                    // shrinks.
                    filterEntryListener.hideKeyboard()
                    displayEntry = !displayEntry
                    if (displayEntry) {
                        findViewById<ImageView>(R.id.toggle).setImageResource(R.drawable.chevron_up)
                        findViewById<LinearLayout>(R.id.entry_wrapper).visibility = View.VISIBLE
                    }
                    else {
                        findViewById<ImageView>(R.id.toggle).setImageResource(R.drawable.chevron_down)
                        findViewById<LinearLayout>(R.id.entry_wrapper).visibility = View.GONE
                    }
                }
            })

            findViewById<ConstraintLayout>(R.id.main_wrapper).setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    // only hide the keyboard when the click didn't come from the entry field.
                    if (v?.id != tallenix.controller.app.R.id.edit_text_entry)
                        filterEntryListener.hideKeyboard()

                    // Clears focus repeatedly until main_wrapper has no focused child, since
                    // clearing one view can pass focus to another descendant; clearing the entry
                    // field's focus also runs its focus listener above.
                    var view: View? = findViewById<ConstraintLayout>(R.id.main_wrapper).focusedChild
                    while (view != null) {
                        view.clearFocus()
                        view = findViewById<ConstraintLayout>(R.id.main_wrapper).focusedChild
                    }
                }
            })

            // check to see if current entry has a value + display it.
            var entryValue: String = ""
            // Only the first value of the first stored criterion is shown: for propertyValue
            // holding one criterion with values ["red", "blue"], the field shows "red" and the
            // section opens expanded; an empty list at either level leaves entryValue empty.
            if (facetedOption.propertyValue.isNotEmpty()) {
                if (facetedOption.propertyValue[0].values.isNotEmpty()) {
                    entryValue = facetedOption.propertyValue[0].values[0]
                }
            }
            // The else branch must reset the text, chevron, visibility and flag, because the row
            // may be recycled from an option that had a value.
            if (!entryValue.isEmpty()) {
                findViewById<EditText>(R.id.edit_text_entry).setText(entryValue)
                // expand the entry so the value is shown.
                findViewById<ImageView>(R.id.toggle).setImageResource(R.drawable.chevron_up)
                findViewById<LinearLayout>(R.id.entry_wrapper).visibility = View.VISIBLE
                displayEntry = true
            }
            else {
                // reset ui and values
                findViewById<EditText>(R.id.edit_text_entry).setText("")
                findViewById<ImageView>(R.id.toggle).setImageResource(R.drawable.chevron_down)
                findViewById<LinearLayout>(R.id.entry_wrapper).visibility = View.GONE
                displayEntry = false
            }
        }
    }
}
