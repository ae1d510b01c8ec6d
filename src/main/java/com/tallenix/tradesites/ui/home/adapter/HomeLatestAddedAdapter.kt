/*
 * Shows a fixed list of ListingModel entries, one latest-listing row each, and passes each row's
 * clicks to itemClickListener. The list comes in through the constructor and is never changed
 * here, so the row count stays fixed. itemClickListener must be set before the first bind.
 */
package com.tallenix.tradesites.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomeLatestAddedViewHolder

/**
 * latest is read-only here; getItemCount returns its size.
 */
class HomeLatestAddedAdapter(private val latest: List<ListingModel>) :
    androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    lateinit var itemClickListener: HomeRecyclerViewListener

    companion object Types {
        const val Latest = 1
        const val Empty = 2
    }

    override fun getItemCount(): Int {
        return latest.count()
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // The type comes from adapterPosition, but the entry to bind is taken from the position
        // argument.
        if (getItemViewType(holder.adapterPosition) == Latest) {
            val h = holder as HomeLatestAddedViewHolder
            h.bind(latest[position], itemClickListener)
        } else {
            (holder as EmptyCellViewHolder).bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        if (viewType == Latest) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_latest_cell, parent, false)
            return HomeLatestAddedViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_category_item, parent, false)
            return EmptyCellViewHolder(view)
        }
    }

    /**
     * Lists the two view types that onCreateViewHolder and onBindViewHolder dispatch on.
     */
    override fun getItemViewType(position: Int): Int {
        if (latest[position] is ListingModel) {
            return Latest
        } else {
            return Empty
        }
    }
}
