/*
 * Shows a mixed list of extra home page categories, a "view all" cell and placeholder cells in a
 * RecyclerView. The row kind comes from each element's runtime type: a String becomes the view-all
 * cell, a WebListingHomePageCategory becomes a category row, and anything else becomes an empty
 * cell. getItemViewType feeds both onCreateViewHolder, which picks the layout and holder class,
 * and onBindViewHolder, which casts the holder back. All three branches must stay in step, or the
 * casts fail.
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
import com.tallenix.tradesites.ui.view.viewholder.ViewAllViewHolder

/**
 * appName is handed to every category holder this adapter creates, and viewAllClicked is passed
 * only to the view-all cell.
 */
class HomeAdditionalCategoryAdapter(private val additionalCategories: List<Any>,
                                    private val appName: String,
                                    private val viewAllClicked: () -> Unit):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object Types {
        const val AdditionalCategories = 1
        const val ViewAll = 2
        const val Empty = 3
    }

    /**
     * Only category rows read this, so it must be assigned before any WebListingHomePageCategory
     * element is bound, or Kotlin throws for an uninitialized lateinit.
     */
    lateinit var itemClickListener: HomeRecyclerViewListener

    override fun getItemCount(): Int {
        return additionalCategories.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the holder's adapter position, and the holder is cast to the
        // class that onCreateViewHolder built for that same type.
        val viewType = getItemViewType(holder.adapterPosition)
        if (viewType == Types.AdditionalCategories) {
            val localHolder = holder as HomeCategoryViewHolder
            val category = additionalCategories[localHolder.adapterPosition] as WebListingHomePageCategory
            localHolder.bind(category, itemClickListener)
        } else if (viewType == Types.ViewAll) {
            val localHolder = holder as ViewAllViewHolder
            localHolder.bind(viewAllClicked)
        } else {
            val localHolder = holder as EmptyCellViewHolder
            localHolder.bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == Types.AdditionalCategories) {
            val inflateView = LayoutInflater.from(parent.context).inflate(R.layout.home_category_item, parent, false)
            return HomeCategoryViewHolder(inflateView, appName)
        } else if (viewType == Types.ViewAll) {
            val inflateView = LayoutInflater.from(parent.context).inflate(R.layout.view_all_cell, parent, false)
            return ViewAllViewHolder(inflateView)
        } else {
            val inflateView = LayoutInflater.from(parent.context).inflate(R.layout.empty_cell, parent, false)
            return EmptyCellViewHolder(inflateView)
        }
    }

    /**
     * For example, a list of two categories followed by a String yields types 1, 1, 2, so the last
     * row inflates view_all_cell.
     */
    override fun getItemViewType(position: Int): HomeAdapterTypes {
        val item = additionalCategories[position]

        return when (item) {
            is String -> Types.ViewAll
            is WebListingHomePageCategory -> Types.AdditionalCategories
            else -> Types.Empty
        }
    }
}
