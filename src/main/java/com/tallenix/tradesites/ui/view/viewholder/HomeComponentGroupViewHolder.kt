/*
 * Binds the home section that shows components in a horizontal grid. It colours the section title,
 * makes a tap on the group layout hide the keyboard, and fills the inner RecyclerView with a new
 * HomeComponentAdapter over the given list. The click listener goes to the adapter, so taps on
 * inner items reach the same HomeRecyclerViewListener.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.home.adapter.HomeComponentAdapter
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.layoutmanager.HorizontalGridLayoutManager

class HomeComponentGroupViewHolder(itemView: View, private val context: Context) : RecyclerView.ViewHolder(itemView) {
    /**
     * There is one pool per holder, kept across binds, so inner item views can be reused each time
     * a new adapter is attached.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    fun bind(components: List<WebListingHomePageCategory>, itemClickListener: HomeRecyclerViewListener) {
        with(itemView) {
            findViewById<ConstraintLayout>(R.id.components_group_layout).setOnClickListener {
                itemClickListener.hideKeyboard()
            }

            val componentsTitle = findViewById<TextView>(R.id.text_view_component_section_title)
            // The qualified receiver picks the context passed to the constructor. Without it, the
            // itemView's context would win inside with(itemView).
            componentsTitle.setTextColor(this@HomeComponentGroupViewHolder.context.getColor(R.color.homeTitleColor))

            val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_components)
            val layoutManager =
                HorizontalGridLayoutManager(
                    recyclerView.context,
                    4,
                    LinearLayoutManager.HORIZONTAL,
                    false,
                    3.5
                )
            // Each bind builds a new adapter and layout manager, which replace those from the
            // previous list.
            val adapter = HomeComponentAdapter(components)
            adapter.itemClickListener = itemClickListener
            with(findViewById<RecyclerView>(R.id.recycler_view_components)) {
                this.layoutManager = layoutManager
                this.adapter = adapter
                setRecycledViewPool(viewPool)
            }
        }
    }
}
