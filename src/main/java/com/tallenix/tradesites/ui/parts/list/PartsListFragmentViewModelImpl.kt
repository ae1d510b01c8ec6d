/*
 * Runs a paged parts search and phone-click tracking for a parts list screen. requestFirstPage and
 * requestNextPage build a TradeSitePartsContext from the public filter fields, the environment's
 * domain and the stored crmid, then launch a coroutine that calls the repository and publishes
 * loading, success or error resources through parts. isLoading, page, hasMoreData and loadedPage
 * are shared between the request methods and the coroutine, and later pages are appended to
 * loadedPage's parts. styledAttributes must be set before any request, and environmentDomain is
 * only assigned by a search, so a search must run before logPhoneClick.
 */
package com.tallenix.tradesites.ui.parts.list

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.TrackingRepository
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TrackingClick
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsPageModel
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes
import javax.inject.Inject

class PartsListFragmentViewModelImpl @Inject constructor(
    private val tradeSiteRepository: TradeSiteRepository,
    private val trackingRepository: TrackingRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences
) : BaseViewModel(), PartsListFragmentViewModel {

    /**
     * Field-injected and read on every search to pick which styled attribute supplies the domain.
     */
    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    /**
     * Must be assigned by the owner before the first request; reading an unset lateinit throws.
     */
    override lateinit var styledAttributes: StyledAttributes

    private val mutableParts = MutableLiveData<StatefulResource<TradeSitePartsPageModel>>()

    /**
     * Callers see the read-only LiveData type while only this class posts through mutableParts.
     */
    override var parts: LiveData<StatefulResource<TradeSitePartsPageModel>> = mutableParts

    override var searchType: String = PartsModel.eSearchType.Start.name
    override var partNumber: String = ""
    override var keyWords: String = ""
    override var condition: String = ""
    override var currencyCode: String = ""
    /**
     * Sent with every request and used as the divisor-free bound in the hasMoreData check.
     */
    private var pageSize: Int = 25
    /**
     * Last page number that loaded successfully, 0 before any success; the next request asks for
     * page + 1.
     */
    override var page: Int = 0
    private var isLoading: Boolean = false
    /**
     * Holds the last successful page so its parts can be prefixed to the next page's parts.
     */
    private var loadedPage: TradeSitePartsPageModel? = null
    override var hasMoreData: Boolean = false
    private lateinit var environmentDomain: String

    private suspend fun searchParts_async(
        tradeSitePartsContext: TradeSitePartsContext
    ) {
        // ignore the request while another one is still running
        if (isLoading) return
        // Set before the suspending call so a second launch returns early; it is cleared only
        // after the result is handled.
        isLoading = true

        // capture current state
        val oldData = loadedPage?.parts

        // change UI to reflect loading state
        mutableParts.value = StatefulResource.loading()
        // perform search api call

        val result = tradeSiteRepository.partsList(tradeSitePartsContext)

        if (result.hasData()) {
            // more pages exist only while the loaded items are fewer than the total
            hasMoreData = if (pageSize > (result.data?.total ?: 0)) {
                false
            } else {
                tradeSitePartsContext.pageNumber * pageSize < (result.data?.total ?: 0)
            }
            page = tradeSitePartsContext.pageNumber
            loadedPage = result.data
            if (tradeSitePartsContext.pageNumber == 1) {
                // clear the list on the first request
                mutableParts.value = StatefulResource.success(result)
            } else {
                // Pages after the first are appended to the parts of the last successful page,
                // which is kept apart from the loading and error states. This assumes an earlier
                // page left data; the loading and error resources carry no parts.
                result.data?.parts = oldData!! + (result.data?.parts ?: listOf())
                mutableParts.value = StatefulResource.success(result)
            }
        } else if (result.isNetworkIssue()) {
            // Network failures keep no data, only a message resource and the ERROR_NETWORK state.
            mutableParts.value = StatefulResource<TradeSitePartsPageModel>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        } else if (result.isApiIssue()) {
            // API failures get their own message but the same ERROR_NETWORK state as network
            // failures.
            mutableParts.value = StatefulResource<TradeSitePartsPageModel>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        } else {
            // Any result that has no data and is neither a network nor an API issue ends here with
            // the plain ERROR state.
            mutableParts.value = StatefulResource<TradeSitePartsPageModel>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
        isLoading = false
    }

    private fun searchParts(page: Int, size: Int) {
        // The when covers all three environments, so the domain is always assigned here.
        environmentDomain = when (environmentProvider.environment) {
            EnvironmentProvider.Environment.DEV -> styledAttributes.getString(R.attr.devDomain)
            EnvironmentProvider.Environment.STG -> styledAttributes.getString(R.attr.stgDomain)
            EnvironmentProvider.Environment.LIVE -> styledAttributes.getString(R.attr.liveDomain)
        }

        val tradeSitePartsContext = TradeSitePartsContext().apply {
            domain = environmentDomain
            // A crmid that cannot be read falls back to 0.
            crmid = encryptedSharedPreferences.getDecryptedCrmid() ?: 0
            this.partNumber = this@PartsListFragmentViewModelImpl.partNumber
            this.searchType = this@PartsListFragmentViewModelImpl.searchType
            this.pageNumber = page
            this.pageSize = size
            keywords = keyWords
            condition = this@PartsListFragmentViewModelImpl.condition
            currencyCode = this@PartsListFragmentViewModelImpl.currencyCode
        }
        // The context is built before launching, so filter values are fixed at call time even if
        // they change while the request runs.
        launch {
            searchParts_async(tradeSitePartsContext)
        }
    }

    override fun requestFirstPage() {
        // Page 1 takes the replace branch in searchParts_async, so any earlier list is dropped.
        searchParts(page = 1, size = pageSize)
    }

    override fun requestNextPage() {
        // Checked here as well as in searchParts_async so no context is built or coroutine
        // launched while a page is loading or after the last page.
        if (!isLoading && hasMoreData) {
            searchParts(page = page + 1, size = pageSize)
        }
    }

    private suspend fun logPhoneClick_async(trackingClick: TrackingClick) {
        val result = trackingRepository.logPhoneNumberClick(trackingClick)

        // Only a response with data and a success flag is logged; any other response logs nothing.
        if (result.hasData() && result.data?.success == true) {
            Log.i("Tracking.API - Log Phone Click", "Success!")
        }

        if (result.hasData() && result.data?.success == false) {
            Log.e("Tracking - Log Phone Click", "Failure")
        }
    }

    private fun trackingClickWith(
        listingId: Long,
        phoneNumber: String,
        phoneType: String
    ): TrackingClick {
        // Uses the domain of the last search; a missing centralUserAuthID falls back to 0.
        return TrackingClick().apply {
            domain = environmentDomain
            centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0
            this.listingID = listingId
            this.phoneNumber = phoneNumber
            this.phoneType = phoneType
            pageTypeID = 3
        }
    }

    override fun logPhoneClick(
        partId: Long,
        phoneNumber: String,
        phoneType: String
    ) {
        // The click is built inside the coroutine, so environmentDomain is read when the coroutine
        // runs.
        launch {
            val trackingClick = trackingClickWith(partId, phoneNumber, phoneType)
            logPhoneClick_async(trackingClick)
        }
    }
}
