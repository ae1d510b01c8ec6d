/*
 * Backs the home screen's list, where each entry in one mixed list picks its own row type.
 * getItemViewType reads an entry's runtime type or marker string and returns a type code.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the entry back to
 * the same type. The three lateinit callbacks must be set before the RecyclerView first creates or
 * binds a holder. updateRecyclerViewList replaces the whole content and adds attachment groups
 * taken from the first entry, while insert and append add single entries; every change calls
 * notifyDataSetChanged, so all rows rebind.
 */
package com.tallenix.tradesites.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.extensions.getAttachments
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.Brand
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.PartsAndSalvagedListener
import com.tallenix.tradesites.ui.view.viewholder.ActivityIndicatorCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.BannerAdViewHolder
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomeAvionicsGroupViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomeCategoryGroupViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomeComponentGroupViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomeLatestGroupViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomePartsGroupViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomePopularGroupViewHolder

/**
 * appName is passed on to the category and popular-brand holders; siteName is used only to split
 * out attachment groups in updateRecyclerViewList.
 */
class HomeFragmentAdapter(private val appName: String, private val siteName: SiteNames) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    /**
     * Entries are shown in list order and may be lists of model objects, a PublisherAdView, or one
     * of the marker strings.
     */
    private var objects = mutableListOf<Any>()
    /**
     * Read in onBindViewHolder, while viewAllClicked and partsAndSalvagedListener are read when
     * holders are created; any of them still unset at that point throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemClickListener: HomeRecyclerViewListener
    lateinit var viewAllClicked: () -> Unit
    lateinit var partsAndSalvagedListener: PartsAndSalvagedListener

    /**
     * These codes must agree across getItemViewType, onCreateViewHolder and onBindViewHolder,
     * since each holder is cast by the code its entry yields.
     */
    companion object Types {
        const val HomeCategoryGroup = 1
        const val HomePopularBrandsGroup = 2
        const val HomePrimaryAttachmentsGroup = 3
        const val HomeLatestAddedGroup = 4
        const val HomePartsGroup = 5
        const val HomeSecondaryAttachmentsGroup = 6
        const val BannerAd = 7
        const val ActivityIndicator = 8
        const val Empty = 9
    }

    /**
     * Any code not matched earlier, including Empty, falls through to the empty cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        if (viewType == HomeCategoryGroup) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_category_cell, parent, false)
            return HomeCategoryGroupViewHolder(view, parent.context, appName, viewAllClicked)
        } else if (viewType == HomeLatestAddedGroup) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_latest_added_group_cell, parent, false)
            return HomeLatestGroupViewHolder(view)
        } else if (viewType == HomePopularBrandsGroup) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_popular_group_cell, parent, false)
            return HomePopularGroupViewHolder(view, appName)
        } else if (viewType == HomePrimaryAttachmentsGroup) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_component_group_cell, parent, false)
            return HomeComponentGroupViewHolder(view, parent.context)
        } else if (viewType == HomePartsGroup) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_parts_group_cell, parent, false)
            return HomePartsGroupViewHolder(view, parent.context, partsAndSalvagedListener)
        } else if (viewType == HomeSecondaryAttachmentsGroup) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_avionics_group_cell, parent, false)
            return HomeAvionicsGroupViewHolder(view, parent.context)
        } else if (viewType == BannerAd) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.banner_ad_cell, parent, false)
            return BannerAdViewHolder(view)
        } else if (viewType == ActivityIndicator) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.activity_indicator_list_cell, parent, false)
            return ActivityIndicatorCellViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.empty_cell, parent, false)
            return EmptyCellViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return objects.count()
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // The type is worked out again from objects, so the cast below holds only while the entry
        // at this position still yields the type the holder was made for.
        val itemViewType = getItemViewType(holder.adapterPosition)
        if (itemViewType == HomeCategoryGroup) {
            val h = holder as HomeCategoryGroupViewHolder
            // The element type is not checked here; listViewType judged it by the first element
            // only.
            val list = objects[h.adapterPosition] as List<WebListingHomePageCategory>
            h.bind(list, itemClickListener)
        } else if (itemViewType == HomePopularBrandsGroup) {
            val h = holder as HomePopularGroupViewHolder
            val list = objects[h.adapterPosition] as List<Brand>
            h.bind(list, itemClickListener)
        } else if (itemViewType == HomePrimaryAttachmentsGroup) {
            val h = holder as HomeComponentGroupViewHolder
            val list = objects[h.adapterPosition] as List<WebListingHomePageCategory>
            h.bind(list, itemClickListener)
        } else if (itemViewType == HomePartsGroup) {
            val h = holder as HomePartsGroupViewHolder
            // The parts cell takes no data; its entry is just PartsToken.
            h.bind(itemClickListener)
        } else if (itemViewType == HomeSecondaryAttachmentsGroup) {
            val h = holder as HomeAvionicsGroupViewHolder
            val list = objects[h.adapterPosition] as List<WebListingHomePageCategory>
            h.bind(list, itemClickListener)
        } else if (itemViewType == HomeLatestAddedGroup) {
            val h = holder as HomeLatestGroupViewHolder
            val list = objects[h.adapterPosition] as List<ListingModel>
            h.bind(list, itemClickListener)
        } else if (itemViewType == BannerAd) {
            val h = holder as BannerAdViewHolder
            // The ad view is kept in the list itself and handed to the holder to show.
            val adView = objects[h.adapterPosition] as PublisherAdView
            h.bind(adView)
        } else if (itemViewType == ActivityIndicator) {
            val h = holder as ActivityIndicatorCellViewHolder
            h.bind()
        } else {
            val h = holder as EmptyCellViewHolder
            h.bind()
        }
    }

    override fun getItemViewType(position: Int): Int {
        val o = objects[position]
        // Lists are tested first, so their first element, not the list itself, decides the row
        // type.
        if (o is List<*>) {
            return listViewType(o)
        } else if (o is WebListingHomePageCategory) {
            return HomeCategoryGroup
        } else if (o is PublisherAdView) {
            return BannerAd
        } else if (o is String && o == PartsToken) {
            return HomePartsGroup
        } else if (o is String && o == ProgressBarToken) {
            return ActivityIndicator
        } else {
            return Empty
        }
    }

    /**
     * index must lie in 0..size, or MutableList.add throws IndexOutOfBoundsException.
     */
    fun insert(item: Any, index: Int) {
        objects.add(index, item)
        notifyDataSetChanged()
    }

    /**
     * A non-list or empty argument leaves the adapter empty but still notifies. The first entry
     * must be a List of WebListingHomePageCategory. Example: [categories, PartsToken, brands]
     * gives index 3; components go in at 3, then avionics at 3 pushes them to 4, giving
     * [categories, PartsToken, brands, avionics, components].
     */
    fun updateRecyclerViewList(recyclerViewItems: Any) {
        objects.clear()
        if (recyclerViewItems is List<*>) {
            if (recyclerViewItems.isNotEmpty()) {
                objects.addAll(recyclerViewItems as List<Any>)
                // Attachment groups go one slot further down when the parts cell is present
                val index = if (objects.contains(PartsToken)) 3 else 2
                val mainList = recyclerViewItems[0] as List<WebListingHomePageCategory>
                val (avionics, components) = mainList.getAttachments(siteName)
                if (components.isNotEmpty()) {
                    objects.add(index, components)
                }
                // avionics is always added; if it is empty, listViewType maps it to an Empty row.
                objects.add(index, avionics)
            }
        }
        notifyDataSetChanged()
    }

    fun append(item: Any) {
        // Adds at the end, the same as add(item).
        objects.add(objects.count(), item)
        notifyDataSetChanged()
    }

    /**
     * A list whose first entry is a marker string, such as a lone ProgressBarToken, counts as
     * having no items.
     */
    fun hasItems() = objects.isNotEmpty() && objects[0] !is String

    /**
     * Only the first element is checked. A category with sectionGroupID 5 and categoryID 30100
     * gives the secondary attachments group; sectionGroupID 5 with any other categoryID gives the
     * primary group; any other sectionGroupID gives the category group. An empty list gives Empty.
     */
    private fun listViewType(item: List<*>): Int {
        if (item.isNotEmpty() && item[0] is WebListingHomePageCategory) {
            val value = (item[0] as WebListingHomePageCategory)
            if (value.sectionGroupID == 5) {
                val item = (item[0] as WebListingHomePageCategory)
                if (item.categoryID == 30100) {
                    return HomeSecondaryAttachmentsGroup
                }
                return HomePrimaryAttachmentsGroup
            } else {
                return HomeCategoryGroup
            }
        } else if (item.isNotEmpty() && item[0] is Brand) {
            return HomePopularBrandsGroup
        } else if (item.isNotEmpty() && item[0] is ListingModel) {
            return HomeLatestAddedGroup
        } else {
            return Empty
        }
    }
}
