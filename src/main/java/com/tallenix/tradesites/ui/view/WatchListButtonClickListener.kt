package com.tallenix.tradesites.ui.view

/**
 * Callback pair for adding or removing a listing by id, given the row's adapter position.
 */
interface WatchListButtonClickListener {
    fun addToWatchList(listingID: Long, adapterPosition: Int)
    fun removeFromWatchList(listingID: Long, adapterPosition: Int)
}
