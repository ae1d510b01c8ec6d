package com.tallenix.tradesites.ui.view

import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames

/**
 * Listenes to what your do with the recyclerview objects
 */
interface RecyclerViewItemListener {

    /**
     * Notifies us which listing you selected
     * @param listingId the ID of the listing tapped
     */
    fun onItemSelected(listingId: Long, displayGroup: String)

    /**
     * The site you're looking at
     */
    val siteName: SiteNames?
}
