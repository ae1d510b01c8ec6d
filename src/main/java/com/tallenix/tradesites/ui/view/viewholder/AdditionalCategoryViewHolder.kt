/*
 * Binds one home-page category row: it shows the category name, or an empty string when the name
 * is null, and sends taps on the wrapper to the constructor's listener with that category.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory

class AdditionalCategoryViewHolder(itemView: View,
                                   private val categoryListener: (WebListingHomePageCategory) -> Unit)
                                    : RecyclerView.ViewHolder(itemView) {

    fun bind(category: WebListingHomePageCategory) {

        itemView.findViewById<TextView>(R.id.text_view_category_name).text = category.categoryName ?: ""
        // The click listener is replaced on every bind, so a recycled row reports only the
        // category it currently shows.
        itemView.findViewById<RelativeLayout>(R.id.category_wrapper).setOnClickListener {
            categoryListener.invoke(category)
        }
    }
}
