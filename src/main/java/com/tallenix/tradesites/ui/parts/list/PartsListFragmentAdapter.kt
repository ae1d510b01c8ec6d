/*
 * Feeds a RecyclerView from one mixed list of parts, banner ad views and marker strings.
 * getItemViewType maps each element's runtime type to one of four view-type codes, and
 * onCreateViewHolder inflates the matching cell layout. onBindViewHolder then casts the holder and
 * the item back to that type before binding. updateRecyclerViewList replaces the list wholesale,
 * and the three lateinit fields must be assigned before any part cell is created.
 */
package com.tallenix.tradesites.ui.parts.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel
import com.tallenix.tradesites.ui.view.RecyclerViewItemListener
import com.tallenix.tradesites.ui.view.viewholder.ActivityIndicatorCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.BannerAdViewHolder
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.PartsContactUsListener
import com.tallenix.tradesites.ui.view.viewholder.PartsListCellViewHolder

/**
 * Sentinel string placed in the list to show a loading row; any other String renders as an empty
 * cell.
 */
const val ProgressBarToken = "ProgressBarToken"
class PartsListFragmentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object Types {
        const val Part: Int = 1
        const val ActivityIndicator: Int = 2
        const val BannerAd: Int = 3
        const val Empty: Int = 4
    }

    /**
     * Backing list for all positions; each element's type decides its cell type.
     */
    private var objects: MutableList<Any> = mutableListOf()
    /**
     * Read only when a part cell is created, so all three must be set first, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemClickListener: RecyclerViewItemListener
    lateinit var contactUsListener: PartsContactUsListener
    lateinit var environment: EnvironmentProvider.Environment

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Unknown codes, including Empty, fall through to the empty-cell layout.
        when (viewType) {
            Types.Part -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.parts_listing_cell,
                    parent, false
                )
                return PartsListCellViewHolder(view, itemClickListener, contactUsListener, environment)
            }
            Types.BannerAd -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.banner_ad_cell,
                    parent, false
                )
                return BannerAdViewHolder(view)
            }
            Types.ActivityIndicator -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.activity_indicator_list_cell,
                    parent, false
                )
                return ActivityIndicatorCellViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.empty_cell,
                    parent, false
                )
                return EmptyCellViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return objects.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is re-derived from the holder's current adapter position, and the casts below
        // rely on getItemViewType and onCreateViewHolder agreeing for that position.
        when (getItemViewType(holder.adapterPosition)) {
            Types.Part -> {
                val viewHolder = holder as PartsListCellViewHolder
                val item = objects[viewHolder.adapterPosition]
                viewHolder.bind(item as PartsModel)
            }
            Types.BannerAd -> {
                val viewHolder = holder as BannerAdViewHolder
                val item = objects[viewHolder.adapterPosition]
                viewHolder.bind(item as PublisherAdView)
            }
            ActivityIndicator -> {
                val moreResultsHolder = holder as ActivityIndicatorCellViewHolder
                moreResultsHolder.bind()
            }

            else -> {
                val emptyCellHolder = holder as EmptyCellViewHolder
                emptyCellHolder.bind()
            }
        }
    }

    /**
     * For the list [part, adView, "ProgressBarToken", "x", 7], this returns 1, 3, 2, 4, 4.
     */
    override fun getItemViewType(position: Int): Int {
        val item = objects[position]
        return when (item) {
            is PartsModel -> Types.Part
            is PublisherAdView -> Types.BannerAd
            is String -> {
                if (item == ProgressBarToken)
                    ActivityIndicator
                else
                    Types.Empty
            }
            else -> Types.Empty
        }
    }

    fun updateRecyclerViewList(objectsList: List<Any>) {
        // Copies into a new list, so later changes to the caller's list do not reach the adapter,
        // then redraws every row.
        objects = objectsList.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Empties the list without notifying, so the view keeps stale rows until the next update or
     * notify call.
     */
    fun clear() {
        objects.clear()
    }

    /**
     * True only when the list is non-empty and its first element is not a marker string: [] and
     * ["ProgressBarToken"] give false, while [part, "ProgressBarToken"] gives true.
     */
    fun hasListings(): Boolean {
        return objects.isNotEmpty() && objects[0] !is String
    }

}
