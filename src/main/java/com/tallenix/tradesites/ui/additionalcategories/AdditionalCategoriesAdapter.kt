/*
 * Shows home-page categories in a RecyclerView mixed with empty cells. updateRecyclerViewList
 * replaces the backing list, getItemViewType picks the row type from each item's class, and
 * onCreateViewHolder and onBindViewHolder build and fill the matching holder. categoryListener
 * must be assigned before the first category row is created, because it is lateinit and is read
 * there.
 */
package com.tallenix.tradesites.ui.additionalcategories

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.view.viewholder.AdditionalCategoryViewHolder
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder

class AdditionalCategoriesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object Types {
        const val ADDITIONAL_CATEGORY = 0
        const val EMPTY = 1
    }

    private var objects: MutableList<Any?> = mutableListOf()
    lateinit var categoryListener: (webListingHomePageCategory: WebListingHomePageCategory) -> Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == EMPTY) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.empty_cell, parent, false)
            return EmptyCellViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.category_view_holder, parent, false)
            return AdditionalCategoryViewHolder(view, categoryListener)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(holder.adapterPosition) == EMPTY) {
            (holder as EmptyCellViewHolder).bind()
        } else {
            val oldView = (holder as AdditionalCategoryViewHolder)
            // The cast holds because getItemViewType returns ADDITIONAL_CATEGORY only for a
            // WebListingHomePageCategory at this same index.
            val category = objects[oldView.adapterPosition] as WebListingHomePageCategory
            oldView.bind(category)
        }

    }

    override fun getItemCount() = objects.size

    override fun getItemViewType(position: Int): Int {
        // Any other item, null included, becomes an empty cell: the list [category, null] gives
        // types 0 and 1.
        return if (objects[position] is WebListingHomePageCategory) ADDITIONAL_CATEGORY else EMPTY
    }

    /**
     * Updates Recycler View list when new data objects are available and notifies adapter
     *
     * @param objectsList List<Object> List of objects to add to the list
     */
    fun updateRecyclerViewList(objectsList: List<Any>) {
        // The list is refilled in place, and notifyDataSetChanged makes the RecyclerView rebind
        // all rows.
        objects.clear()
        objects.addAll(objectsList)
        notifyDataSetChanged()
    }
}
