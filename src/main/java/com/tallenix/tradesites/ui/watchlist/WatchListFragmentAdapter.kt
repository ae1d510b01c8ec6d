/*
 * Feeds a watch list RecyclerView from one mixed list. ListingModel entries become listing cells,
 * the ProgressBarToken string becomes a loading cell, and anything else becomes an empty-state
 * cell. getItemViewType picks the type from each element's runtime class, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder then casts the holder back to that class. Every
 * lateinit listener and environment must be set before the first listing cell is created, because
 * each is passed into every ListCellViewHolder.
 */
package com.tallenix.tradesites.ui.watchlist

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.ui.view.ContactUsListener
import com.tallenix.tradesites.ui.view.RecyclerViewItemListener
import com.tallenix.tradesites.ui.view.WarrantyBadgeListener
import com.tallenix.tradesites.ui.view.WatchListButtonClickListener
import com.tallenix.tradesites.ui.view.viewholder.ActivityIndicatorCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.ListCellViewHolder

class WatchListFragmentAdapter(
    private val firebaseEventHelper: FirebaseEventHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Lateinit vars for setting listeners to be used in ViewHolders
     */
    lateinit var contactUsListener: ContactUsListener
    lateinit var itemClickListener: RecyclerViewItemListener
    lateinit var watchListClickListener: WatchListButtonClickListener
    lateinit var rentalLeaseListener: (listingId: String) -> Unit
    lateinit var openBuyersPremium: (itemId: Long) -> Unit
    lateinit var environment: EnvironmentProvider.Environment
    lateinit var warrantyBadgeListener: WarrantyBadgeListener

    /**
     * Holds listings plus marker entries. It starts empty, so getItemCount is zero until a list is
     * supplied.
     */
    private var objects = mutableListOf<Any>()

    /**
     * View type codes returned by getItemViewType. Any value other than Listing or
     * ActivityIndicator falls to the empty cell in onCreateViewHolder.
     */
    companion object Types {
        const val Listing = 1
        const val ActivityIndicator = 2
        const val Empty = 3
    }

    /**
     * Empties the list without notifying the view, so an update or notify call must follow for the
     * screen to change.
     */
    fun clear() {
        objects.clear()
    }

    /**
     * True only when the first entry is not a String. For example, a list starting with
     * ProgressBarToken counts as having no listings even if listings follow it.
     */
    fun hasListings() : Boolean {
        return objects.isNotEmpty() && objects[0] !is String
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {

            Listing -> {
                ListCellViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.listing_cell, parent, false),
                    contactUsListener,
                    itemClickListener,
                    watchListClickListener,
                    rentalLeaseListener,
                    openBuyersPremium,
                    firebaseEventHelper,
                    environment,
                    warrantyBadgeListener
                )
            }
            ActivityIndicator -> {
                ActivityIndicatorCellViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.activity_indicator_list_cell, parent, false)
                )
            }
            else -> {
                EmptyCellViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.empty_cell, parent, false)
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return objects.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Type and item are read at the position argument.
        when (getItemViewType(position)) {
            Listing -> {
                val listingHolder = holder as ListCellViewHolder
                val listing = objects[position]
                listingHolder.bind(listing as ListingModel)
            }
            ActivityIndicator -> {
                val progress = holder as ActivityIndicatorCellViewHolder
                progress.bind()
            }
            else -> {
                val emptyStateHolder = holder as EmptyCellViewHolder
                emptyStateHolder.bind()
            }
        }
    }

    override fun getItemViewType(position: Int) =
        when {
            objects[position] is ListingModel -> Listing
            // A string other than ProgressBarToken falls through to Empty.
            objects[position] is String && objects[position] == ProgressBarToken -> ActivityIndicator
            else -> Empty
        }

    fun updateRecyclerViewList(objectsList: List<Any>) {
        // This casts rather than copies, so the adapter shares the caller's list and later edits
        // on either side affect both. The list passed in must support removal for itemRemoved to
        // work.
        this.objects = objectsList as MutableList<Any>
        // Full reload: every visible row rebinds, since no diff is computed.
        notifyDataSetChanged()
    }

    fun itemRemoved(index:Int) {
        objects.removeAt(index)
        notifyItemRemoved(index)
        // After the removal, rows from index onward are marked changed so they rebind at their
        // shifted positions. The new list size is passed as the count.
        notifyItemRangeChanged(index, objects.size)
    }
}
