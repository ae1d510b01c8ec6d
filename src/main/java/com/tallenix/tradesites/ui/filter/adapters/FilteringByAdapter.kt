/*
 * Shows the filter criteria currently applied, with one selected-option cell per
 * WebListingElasticSearchCriterion and an empty cell for any other element. updateRecyclerViewList
 * replaces the whole list and redraws it. facetedItemListener must be assigned before the first
 * criterion cell is created.
 */
package com.tallenix.tradesites.ui.filter.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.ui.view.FacetedItemListener
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.FacetedItemViewHolder

class FilteringByAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var facetedItemListener: FacetedItemListener

    private val objects = mutableListOf<Any>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == EMPTY) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.empty_cell, parent, false)
            return EmptyCellViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.faceted_option_selected_cell, parent, false)
            return FacetedItemViewHolder(view, facetedItemListener)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The type is worked out again from the holder's adapter position, which is also the index
        // used to fetch the criterion.
        if (getItemViewType(holder.adapterPosition) == EMPTY) {
            (holder as EmptyCellViewHolder).bind()
        } else {
            (holder as FacetedItemViewHolder).bind(objects[holder.adapterPosition] as WebListingElasticSearchCriterion)
        }
    }

    override fun getItemCount(): Int {
        return objects.size
    }

    override fun getItemViewType(position: Int): Int {

        // Rows are sorted by runtime type alone, so any object that is not a criterion becomes an
        // empty cell.
        return if (objects[position] is WebListingElasticSearchCriterion) {
            FACETED_OPTION
        } else {
            EMPTY
        }
    }

    fun updateRecyclerViewList(objectsList: List<Any>) {

        objects.clear()
        objects.addAll(objectsList)

        notifyDataSetChanged()
    }

    companion object Types {
        /**
         * Only their distinctness matters, because these are view type ids and never appear as
         * list items.
         */
        const val FACETED_OPTION = 0
        const val EMPTY = 2
    }
}
