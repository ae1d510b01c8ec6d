/*
 * Sets out the state and actions of the listings screen: paged listing results, sort and filter
 * settings, ad units and ad targeting, watch-list changes and phone-click logging. Results come
 * back as LiveData of StatefulResource, while the functions trigger the work.
 */
package com.tallenix.tradesites.ui.listings

import androidx.lifecycle.LiveData
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdGroup
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListPageModel
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes

interface ListFragmentViewModel {
    var listingsBottomAdUnit: LiveData<StatefulResource<DoubleClickAdUnit>>
    var standardListingsAdUnit: LiveData<StatefulResource<DoubleClickAdUnit>>

    var styledAttributes: StyledAttributes

    /**
     * page and hasMoreData are writable alongside requestFirstPage and requestNextPage, so paging
     * position is kept as shared state on the model.
     */
    var page: Int
    var hasMoreData: Boolean
    var listings: LiveData<StatefulResource<TradeSiteListPageModel>>

    var baseCategoryId: Int

    var manufacturerName: String
    var searchingAttachment: Boolean
    var facetedItemsList: List<WebListingElasticSearchCriterion>

    /**
     * Sort order is readable through sortOrder but can only be changed through this setter, which
     * defaults to 0.
     */
    fun setSortOrder(sortId: Int = 0)
    val sortOrder: Int

    /**
     * Each key is paired with a nullable list of values.
     */
    val targetingKeys: List<Pair<String, List<String>?>>

    /**
     * Returns nothing; the only ad outputs declared here are the two ad-unit LiveData fields.
     */
    fun getAdUnit(doubleClickAdGroup: DoubleClickAdGroup)

    var addResponse: LiveData<StatefulResource<ModelBase>>
    var removeResponse: LiveData<StatefulResource<ModelBase>>

    fun requestFirstPage()
    fun requestNextPage()

    fun addToWatchList(listingId: Long)
    fun removeFromWatchList(listingId: Long)
    /**
     * Takes the desired state explicitly, unlike add and remove, which each imply one direction.
     */
    fun updateWatchListStatus(listingId: Long, isOnWatchList: Boolean)

    fun logPhoneClick(listingId: Long, phoneNumber: String, phoneType: String)
}
