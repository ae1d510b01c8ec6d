/*
 * Shows home page components in a RecyclerView. Component rows inflate home_component_cell into a
 * HomeComponentViewHolder, which receives the item and the shared click listener. The Empty branch
 * wraps the home_category_item layout in an EmptyCellViewHolder. The type from getItemViewType
 * selects the holder class in onCreateViewHolder and the matching cast in onBindViewHolder.
 */
package com.tallenix.tradesites.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomeComponentViewHolder

class HomeComponentAdapter(private val components: List<WebListingHomePageCategory>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object Types {
        const val Component = 1
        const val Empty = 2
    }

    /**
     * Read by every Component bind, so the owner must assign it before the list is shown, or
     * Kotlin throws for an uninitialized lateinit.
     */
    lateinit var itemClickListener: HomeRecyclerViewListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == Types.Component) {
            val inflateView = LayoutInflater.from(parent.context).inflate(R.layout.home_component_cell, parent, false)
            return HomeComponentViewHolder(inflateView)
        } else {
            val inflateView = LayoutInflater.from(parent.context).inflate(R.layout.home_category_item, parent, false)
            return EmptyCellViewHolder(inflateView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the holder's adapter position, and the holder is cast to the
        // class built for that type.
        val viewType = getItemViewType(holder.adapterPosition)
        if (viewType == Types.Component) {
            val localHolder = holder as HomeComponentViewHolder
            val category = components[position]
            localHolder.bind(category, itemClickListener)
        } else {
            val localHolder = holder as EmptyCellViewHolder
            localHolder.bind()
        }
    }

    override fun getItemCount(): Int {
        return components.size
    }

    override fun getItemViewType(position: Int): HomeAdapterTypes {
        val component = components[position]

        return if (component is WebListingHomePageCategory) {
            Types.Component
        } else {
            Types.Empty
        }
    }
}
