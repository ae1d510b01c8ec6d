/*
 * Fetches buyer's premium details from the repository inside a block started through
 * BaseViewModel's launch. It reports loading, success or error to an observer that must be
 * assigned before any request. The isLoading flag drops any request made while another is still in
 * progress.
 */
package com.tallenix.tradesites.ui.view.dialog.buyerspremium

import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.ui.base.BaseViewModel

import javax.inject.Inject

class BuyersPremiumDialogViewModelImpl @Inject constructor(var tradeSiteRepository: TradeSiteRepository) : BaseViewModel(), BuyersPremiumDialogViewModel {

    private var isLoading = false

    override lateinit var observer: BuyersPremiumObserver

    /**
     * Loads the buyer's premium details for the listing and reports the result to the
     * observer. Ignored while a previous request is still loading.
     */
    suspend fun getBuyersPremiumDisplayDetails_async(listingId: Long, currencyCode: String) {
        if (isLoading) return

        isLoading = true
        observer.loading()

        val apiCall = tradeSiteRepository.getBuyersPremium(listingId = listingId, currencyCode = currencyCode)

        // If hasData is true but data is null, no callback fires at all.
        if (apiCall.hasData()) {
            apiCall.data?.let {
                observer.success(it)
            }
        } else {
            observer.error()
        }

        // Clearing the flag lets the next request through.
        isLoading = false
    }

    override fun getBuyersPremiumDisplayDetails(listingId: Long, currencyCode: String) {
        launch { getBuyersPremiumDisplayDetails_async(listingId = listingId, currencyCode = currencyCode) }
    }
}
