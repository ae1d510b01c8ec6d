/*
 * Backs a paged watch-list screen. A page request resolves the environment domain and the
 * decrypted user id into a TradeSiteWatchListContext, then launches searchWatchList_async, which
 * posts loading, success or error states to listings and joins later pages onto earlier ones.
 * Removal and phone-click tracking build their requests from the same domain and user id, run in
 * coroutines, and report through removeResponse or the log. Only searchWatchList assigns
 * environmentDomain, so a page request must run before removeFromWatchList or logPhoneClick are
 * called.
 */
package com.tallenix.tradesites.ui.watchlist

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.TrackingRepository
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TrackingClick
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteWatchListContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteWatchListPageModel
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes

import javax.inject.Inject

class WatchListFragmentViewModelImpl
@Inject
constructor(
    private val tradeSiteRepository: TradeSiteRepository,
    private val trackingRepository: TrackingRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences
) : BaseViewModel(), WatchListFragmentViewModel {
    // Set on each page request from the environment; read by contextWith and trackingClickWith,
    // which fail with an uninitialized-property error if no request has run yet.
    private lateinit var environmentDomain: String

    private val mutableListings = MutableLiveData<StatefulResource<TradeSiteWatchListPageModel>>()
    private val mutableRemoveResponse = MutableLiveData<StatefulResource<ModelBase>>()
    // The most recent page model that arrived with data, kept so the loading and error states do
    // not lose it.
    private var loadedPage: TradeSiteWatchListPageModel? = null
    override val listings: LiveData<StatefulResource<TradeSiteWatchListPageModel>> = mutableListings
    override var removeResponse: LiveData<StatefulResource<ModelBase>> = mutableRemoveResponse
    // Must be assigned before requestFirstPage or requestNextPage, since searchWatchList reads the
    // domain attributes from it.
    override lateinit var styledAttributes: StyledAttributes
    // Used both as the request size and in the hasMoreData check, so the two stay in step.
    var pageSize: Int = 10
    // The last page that loaded successfully; a failed request leaves it as is, so the next
    // requestNextPage asks for the same page again.
    override var page: Int = 0
    override var hasMoreData: Boolean = false
    var isLoading: Boolean = false

    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    override fun requestFirstPage() {
        searchWatchList(1, pageSize)
    }

    override fun requestNextPage() {
        // Blocks paging while a request is in flight or after the server total has been reached.
        if (!isLoading && hasMoreData) {
            searchWatchList(page + 1, pageSize)
        }
    }

    override fun removeFromWatchList(listingId: Long){
        launch {
            val context = contextWith(listingId)
            removeFromWatchList_async(context)
        }
    }

    // Throws NullPointerException when there is no current value, resource or data. An index at or
    // beyond the list size is ignored. The list is swapped for a copy without that element on the
    // object the LiveData already holds, so no new value is posted.
    override fun listingRemoved(index: Int) {
        if ((listings.value?.resource?.hasData() ?: throw NullPointerException()) && index < (listings.value?.resource?.data
                ?: throw NullPointerException()).listings.size
        ) {
            val newList = ArrayList<ListingModel>()

            newList.addAll(
                (listings.value?.resource?.data ?: throw NullPointerException()).listings
            )
            newList.removeAt(index)
            (listings.value?.resource?.data ?: throw NullPointerException()).listings = newList
        }
    }

    /**
     * Use a Kotlin Coroutine to perform background work. This coroutine will not block the UI thread and will
     * automatically suspend until the request is complete.
     */
        internal suspend fun searchWatchList_async(tradeSiteListContext: TradeSiteWatchListContext) {
            // A second call made while one is running is dropped rather than queued.
            if (isLoading) {
                return
            }
            isLoading = true

        // The listings loaded so far; the loading and error states carry none, so they are kept
        // in loadedPage, which the LiveData's data also is while a page shows.
        val currentList = loadedPage?.listings
        mutableListings.value = StatefulResource.loading()

        // Suspend to perform the request and handle the response.
        val resource = tradeSiteRepository.watchListSearch(tradeSiteListContext)
        if (resource.hasData()) {
            // With pageSize 10 and total 25, page 2 gives 20 < 25, so more data; page 3 gives 30 <
            // 25, so none. A missing total counts as 0, which ends paging.
            hasMoreData = tradeSiteListContext.pageNumber * pageSize < (resource.data?.total ?: 0L)

            // Page 1 replaces whatever was shown, so a refresh starts the list over.
            if (tradeSiteListContext.pageNumber == 1) {
                mutableListings.value = StatefulResource.success(resource)
            } else {
                // Prepends the listings held so far. For example, 10 loaded plus 10 new gives 20
                // in page order.
                resource.data?.listings = (currentList ?: listOf()) + (resource.data?.listings ?: listOf())

                mutableListings.value = StatefulResource.success(resource)
            }

            page = tradeSiteListContext.pageNumber
            // Saved only on success, so a failed load leaves the last good list available for the
            // next append.
            loadedPage = resource.data
        } else {
            mutableListings.value = when {
                resource.isNetworkIssue() -> {
                    StatefulResource<TradeSiteWatchListPageModel>().apply {
                        message = R.string.stateful_resource_issue_network
                        state = StatefulResource.State.ERROR_NETWORK
                    }
                }
                // API issues share the network error state but carry their own message.
                resource.isApiIssue() -> {
                    StatefulResource<TradeSiteWatchListPageModel>().apply {
                        message = R.string.stateful_resource_issue_api
                        state = StatefulResource.State.ERROR_NETWORK
                    }
                }
                else -> {
                    StatefulResource<TradeSiteWatchListPageModel>().apply {
                        message = R.string.stateful_resource_issue_else
                        state = StatefulResource.State.ERROR
                    }
                }
            }
        }
        // Reset on every path, success or failure, so paging can resume.
        isLoading = false
      }

    internal suspend fun removeFromWatchList_async(tradeSiteWatchListContext: TradeSiteWatchListContext) {
        // Update the UI if the view is in a loading state
        mutableRemoveResponse.value = StatefulResource.loading()

        val resource = tradeSiteRepository.watchListRemove(tradeSiteWatchListContext)

        mutableRemoveResponse.value = when {
            // The elvis operator binds tighter than &&, so the null check on success runs only
            // when there is data. In that case a null success throws.
            resource.hasData() && resource.data?.success?: throw NullPointerException() -> {
                StatefulResource.success(resource)
            }
            resource.hasData() && !(resource.data?.success?: throw NullPointerException()) -> {
                StatefulResource<ModelBase>().apply {
                    message = R.string.error_watchlist_remove_failure
                    state = StatefulResource.State.ERROR
                }
            }
            // Network, API and other branches are reached only when the response has no data.
            resource.isNetworkIssue() -> {
                StatefulResource<ModelBase>().apply {
                    message = R.string.stateful_resource_issue_network
                    state = StatefulResource.State.ERROR_NETWORK
                }
            }
            resource.isApiIssue() -> {
                StatefulResource<ModelBase>().apply {
                    message = R.string.stateful_resource_issue_api
                    state = StatefulResource.State.ERROR_NETWORK
                }
            }
            else -> {
                StatefulResource<ModelBase>().apply {
                    message = R.string.stateful_resource_issue_else
                    state = StatefulResource.State.ERROR
                }
            }
        }
    }

    private fun searchWatchList(page: Int, size: Int) {
        // May be null; then the domain is still resolved but no request is sent and no state is
        // posted.
        val decrypted = encryptedSharedPreferences.getDecryptedCentralUserAuthId()

        // Resolve the domain for the current environment from the styled attributes.
        var environment = environmentProvider.environment
        when (environment) {
            EnvironmentProvider.Environment.DEV -> environmentDomain = styledAttributes.getString(R.attr.devDomain)
            EnvironmentProvider.Environment.STG -> environmentDomain = styledAttributes.getString(R.attr.stgDomain)
            EnvironmentProvider.Environment.LIVE -> environmentDomain = styledAttributes.getString(R.attr.liveDomain)
        }

        // Assuming the decrypted ID was retrieved, form and submit the request.
        if (decrypted != null) {
            val tradeSiteListContext = TradeSiteWatchListContext()
            tradeSiteListContext.centralUserAuthID = decrypted
            tradeSiteListContext.domain = environmentDomain
            tradeSiteListContext.pageNumber = page
            tradeSiteListContext.pageSize = size

            launch {
                searchWatchList_async(tradeSiteListContext)
            }
        }
    }

    private fun contextWith(listingId: Long) : TradeSiteWatchListContext {
        val context = TradeSiteWatchListContext()
        // With no stored id, 0 is sent in its place.
        context.centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0L
        context.listingID = listingId
        context.domain = environmentDomain
        return context
    }

    internal suspend fun logPhoneClick_async(trackingClick: TrackingClick) {
        val resource = trackingRepository.logPhoneNumberClick(trackingClick)


        // Without an else branch, a response with no data is not logged.
        when {
            resource.hasData() && resource.data?.success?: throw NullPointerException() -> {
                Log.i("Tracking.API - Log Phone Click", "Success!")
            }
            resource.hasData() && !(resource.data?.success?: throw NullPointerException()) -> {
                Log.e("Tracking - Log Phone Click", "Failure")
            }
        }
    }

    private fun trackingClickWith(listingId: Long, phoneNumber: String, phoneType: String) : TrackingClick {
        val trackingClick = TrackingClick()
        trackingClick.domain = environmentDomain
        trackingClick.centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0L
        trackingClick.listingID = listingId
        trackingClick.phoneNumber = phoneNumber
        trackingClick.phoneType = phoneType

        // Page type is specific to the fragment which the item is clicked from.
        trackingClick.pageTypeID = 7

        return trackingClick
    }

    // Fire and forget: the result is only logged, nothing is posted to the UI.
    override fun logPhoneClick(listingId: Long, phoneNumber: String, phoneType: String){
        launch {
            val trackingClick = trackingClickWith(listingId, phoneNumber, phoneType)
            logPhoneClick_async(trackingClick)
        }
    }


}
