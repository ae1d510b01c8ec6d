/*
 * A row in the filter popup list that is bound either as a facet entry or as the Sort By entry.
 * For a facet, tapping the row hides the keyboard and asks the listener to open that facet's
 * dialog. For Sort By, the row shows a fixed label and the current sort option taken from the
 * listener, and tapping the toggle icon opens the sort chooser.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import com.tallenix.tradesites.ui.view.FilterPopupListener

class FacetedOptionPopupViewHolder(
    itemView: View,
    private val filterSelectionDialogListener: FilterPopupListener
) : RecyclerView.ViewHolder(itemView) {

    fun bind(facetedOption: WebListingElasticSearchFacetedSearch) {
        itemView.findViewById<TextView>(R.id.text_view_faceted_option).text = facetedOption.displayName
        itemView.findViewById<RelativeLayout>(R.id.faceted_option_wrapper).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                filterSelectionDialogListener.hideKeyboard()
                filterSelectionDialogListener.showDialog(facetedOption)
            }
        })
    }

    fun bindSortBy() {
        itemView.findViewById<TextView>(R.id.text_view_faceted_option).text = "Sort By"
        itemView.findViewById<TextView>(R.id.text_view_sort_order).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.text_view_sort_order).text = filterSelectionDialogListener.getSortOption()
        // Unlike bind, the click target here is the toggle icon, not the row wrapper.
        itemView.findViewById<ImageView>(R.id.toggle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                filterSelectionDialogListener.hideKeyboard()
                filterSelectionDialogListener.showSortBy()
            }
        })
    }

}
