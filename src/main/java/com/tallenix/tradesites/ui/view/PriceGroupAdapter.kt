/*
 * Adapts a fixed list of price groups to a RecyclerView, with one row per group. getItemViewType
 * picks a type for each position. onCreateViewHolder inflates price_group_cell for either type and
 * wraps it in the matching holder. onBindViewHolder then casts the holder by that same type and
 * fills it from the group at that position.
 */
package com.tallenix.tradesites.ui.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PriceGroup
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.PriceGroupViewHolder

/**
 * Recyclerview adapter for handling the price group display
 * TODO put in viewholder package
 */
class PriceGroupAdapter(private val priceGroups: List<PriceGroup>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These type codes are shared by getItemViewType, onCreateViewHolder and onBindViewHolder. All
     * three must agree, or the holder casts in onBindViewHolder fail at runtime.
     */
    companion object Types {
        const val PriceGroup = 0
        const val Empty = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Types.PriceGroup -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.price_group_cell, parent, false)
                PriceGroupViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.price_group_cell, parent, false)
                EmptyCellViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            Types.PriceGroup -> {
                (holder as PriceGroupViewHolder).bind(priceGroups[position])
            }
            else -> {
                (holder as EmptyCellViewHolder).bind()
            }
        }
    }

    override fun getItemCount(): Int {
        // There is one row per price group, so an empty list shows no rows.
        return priceGroups.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (priceGroups[position]) {
            is PriceGroup -> Types.PriceGroup
            else -> Types.Empty
        }
    }
}
