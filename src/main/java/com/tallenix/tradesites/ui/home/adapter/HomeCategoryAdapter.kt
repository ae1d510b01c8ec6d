/*
 * Shows home page categories in a RecyclerView, choosing a full category row or a blank cell from
 * each category's sectionGroupID. getItemViewType makes that choice, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder casts the holder and binds it.
 */
package com.tallenix.tradesites.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomeCategoryViewHolder

/**
 * Plain Int alias, used as the return type of getItemViewType in each home adapter.
 */
typealias HomeAdapterTypes = Int

class HomeCategoryAdapter(private val categories: List<WebListingHomePageCategory>,
                          private val appName: String): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These values are local to this adapter and overlap the numbers in the other home adapters'
     * Types.
     */
    companion object Types {
        const val Category = 1
        const val Empty = 2
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * Must be set before the first category row binds, because every Category bind passes it to
     * the holder.
     */
    lateinit var itemClickListener: HomeRecyclerViewListener


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == Types.Category) {
            val inflateView = LayoutInflater.from(parent.context).inflate(R.layout.home_category_item, parent, false)
            return HomeCategoryViewHolder(inflateView, appName)
        } else {
            val inflateView = LayoutInflater.from(parent.context).inflate(R.layout.empty_cell, parent, false)
            return EmptyCellViewHolder(inflateView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is computed again here so the cast below matches the holder class created for
        // that row.
        val viewType = getItemViewType(holder.adapterPosition)
        if (viewType == Types.Category) {
            val localHolder = holder as HomeCategoryViewHolder
            val category = categories[position]
            localHolder.bind(category, itemClickListener)
        } else {
            val localHolder = holder as EmptyCellViewHolder
            localHolder.bind()
        }
    }

    /**
     * Only sectionGroupID 1 or 2 yields a category row. For example, 3 or 0 gives Empty, and that
     * row inflates empty_cell.
     */
    override fun getItemViewType(position: Int): HomeAdapterTypes {
        val category = categories[position]

        return if (category.sectionGroupID == 1 || category.sectionGroupID == 2) {
            Types.Category
        } else {
            Types.Empty
        }
    }
}
