/*
 * Binds the avionics section of the home list: a title, a background tap that hides the keyboard,
 * and a nested horizontally scrolling four-span grid of home page categories. A new
 * HomeComponentAdapter is built on each bind. It gets the caller's click listener, so item taps go
 * to the same HomeRecyclerViewListener as the section tap.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.home.adapter.HomeComponentAdapter
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.layoutmanager.HorizontalGridLayoutManager

class HomeAvionicsGroupViewHolder(
    itemView: View,
    context: Context
) : RecyclerView.ViewHolder(itemView){

    /**
     * One pool per holder, kept across bind calls, so the nested list can reuse its item views
     * when this holder is rebound.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    fun bind(components: List<WebListingHomePageCategory>, itemClickListener: HomeRecyclerViewListener){
        // The section background does not navigate on tap; it only asks the listener to hide the
        // keyboard.
        itemView.findViewById<ConstraintLayout>(R.id.avionics_layout).setOnClickListener {
            itemClickListener.hideKeyboard()
        }

        itemView.findViewById<TextView>(R.id.text_view_avionics_section_title).setTextColor(
            itemView.context.getColor(R.color.homeTitleColor)
        )

        // A new layout manager and adapter are created on every bind and replace the ones the
        // nested list had before.
        val gridLayoutManager =
            HorizontalGridLayoutManager(
                context = itemView.findViewById<RecyclerView>(R.id.recycler_view_avionics).context,
                spanCount = 4,
                orientation = RecyclerView.HORIZONTAL,
                reverseLayout = false,
                scrollingThreshold = 3.5
            )
        val homeComponentAdapter = HomeComponentAdapter(components)
        homeComponentAdapter.itemClickListener = itemClickListener

        itemView.findViewById<RecyclerView>(R.id.recycler_view_avionics).apply {
            layoutManager = gridLayoutManager
            adapter = homeComponentAdapter
            setRecycledViewPool(viewPool)
        }
    }

}
