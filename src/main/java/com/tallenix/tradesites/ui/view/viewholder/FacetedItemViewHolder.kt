/*
 * Binds one selected search criterion as a removable row: the row shows the criterion's name, and
 * a tap anywhere on its wrapper asks the listener to remove that criterion.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.ui.view.FacetedItemListener

class FacetedItemViewHolder(itemView: View,
                            private val facetedItemListener: FacetedItemListener)
                            : RecyclerView.ViewHolder(itemView) {

    fun bind(facetedItem: WebListingElasticSearchCriterion) {

        itemView.findViewById<TextView>(R.id.text_view_faceted_option).text = facetedItem.name
        // Rebinding replaces the click listener, so a recycled row removes only the criterion it
        // currently shows.
        itemView.findViewById<RelativeLayout>(R.id.faceted_item_wrapper).setOnClickListener {
            facetedItemListener.removeFacetedItem(facetedItem)
        }
    }

}
