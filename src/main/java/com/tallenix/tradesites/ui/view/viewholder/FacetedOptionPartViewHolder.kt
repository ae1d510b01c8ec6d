/*
 * A RecyclerView row for a part-number facet: it shows the facet's name, an editable part number
 * and a Starts with / Exact match switch that can be expanded. bind fills the views from the facet
 * and the search type. It also attaches listeners that report to FilterEntryListener. The part
 * number is sent through partNumberSearched when Enter or Done is pressed with text present, or
 * when the field loses focus while the keyboard is open. Tapping a segment reports
 * partSearchTypeToggled. The holder keeps two pieces of state: selectedSearchType, which only
 * updateSegmentedControl sets, and displayControls, which tapping the header flips.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel.eSearchType
import com.tallenix.tradesites.ui.view.FilterEntryListener

class FacetedOptionPartViewHolder(
    itemView: View,
    private val filterEntryListener: FilterEntryListener,
    private val context: Context
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The current segment choice; it is Start until bind runs, and the segment click handlers read
     * it to decide whether a tap changes anything.
     */
    private var selectedSearchType = eSearchType.Start
    /**
     * Whether the segment switch is expanded. bind does not reset it, so it carries over when this
     * holder is bound again.
     */
    private var displayControls = false

    fun bind(
        facetedOption: WebListingElasticSearchFacetedSearch,
        searchType: eSearchType
    ) {
        // Runs before the listeners are attached so that selectedSearchType already matches the
        // incoming search type when the first tap arrives.
        updateSegmentedControl(searchType)
        itemView.findViewById<TextView>(R.id.text_view_faceted_option).text = facetedOption.displayName
        // Shows the first string of the first property value; an empty list at either level
        // leaves the field blank.
        itemView.findViewById<EditText>(R.id.edit_text_part_number).setText(facetedOption.propertyValue.firstOrNull()?.values?.firstOrNull() ?: "")
        itemView.findViewById<EditText>(R.id.edit_text_part_number).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Handles both a hardware Enter key event and the soft keyboard's Done action.
                if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                    // An empty field sends nothing on this path.
                    if (!itemView.findViewById<EditText>(R.id.edit_text_part_number).text.isNullOrEmpty()) {
                        val facetItem = WebListingElasticSearchCriterion()
                        facetItem.name = facetedOption.name
                        facetItem.values = listOf(itemView.findViewById<EditText>(R.id.edit_text_part_number).text.toString())
                        filterEntryListener.partNumberSearched(facetItem)
                    }
                }
                // Returning false leaves the event unconsumed, so the default editor action still
                // runs, such as closing the keyboard on Done.
                return false
            }
        })
        itemView.findViewById<EditText>(R.id.edit_text_part_number).setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Sends the text when the field loses focus, but only while the listener reports
                // the keyboard open. Unlike the Enter path, this sends the text even when it is
                // empty.
                if (v?.id == itemView.findViewById<EditText>(R.id.edit_text_part_number).id && !hasFocus && filterEntryListener.keyboardOpen()) {
                    val facetItem = WebListingElasticSearchCriterion()
                    facetItem.name = facetedOption.name
                    facetItem.values = listOf(itemView.findViewById<EditText>(R.id.edit_text_part_number).text.toString())
                    filterEntryListener.partNumberSearched(facetItem)
                }
            }
        })
        itemView.findViewById<ConstraintLayout>(R.id.main_wrapper).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps on the field or on either segment are left alone; a tap anywhere else in
                // the wrapper dismisses the keyboard and clears focus.
                if (v?.id != tallenix.controller.app.R.id.edit_text_part_number
                    && v?.id != tallenix.controller.app.R.id.text_view_starts_with
                    && v?.id != tallenix.controller.app.R.id.text_view_exact_match) {
                    // The keyboard is hidden before focus is cleared, so the focus-loss handler
                    // above sees whatever keyboardOpen() reports after this call.
                    filterEntryListener.hideKeyboard()
                    var focusedChild = itemView.findViewById<ConstraintLayout>(R.id.main_wrapper).focusedChild
                    // Clearing focus can hand it to another child, so this repeats until the
                    // wrapper reports no focused child.
                    while (focusedChild != null) {
                        focusedChild.clearFocus()
                        focusedChild = itemView.findViewById<ConstraintLayout>(R.id.main_wrapper).focusedChild
                    }
                }
            }
        })
        itemView.findViewById<RelativeLayout>(R.id.faceted_option_wrapper).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                displayControls = !displayControls
                if (displayControls) {
                    itemView.findViewById<ImageView>(R.id.toggle).setImageResource(R.drawable.chevron_up)
                    itemView.findViewById<RelativeLayout>(R.id.segmented_control_wrapper).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.toggle).setImageResource(R.drawable.chevron_down)
                    itemView.findViewById<RelativeLayout>(R.id.segmented_control_wrapper).visibility = View.GONE
                }
            }
        })

        itemView.findViewById<TextView>(R.id.text_view_starts_with).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Acts only when switching. For example, with Exact selected, a tap here reports
                // Start and restyles the switch; with Start already selected, the tap does
                // nothing.
                if (selectedSearchType === eSearchType.Exact) {
                    filterEntryListener.partSearchTypeToggled(eSearchType.Start)
                    updateSegmentedControl(eSearchType.Start)
                }
            }
        })

        itemView.findViewById<TextView>(R.id.text_view_exact_match).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Mirrors the Starts with handler: Start goes to Exact, and a tap while Exact is
                // selected does nothing.
                if (selectedSearchType === eSearchType.Start) {
                    filterEntryListener.partSearchTypeToggled(eSearchType.Exact)
                    updateSegmentedControl(eSearchType.Exact)
                }
            }
        })
    }

    /**
     * Stores the choice, then styles the chosen segment as selected with white text and the other
     * as unselected with colorPrimary text. Any other eSearchType value is stored but leaves the
     * views unchanged, which also stops both segment taps from acting.
     */
    private fun updateSegmentedControl(selectionOption: eSearchType) {
        selectedSearchType = selectionOption
        when (selectedSearchType) {
            eSearchType.Start -> {
                itemView.findViewById<TextView>(R.id.text_view_starts_with).isSelected = true
                itemView.findViewById<TextView>(R.id.text_view_exact_match).isSelected = false
                itemView.findViewById<TextView>(R.id.text_view_starts_with).setTextColor(context.getColor(R.color.white))
                itemView.findViewById<TextView>(R.id.text_view_exact_match).setTextColor(context.getColor(R.color.colorPrimary))
            }

            eSearchType.Exact -> {
                itemView.findViewById<TextView>(R.id.text_view_starts_with).isSelected = false
                itemView.findViewById<TextView>(R.id.text_view_exact_match).isSelected = true
                itemView.findViewById<TextView>(R.id.text_view_starts_with).setTextColor(context.getColor(R.color.colorPrimary))
                itemView.findViewById<TextView>(R.id.text_view_exact_match).setTextColor(context.getColor(R.color.white))
            }

            else -> {
            }
        }
    }

}
