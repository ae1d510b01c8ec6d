/*
 * Drives a filter screen list whose rows mix facet objects with Int markers.
 * updateRecyclerViewList rebuilds the backing list. It can put a sort-by marker first, and it
 * moves every facet whose parentPropertyName is "fitsTo" to the end, below a banner marker.
 * getItemViewType sorts each row by its display name first and its compare operation second, and
 * onCreateViewHolder and onBindViewHolder both branch on that result.
 */
package com.tallenix.tradesites.ui.filter.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel
import com.tallenix.tradesites.ui.view.FilterEntryListener
import com.tallenix.tradesites.ui.view.FilterPopupListener
import com.tallenix.tradesites.ui.view.SliderListener
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.FacetedOptionEntryViewHolder
import com.tallenix.tradesites.ui.view.viewholder.FacetedOptionPartViewHolder
import com.tallenix.tradesites.ui.view.viewholder.FacetedOptionPopupViewHolder
import com.tallenix.tradesites.ui.view.viewholder.FacetedOptionSliderViewHolder
import com.tallenix.tradesites.ui.view.viewholder.FitsToInformationViewHolder

class FacetedOptionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These listeners are read in onCreateViewHolder, and reading one before it is assigned throws
     * UninitializedPropertyAccessException, so assign all three before the list gets rows.
     */
    lateinit var sliderListener: SliderListener
    lateinit var filterPopupListener: FilterPopupListener
    lateinit var filterEntryListener: FilterEntryListener
    /**
     * Read only in onBindViewHolder for part-number rows, so a new value appears only after those
     * rows are bound again.
     */
    var partsSearchType: PartsModel.eSearchType
    /**
     * Read only in updateRecyclerViewList, where true leaves out the sort-by row, so set it before
     * calling that method.
     */
    var filteringParts: Boolean = false

    /**
     * Holds facet objects plus the Int markers SORT_BY and FITS_TO_BANNER; any other element
     * becomes an empty cell.
     */
    private val objects = mutableListOf<Any>()

    init {
        partsSearchType = PartsModel.eSearchType.Start
    }

    /**
     * SORT_BY reuses the popup layout and holder, while FITS_TO_BANNER and EMPTY get holders that
     * take no listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == SLIDER) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.faceted_option_slider_cell, parent, false)
            return FacetedOptionSliderViewHolder(view, sliderListener)
        } else if (viewType == POPUP || viewType == SORT_BY) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.faceted_option_popup_cell, parent, false)
            return FacetedOptionPopupViewHolder(view, filterPopupListener)
        } else if (viewType == ENTRY) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.faceted_option_entry_cell, parent, false)
            return FacetedOptionEntryViewHolder(view, filterEntryListener)
        } else if (viewType == PART_NUMBER) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.faceted_option_part_number_cell, parent, false)
            return FacetedOptionPartViewHolder(view, filterEntryListener, parent.context)
        } else if (viewType == FITS_TO_BANNER) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fits_to_inforamtion, parent, false)
            return FitsToInformationViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.empty_cell, parent, false)
            return EmptyCellViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return objects.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The type is worked out again from the holder's current adapter position, and the same
        // index fetches the bound item. Banner and empty rows fall through with no bind call.
        val type = getItemViewType(holder.adapterPosition)

        if (type == SLIDER) {
            (holder as FacetedOptionSliderViewHolder).bind(objects[holder.adapterPosition] as WebListingElasticSearchFacetedSearch)
        } else if (type == POPUP) {
            (holder as FacetedOptionPopupViewHolder).bind(objects[holder.adapterPosition] as WebListingElasticSearchFacetedSearch)
        } else if (type == ENTRY) {
            (holder as FacetedOptionEntryViewHolder).bind(objects[holder.adapterPosition] as WebListingElasticSearchFacetedSearch)
        } else if (type == SORT_BY) {
            (holder as FacetedOptionPopupViewHolder).bindSortBy()
        } else if (type == PART_NUMBER) {
            (holder as FacetedOptionPartViewHolder).bind(objects[holder.adapterPosition] as WebListingElasticSearchFacetedSearch, partsSearchType)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val obj = objects[position]
        return when (obj) {
            is WebListingElasticSearchFacetedSearch -> {
                // Names are matched exactly and are checked before compareOperation, so a facet
                // named "Part #" whose compareOperation is "InRange" still becomes PART_NUMBER,
                // not SLIDER.
                if (obj.displayName == "VIN #" || obj.displayName == "Serial/Series #" || obj.displayName == "Registration #") {
                    ENTRY
                } else if (obj.displayName == "Part #") {
                    PART_NUMBER
                } else if (obj.compareOperation == "EqualTo") {
                    POPUP
                } else if (obj.compareOperation == "InRange") {
                    SLIDER
                } else {
                    EMPTY
                }
            }
            is Int -> {
                if (obj == SORT_BY) {
                    SORT_BY
                } else if (obj == FITS_TO_BANNER) {
                    FITS_TO_BANNER
                } else {
                    EMPTY
                }
            }
            else -> {
                EMPTY
            }
        }
    }

    /**
     * Replaces the whole list and redraws every row. With filteringParts false and input [A,
     * B(fitsTo), C], the result is [SORT_BY, A, C, FITS_TO_BANNER, B].
     */
    fun updateRecyclerViewList(objectsList: List<Any>) {

        objects.clear()

        if (!filteringParts) {
            objects.add(SORT_BY)
        }

        objects.addAll(objectsList)
        addFitsAllSection()
        notifyDataSetChanged()
    }

    // Moves the "fitsTo" facets to the end of the list, below a banner
    private fun addFitsAllSection() {

        // Only facet objects can be fitsTo entries, so markers and other types are skipped. The
        // filtered copy keeps the original relative order of these facets.
        val fitsToResults = objects.filter { obj ->
            if (obj is WebListingElasticSearchFacetedSearch) {
                obj.parentPropertyName == "fitsTo"
            } else {
                false
            }
        }

        if (fitsToResults.isEmpty()) return

        // Each remove call drops the first equal element, so equal duplicates are removed once per
        // occurrence.
        fitsToResults.forEach { obj ->
            if (objects.contains(obj)) {
                objects.remove(obj)
            }
        }

        objects.add(FITS_TO_BANNER)
        objects.addAll(fitsToResults)
    }

    /**
     * These values serve both as view type ids and as the Int markers stored in objects, so they
     * must stay distinct.
     */
    companion object Types {
        const val SLIDER = 0
        const val POPUP = 1
        const val ENTRY = 2
        const val SORT_BY = 3
        const val PART_NUMBER = 4
        const val FITS_TO_BANNER = 5
        const val EMPTY = 6
    }
}
