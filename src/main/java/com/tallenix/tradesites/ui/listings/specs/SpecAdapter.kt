/*
 * Shows a mixed list in a RecyclerView, drawing each WebListingSpec entry as a spec cell and every
 * other entry, null included, as an empty cell. getItemViewType sorts each position into a type.
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder casts the holder back
 * to its class and binds the entry. The list is used as given, and its size is the item count.
 */
package com.tallenix.tradesites.ui.listings.specs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingSpec
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.SpecCellViewHolder

class SpecAdapter(private val nestedData: List<Any?>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var specCount = 0

    override fun getItemCount(): Int {
        return nestedData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(holder.adapterPosition) == Types.Spec) {
            specCount += 1
            val specHolder = holder as SpecCellViewHolder
            specHolder.bindSpec(nestedData[specHolder.adapterPosition] as WebListingSpec)
        } else {
            (holder as EmptyCellViewHolder).bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == Types.Spec) {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.spec_cell, parent, false
            )
            SpecCellViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.empty_cell, parent, false
            )
            EmptyCellViewHolder(v)
        }
    }

    /**
     * Null and non-spec entries both map to Empty, so for [spec, null, text] the types are 1, 2,
     * 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if (nestedData[position] is WebListingSpec) {
            Types.Spec
        } else {
            Types.Empty
        }
    }

    /**
     * These ids link getItemViewType to onCreateViewHolder, and any type other than Spec falls
     * through to the empty cell.
     */
    companion object Types {
        const val Spec = 1
        const val Empty = 2
    }
}
