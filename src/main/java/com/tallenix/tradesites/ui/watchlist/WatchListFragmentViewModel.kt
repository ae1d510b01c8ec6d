package com.tallenix.tradesites.ui.watchlist

import androidx.lifecycle.LiveData
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteWatchListPageModel
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes

interface WatchListFragmentViewModel {

  val listings: LiveData<StatefulResource<TradeSiteWatchListPageModel>>

  var styledAttributes: StyledAttributes

  /**
   * Callers should check this before calling requestNextPage, so paging stops once the last page
   * has been loaded.
   */
  var hasMoreData: Boolean

  fun requestFirstPage()

  fun requestNextPage()

  /**
   * The Page to View
   */
  var page: Int

  /**
   * Logs the Listing Phone Click
   *
   * @param listingId The ID of the Listing
   * @param phoneNumber the phone number that was clicked
   * @param phoneType the phone type that was clicked
   */
  fun logPhoneClick(
    listingId: Long,
    phoneNumber: String,
    phoneType: String,
  )

  /**
   * Removes the  Listing by the ID from the Watch List
   *
   * @param listingId the ID of the listing
   */
  fun removeFromWatchList(listingId: Long)

  /**
   * This holds the result of the most recent removeFromWatchList call.
   */
  var removeResponse: LiveData<StatefulResource<ModelBase>>

  /**
   * The index is the position of the removed listing in the currently loaded list, not its listing
   * ID.
   */
  fun listingRemoved(index: Int)

}
