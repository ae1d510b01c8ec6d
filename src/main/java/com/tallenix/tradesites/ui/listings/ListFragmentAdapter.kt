/*
 * Keeps the caller's raw objects and the ad views apart; rebuild merges them into items, the list
 * that RecyclerView actually reads. Every change, whether a new page, a new ad or a clear, goes
 * through rebuild and a full notifyDataSetChanged. All listener setters and setEnvironment must
 * run before the first listing row is created, since the listing holder takes every one of them.
 */
package com.tallenix.tradesites.ui.listings

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.ui.view.ContactUsListener
import com.tallenix.tradesites.ui.view.RecyclerViewItemListener
import com.tallenix.tradesites.ui.view.WarrantyBadgeListener
import com.tallenix.tradesites.ui.view.WatchListButtonClickListener
import com.tallenix.tradesites.ui.view.viewholder.ActivityIndicatorCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.BannerAdViewHolder
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.ListCellViewHolder
import com.tallenix.tradesites.ui.watchlist.ProgressBarToken

/**
 * The listing list: listing rows, the trailing progress row and ad rows. Ads are kept apart from
 * the listings, so each page's list update keeps them; ad k sits before listing k * ListingsPerAd.
 */
class ListFragmentAdapter(
    private val firebaseEventHelper: FirebaseEventHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var contactUsListener: ContactUsListener
    private lateinit var itemClickListener: RecyclerViewItemListener
    private lateinit var watchListClickListener: WatchListButtonClickListener
    private lateinit var rentalLeaseListener: (url: String) -> Unit
    private lateinit var openBuyersPremium: (listingId: Long) -> Unit
    private lateinit var environment: EnvironmentProvider.Environment
    private lateinit var warrantyBadgeListener: WarrantyBadgeListener

    /**
     * The caller's list as given: listings and any other objects, such as the token strings.
     */
    private var objects = mutableListOf<Any>()
    private val ads = mutableListOf<PublisherAdView>()
    /**
     * The merged result; every position in the overrides below indexes this list, not objects.
     */
    private var items = listOf<Any>()

    companion object Types {
        const val Listing = 1
        const val ActivityIndicator = 2
        const val BannerAd = 3
        const val Empty = 4
        // Also sets the ad spacing: one ad slot per 12 listings.
        const val ListingsPerAd = 12
    }

    fun setItemClickListener(listener: RecyclerViewItemListener) { itemClickListener = listener }
    fun setContactUsListener(listener: ContactUsListener) { contactUsListener = listener }
    fun setWatchListClickListener(listener: WatchListButtonClickListener) { watchListClickListener = listener }
    fun setRentalLeaseListener(listener: (url: String) -> Unit) { rentalLeaseListener = listener }
    fun setOpenBuyersPremium(listener: (listingId: Long) -> Unit) { openBuyersPremium = listener }
    fun setEnvironment(environment: EnvironmentProvider.Environment) { this.environment = environment }
    fun setWarrantyBadgeListener(listener: WarrantyBadgeListener) { warrantyBadgeListener = listener }

    fun clear() {
        objects.clear()
        // Ads are dropped too, so the next list fills ad slots from 0 again.
        ads.clear()
        rebuild()
    }

    fun hasListings(): Boolean {
        // The tokens are Strings, so a list holding only the progress or empty token counts as
        // having no listings.
        return objects.isNotEmpty() && objects[0] !is String
    }

    fun updateRecyclerViewList(objectsList: List<Any>) {
        // Copied into a new mutable list; ads already taken are kept and spread over it again.
        objects = objectsList.toMutableList()
        rebuild()
    }

    /**
     * An ad is taken only once the listings reach its slot, so an ad unit delivered again (e.g.
     * when the screen resumes) does not pile up ad rows.
     */
    fun placeAd(adView: PublisherAdView) {
        val listingCount = objects.count { it is ListingModel }
        // Example: with 5 listings and no ads, 0 <= 5 takes the first ad; a second needs 12
        // listings, since 12 <= 5 fails.
        if (listingCount > 0 && ads.size * ListingsPerAd <= listingCount) {
            ads.add(adView)
            rebuild()
        }
    }

    private fun rebuild() {
        val listings = objects.filterIsInstance<ListingModel>()
        val merged = mutableListOf<Any>()
        // Ad n goes before listing n * 12; for example, 25 listings and 2 ads give ad0, listings 0
        // to 11, ad1, listings 12 to 24.
        listings.forEachIndexed { index, listing ->
            if (index % ListingsPerAd == 0) ads.getOrNull(index / ListingsPerAd)?.let { merged.add(it) }
            merged.add(listing)
        }
        // When the listings fill their slots exactly, the next ad has no listing to precede and
        // goes after the last one; for example, 12 listings and 2 ads put ad1 at the end, which is
        // the case placeAd allows at 12 <= 12.
        if (listings.isNotEmpty() && listings.size % ListingsPerAd == 0) {
            ads.getOrNull(listings.size / ListingsPerAd)?.let { merged.add(it) }
        }
        // the progress or empty token follows the listings
        merged.addAll(objects.filterNot { it is ListingModel })
        items = merged
        // A full refresh, since every row after an inserted ad shifts position.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            Listing -> ListCellViewHolder(
                inflater.inflate(R.layout.listing_cell, parent, false),
                contactUsListener,
                itemClickListener,
                watchListClickListener,
                rentalLeaseListener,
                openBuyersPremium,
                firebaseEventHelper,
                environment,
                warrantyBadgeListener
            )
            ActivityIndicator -> ActivityIndicatorCellViewHolder(
                inflater.inflate(R.layout.activity_indicator_list_cell, parent, false)
            )
            BannerAd -> BannerAdViewHolder(inflater.inflate(R.layout.banner_ad_cell, parent, false))
            else -> EmptyCellViewHolder(inflater.inflate(R.layout.empty_cell, parent, false))
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because getItemViewType picks the holder from the same item's type.
        when (holder) {
            is ListCellViewHolder -> holder.bind(items[position] as ListingModel)
            is BannerAdViewHolder -> holder.bind(items[position] as PublisherAdView)
            is ActivityIndicatorCellViewHolder -> holder.bind()
            is EmptyCellViewHolder -> holder.bind()
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when {
            item is ListingModel -> Listing
            item is PublisherAdView -> BannerAd
            // Only the exact ProgressBarToken shows a spinner; any other String, or any other
            // object, gets an empty row.
            item is String && item == ProgressBarToken -> ActivityIndicator
            else -> Empty
        }
    }
}
