/*
 * Backs a paged listing screen: it loads listing pages, watch-list changes, two ad units and
 * phone-click tracking through repositories, and publishes each result as a StatefulResource in
 * LiveData. A first-page or next-page request resolves the environment domain from styled
 * attributes and asks the location manager for a location. A coroutine then builds a list context,
 * calls the repository, and either replaces or extends the shown listings. The domain, sort id,
 * faceted items and base category are kept in fields and shared by all calls, so styledAttributes
 * and the environment provider must be set, and a listing request made, before ad units,
 * watch-list calls or click logging read the domain. A loading flag and a generation counter stop
 * stale list responses from overwriting newer ones.
 */
package com.tallenix.tradesites.ui.listings

import android.location.Location
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.DoubleClickRepository
import com.tallenix.tradesites.data.api.repository.TrackingRepository
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.DSCRMeInventoryType
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdGroup
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TrackingClick
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListPageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteWatchListContext
import com.tallenix.tradesites.location.LocationManager
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.SettingsPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes

import javax.inject.Inject

class ListFragmentViewModelImpl @Inject constructor(
    private val tradeSiteRepository: TradeSiteRepository,
    private val trackingRepository: TrackingRepository,
    private val doubleClickRepository: DoubleClickRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    private val settingsPreferences: SettingsPreferences,
    private val locationManager: LocationManager
) : BaseViewModel(), ListFragmentViewModel {

    /**
     * Field-injected rather than passed to the constructor; searchListings reads it to pick which
     * styled attribute supplies the domain.
     */
    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    /**
     * Set only in searchListings; being lateinit, any read before the first listing request throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var environmentDomain: String
    override lateinit var styledAttributes: StyledAttributes

    /**
     * The page number of the last list response that had data; requestNextPage asks for the one
     * after it.
     */
    override var page: Int = 0
    override var baseCategoryId: Int = 0
    override var searchingAttachment: Boolean = false

    /**
     * Recomputed from each list response with data; requestNextPage does nothing while it is
     * false.
     */
    override var hasMoreData: Boolean = false

    /**
     * True from the start of a list request until its response is handled; searchListings_async
     * and requestNextPage both consult it to decide whether a new request may start.
     */
    private var isLoading = false
    /**
     * Incremented for each started list request; a response whose captured value no longer matches
     * was superseded and is dropped.
     */
    private var requestGeneration = 0
    /** The receiver of the last location lookup, whose request stops when this is cleared. */
    private var locationReceiver: ((Location?) -> Unit)? = null

    /**
     * Holds the whole accumulated list, because later pages are appended to the listings already
     * stored here.
     */
    private val mutableListings = MutableLiveData<StatefulResource<TradeSiteListPageModel>>()
    private val mutableAddResponse = MutableLiveData<StatefulResource<ModelBase>>()
    private val mutableRemoveResponse = MutableLiveData<StatefulResource<ModelBase>>()
    private val mutableStandardListingAdUnit = MutableLiveData<StatefulResource<DoubleClickAdUnit>>()
    private val mutableListingsBottomAdUnit = MutableLiveData<StatefulResource<DoubleClickAdUnit>>()

    /**
     * These read-only views are what observers see; only this class writes through the mutable
     * holders above.
     */
    override var listings: LiveData<StatefulResource<TradeSiteListPageModel>> = mutableListings
    override var addResponse: LiveData<StatefulResource<ModelBase>> = mutableAddResponse
    override var removeResponse: LiveData<StatefulResource<ModelBase>> = mutableRemoveResponse
    override var standardListingsAdUnit: LiveData<StatefulResource<DoubleClickAdUnit>> = mutableStandardListingAdUnit
    override var listingsBottomAdUnit: LiveData<StatefulResource<DoubleClickAdUnit>> = mutableListingsBottomAdUnit

    override var manufacturerName: String = ""
    override var facetedItemsList: List<WebListingElasticSearchCriterion> = emptyList()

    /**
     * Zero means not yet resolved; getAdUnit fills it once from the siteName attribute and reuses
     * it afterwards.
     */
    private var siteID = 0
    /**
     * One page size serves every request and the hasMoreData calculation.
     */
    private var pageSize = 12

    /**
     * Starts from the stored preference; setSortOrder and verifySortOrder may change it later.
     */
    private var sortId = settingsPreferences.sortId
    /**
     * True while sortId follows the stored preference rather than an explicit choice, which lets
     * verifySortOrder track preference changes.
     */
    private var defaultSortOrderUsed = true

    /**
     * String forms of the base inventory type IDs, because faceted Category values are compared as
     * strings.
     */
    val baseCategoryIds = listOf(
        DSCRMeInventoryType.RECREATIONAL_VEHICLES.typeID.toString(),
        DSCRMeInventoryType.AIRCRAFT.typeID.toString(),
        DSCRMeInventoryType.CONSTRUCTION_EQUIPMENT.typeID.toString(),
        DSCRMeInventoryType.AGRICULTURAL_EQUIPMENT.typeID.toString(),
        DSCRMeInventoryType.TRUCKS.typeID.toString()
    )


    /**
     * Runs one list request and writes its outcome to mutableListings. On data, page 1 replaces
     * the shown list, while other pages are appended to existing, the list captured before the
     * request. Failures become error states that carry a message resource.
     */
    private suspend fun searchListings_async(
        tradeSiteListContext: TradeSiteListContext,
        existing: List<ListingModel>
    ) {

        // Only one listing request runs at a time. A second call made while one is pending is
        // dropped, not queued, unless it asks for the first page, which supersedes the pending
        // request. The flag is cleared only at the end of this method.
        if (isLoading && tradeSiteListContext.pageNumber != 1) {
            return
        }
        isLoading = true
        // Captured before the suspending call so the check after it can tell whether another
        // request started meanwhile.
        val generation = ++requestGeneration

        val response = tradeSiteRepository.list(tradeSiteListContext)

        // A response to a request superseded by a newer one is discarded.
        if (generation != requestGeneration) {
            return
        }

        if (response.hasData()) {

            // Example with pageSize 12 and total 30: page 2 gives 12 ≤ 30 and 24 < 30, so true;
            // page 3 gives 36 < 30, so false. Any total under 12 yields false at once.
            hasMoreData = pageSize <= (response.data?.total ?: 0)
                    && (tradeSiteListContext.pageNumber * pageSize) < (response.data?.total ?: 0)

            page = tradeSiteListContext.pageNumber

            when (tradeSiteListContext.pageNumber) {
                1 -> {
                    mutableListings.value = StatefulResource.success(response)
                }
                else -> {
                    // Rewrites the response data itself, so the published success resource carries
                    // the old listings followed by the new ones.
                    response.data?.listings = existing + (response.data?.listings ?: listOf())
                    mutableListings.value = StatefulResource.success(response)
                }
            }
        }

        else if ( response.isNetworkIssue() ) {
            mutableListings.value = StatefulResource<TradeSiteListPageModel>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        }

        else if ( response.isApiIssue() ) {
            // API issues are published with the ERROR_NETWORK state as well, told apart from
            // network issues only by the message resource.
            mutableListings.value = StatefulResource<TradeSiteListPageModel>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        }

        else {
            mutableListings.value = StatefulResource<TradeSiteListPageModel>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }

        // Reached after any handled response, which lets the next page be requested.
        isLoading = false
    }

    /**
     * Publishes loading first, then success only when the response has data whose success flag is
     * true. Data with a false flag becomes ERROR with the add-failure message. The early returns
     * mean the network and API checks below only see responses without data.
     */
    private suspend fun addToWatchList_async(
        tradeSiteWatchListContext: TradeSiteWatchListContext
    ) {

        mutableAddResponse.value = StatefulResource.loading()

        val response = tradeSiteRepository.watchListAdd(tradeSiteWatchListContext)

        if (response.hasData() && response.data!!.success!!) {
            mutableAddResponse.value = StatefulResource.success(response)
            return
        }

        else if (response.hasData() && !response.data!!.success!!) {
            mutableAddResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.error_watchlist_add_failure
                state = StatefulResource.State.ERROR
            }
            return
        }

        else if ( response.isNetworkIssue() ) {
            mutableAddResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        }

        else if ( response.isApiIssue() ) {
            mutableAddResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        }

        else {
            mutableAddResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
    }

    /**
     * Follows the same steps as addToWatchList_async for removal, publishing to
     * mutableRemoveResponse with the removal failure message.
     */
    private suspend fun removeFromWatchList_async(
        tradeSiteWatchListContext: TradeSiteWatchListContext
    ) {

        mutableRemoveResponse.value = StatefulResource.loading()

        val response = tradeSiteRepository.watchListRemove(tradeSiteWatchListContext)

        if (response.hasData() && response.data!!.success!!) {
            mutableRemoveResponse.value = StatefulResource.success(response)
            return
        }

        else if (response.hasData() && !response.data!!.success!!) {
            mutableRemoveResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.error_watchlist_remove_failure
                state = StatefulResource.State.ERROR
            }
            return
        }

        else if ( response.isNetworkIssue() ) {
            mutableRemoveResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        }

        else if ( response.isApiIssue() ) {
            mutableRemoveResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        }

        else {
            mutableRemoveResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
    }

    /**
     * Requests the ad unit for the standard listings slot, or for the attachments slot when
     * searchingAttachment is set, passing baseCategoryId in two argument positions.
     */
    private suspend fun getStandardListingsAdUnit_async() {

        mutableStandardListingAdUnit.value = StatefulResource.loading()

        val adGroup =
            if (searchingAttachment)
                DoubleClickAdGroup.AttachmentsComponents.adGroup
            else
                DoubleClickAdGroup.StandardListings.adGroup

        val response = doubleClickRepository.getAdUnit(
            adGroup, siteID, baseCategoryId, environmentDomain, baseCategoryId
        )

        if (response.hasData()) {
            mutableStandardListingAdUnit.value = StatefulResource.success(response).also {
                // On success, the ad unit's categoryID is overridden from the faceted items.
                // Example: Category values holding a base type ID and then "245" yield 245. A
                // value of zero or below sets null, and with no qualifying value the categoryID
                // from the response stays.
                it.resource?.data?.let { adUnit ->
                    // first selected category that is not a base inventory type
                    facetedItemsList
                        .filter { item -> item.name == "Category" }
                        .firstOrNull()
                        ?.values
                        ?.filterNot { itemId -> baseCategoryIds.contains(itemId) }
                        ?.firstOrNull()
                        ?.toInt()
                        ?.let { itemId -> adUnit.categoryID = if (itemId > 0) itemId else null }
                }
            }
        }

        else if ( response.isNetworkIssue() ) {
            mutableStandardListingAdUnit.value = StatefulResource<DoubleClickAdUnit>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        }

        else if ( response.isApiIssue() ) {
            mutableStandardListingAdUnit.value = StatefulResource<DoubleClickAdUnit>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        }

        else {
            mutableStandardListingAdUnit.value = StatefulResource<DoubleClickAdUnit>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
    }

    /**
     * Same flow as the standard ad unit but for the bottom slot, using the bottom ad groups and
     * publishing the response unchanged.
     */
    private suspend fun getListingsBottomAdUnit_async() {

        mutableListingsBottomAdUnit.value = StatefulResource.loading()

        val adGroup =
            if (searchingAttachment)
                DoubleClickAdGroup.AttachmentsComponents_Bottom.adGroup
            else
                DoubleClickAdGroup.Listings_Bottom.adGroup

        val response = doubleClickRepository.getAdUnit(
            adGroup, siteID, baseCategoryId, environmentDomain, baseCategoryId
        )

        if (response.hasData()) {
            mutableListingsBottomAdUnit.value = StatefulResource.success(response)
        }

        else if ( response.isNetworkIssue() ) {
            mutableListingsBottomAdUnit.value = StatefulResource<DoubleClickAdUnit>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        }

        else if ( response.isApiIssue() ) {
            mutableListingsBottomAdUnit.value = StatefulResource<DoubleClickAdUnit>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        }

        else {
            mutableListingsBottomAdUnit.value = StatefulResource<DoubleClickAdUnit>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
    }

    /**
     * The tracking result is only written to the log and never published, so observers get nothing
     * from it.
     */
    private suspend fun logPhoneClick_async(trackingClick: TrackingClick) {

        val response =  trackingRepository.logPhoneNumberClick(trackingClick)

        // Only responses with data and a success flag are logged. Network and API issues pass
        // without any log line.
        if (response.hasData() && response.data?.success == true) {
            Log.i("Tracking.API - Log Phone Click", "Success!")
        } else if (response.hasData() && response.data?.success == false) {
            Log.e("Tracking - Log Phone Click", "Failure")
        }
    }

    /**
     * Recomputes environmentDomain on every request from the attribute that matches the current
     * environment, before any context is built.
     */
    private fun searchListings(page: Int, size: Int) {

        environmentDomain =
            when (environmentProvider.environment) {
                EnvironmentProvider.Environment.DEV ->
                    styledAttributes.getString(R.attr.devDomain)

                EnvironmentProvider.Environment.STG ->
                    styledAttributes.getString(R.attr.stgDomain)

                EnvironmentProvider.Environment.LIVE ->
                    styledAttributes.getString(R.attr.liveDomain)
            }

        // Read before mutableListings is replaced by the loading state below, so the list shown
        // now is what a later page is appended to.
        val listings = mutableListings.value?.resource?.data?.listings ?: listOf()

        // Runs when the location manager delivers a location; a null location sends 0.0 for both
        // coordinates.
        val withLocation : (Location?) -> Unit = {
            launch {

                val tradeSiteListContext = contextWith(
                    page, size,
                    it?.latitude ?: 0.0,
                    it?.longitude ?: 0.0
                )

                searchListings_async(tradeSiteListContext, listings)
            }
        }

        mutableListings.value = StatefulResource.loading()
        // Kept so onCleared can detach this receiver from the location manager.
        locationReceiver = withLocation
        locationManager.getLocation(withLocation)
    }

    /**
     * Missing decrypted user IDs are sent as 0L, and a baseCategoryId of 0 sends no scope category
     * list at all.
     */
    private fun contextWith(page: Int, size: Int, lat: Double, lon: Double): TradeSiteListContext {

        return TradeSiteListContext().also {
            it.domain = environmentDomain
            it.centralUserAuthID = encryptedSharedPreferences.decryptedCentralUserAuthId ?: 0L
            it.isSearchingAttachment = searchingAttachment
            it.pageNumber = page
            it.pageSize = size
            it.sortID = sortId
            it.latitude = lat
            it.longitude = lon
            it.crmid = encryptedSharedPreferences.decryptedCrmid ?: 0L
            it.facetedItems = facetedItemsList
            it.currentScopeCategoryIDs =
                if (baseCategoryId != 0)
                    listOf(baseCategoryId)
                else
                    null
        }
    }

    /**
     * Builds the watch-list request from the current domain and user ID, with 0L when the user ID
     * is missing.
     */
    private fun contextWith(listingId: Long): TradeSiteWatchListContext {

        return TradeSiteWatchListContext().also {
            it.centralUserAuthID = encryptedSharedPreferences.decryptedCentralUserAuthId ?: 0L
            it.listingID = listingId
            it.domain = environmentDomain
        }
    }

    /**
     * Builds the click record from the current domain and user ID; pageTypeID is the same constant
     * for every click logged from here.
     */
    private fun trackingClickWith(listingId: Long, phoneNumber: String, phoneType: String): TrackingClick {

        return TrackingClick().also {
            it.domain = environmentDomain
            it.centralUserAuthID = encryptedSharedPreferences.decryptedCentralUserAuthId ?: 0L
            it.listingID = listingId
            it.phoneNumber = phoneNumber
            it.phoneType = phoneType
            it.pageTypeID = 3
        }
    }

    /**
     * Picks up a changed stored sort only while the default was in use, so an explicit choice made
     * through setSortOrder survives preference changes.
     */
    private fun verifySortOrder() {
        if (sortId != settingsPreferences.sortId && defaultSortOrderUsed) {
            sortId = settingsPreferences.sortId
        }
    }

    // ListFragmentViewModel
    override fun requestFirstPage() {
        // The sort is refreshed first so the new first page uses the current preference.
        verifySortOrder()
        searchListings(1, pageSize)
    }

    override fun requestNextPage() {
        // Skips while a request is loading or the last response showed no further pages; otherwise
        // it asks for the page after the last one loaded.
        if (!isLoading && hasMoreData) searchListings(page.inc(), pageSize)
    }

    /**
     * Example with a stored sort of 5: setSortOrder(0) gives sortId 5 and default true,
     * setSortOrder(3) gives 3 and false, and setSortOrder(5) gives 5 and true. The change takes
     * effect on the next request.
     */
    override fun setSortOrder(sortId: Int) {
        this.sortId =
            if (sortId != 0) sortId
            else settingsPreferences.sortId
        this.defaultSortOrderUsed = (this.sortId == settingsPreferences.sortId)
    }

    override val sortOrder: Int get() {
        return sortId
    }

    /**
     * Flips the flag on the matching listing object inside the current LiveData value, in place.
     * No new value is posted, so observers are not notified, and an unknown id changes nothing.
     */
    override fun updateWatchListStatus(listindId: Long, isOnWatchList: Boolean) {

        if (listings.value?.resource?.hasData() == true) {

            listings.value?.resource?.data?.listings
                ?.firstOrNull {
                    it.listingID == listindId
                }?.isOnWatchList = isOnWatchList
        }
    }

    /**
     * The context is built inside the coroutine, so the domain and user ID are read when it runs.
     */
    override fun addToWatchList(listingId: Long) {

        launch {
            val tradeSiteWatchListContext = contextWith(listingId)
            addToWatchList_async(tradeSiteWatchListContext)
        }
    }

    override fun removeFromWatchList(listingId: Long) {

        launch {
            val tradeSiteWatchListContext = contextWith(listingId)
            removeFromWatchList_async(tradeSiteWatchListContext)
        }
    }

    /**
     * Resolves siteID once from the siteName attribute, then launches the ad load that matches the
     * group id; ids other than 1 and 6 do nothing.
     */
    override fun getAdUnit(doubleClickAdGroup: DoubleClickAdGroup) {

        if (siteID == 0) {
            val siteName = styledAttributes.getString(R.attr.siteName)
            siteID = SiteNames.valueOf(siteName).value
        }

        when (doubleClickAdGroup.adGroupId) {

            1 -> launch {
                getStandardListingsAdUnit_async()
            }

            6 -> launch {
                getListingsBottomAdUnit_async()
            }
        }
    }

    override val targetingKeys: List<Pair<String,List<String>>> get() {

        val pairs = mutableListOf<Pair<String,List<String>>>()

        val iterator = facetedItemsList.iterator()

        while (iterator.hasNext()) {
            val item = iterator.next()

            // Because && binds tighter than ||, the already-present check covers only Category.
            // Year, ModelGroup, Model and Manufacturer are added each time they occur, and
            // criteria with other names are skipped.
            if (
                !pairs.any { it.first == item.name }
                    && item.name == "Category"
                || item.name == "Year"
                || item.name == "ModelGroup"
                || item.name == "Model"
                || item.name == "Manufacturer"
            ) {
                if (item.name == "Year") {

                    val years = mutableListOf<String>()

                    // year values come as "min*max"
                    val minYear = item.values[0].split("*")
                    // Example: "2015*2018" yields "2015" through "2018", and "2019" alone yields
                    // just "2019". A start above the end gives an empty list.
                    val startYear = minYear[0].toDouble().toInt()
                    val endYear = minYear.getOrNull(1)?.toDoubleOrNull()?.toInt() ?: startYear

                    for (y in startYear..endYear) {
                        years.add(y.toString())
                    }

                    pairs.add(Pair(item.name, years))
                } else {
                    // Non-year criteria pass their values through unchanged.
                    pairs.add(Pair(item.name, item.values))
                }
            }
        }

        return pairs
    }

    /**
     * The click record is built inside the coroutine and sent to the tracking repository.
     */
    override fun logPhoneClick(listingId: Long, phoneNumber: String, phoneType: String) {

        launch {
            val trackingClick = trackingClickWith(listingId, phoneNumber, phoneType)
            logPhoneClick_async(trackingClick)
        }
    }

    override fun onCleared() {
        // Detaches the last location receiver from the location manager before the base clean-up
        // runs.
        locationReceiver?.let { locationManager.removeUpdates(it) }
        super.onCleared()
    }
}
