/*
 * Binds one component row: it shows the category name and, on click, sends its base and category
 * IDs to the listener, with a null ID sent as 0.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener

class HomeComponentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(component: WebListingHomePageCategory, itemClickListener: HomeRecyclerViewListener) {
        with(itemView) {
            val componentTitle = findViewById<TextView>(R.id.text_view_component)
            componentTitle.text = component.categoryName
        }

        // Each bind sets a new listener, replacing the one from the holder's earlier item.
        itemView.setOnClickListener {
            itemClickListener.onComponentSelected(component.baseCategoryID ?: 0, component.categoryID ?: 0)
        }
    }
}
