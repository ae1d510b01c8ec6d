/*
 * Declares the suspending data calls behind the trade site screens: the home page, listings, the
 * watch list, listing details, parts and the buyer's premium display. All ten calls run from a
 * coroutine and return their payload wrapped in Resource.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsDetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SharedBuyersPremiumDisplayDetails
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteDetailsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomeContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomePageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListPageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsDetailsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsPageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteWatchListContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteWatchListPageModel

interface TradeSiteRepository {
    suspend fun home(context: TradeSiteHomeContext): Resource<TradeSiteHomePageModel>
    suspend fun list(context: TradeSiteListContext): Resource<TradeSiteListPageModel>
    /**
     * Takes the same context type and returns the same page model as list, so the two differ only
     * in which call is made.
     */
    suspend fun listFilter(context: TradeSiteListContext): Resource<TradeSiteListPageModel>
    suspend fun watchListSearch(context: TradeSiteWatchListContext): Resource<TradeSiteWatchListPageModel>
    /**
     * Add and remove take the same context type as watchListSearch but return only ModelBase, so
     * no updated watch list comes back from them.
     */
    suspend fun watchListAdd(context: TradeSiteWatchListContext): Resource<ModelBase>
    suspend fun watchListRemove(context: TradeSiteWatchListContext): Resource<ModelBase>
    suspend fun details(context: TradeSiteDetailsContext): Resource<DetailsModel>
    suspend fun partsList(context: TradeSitePartsContext): Resource<TradeSitePartsPageModel>
    suspend fun partsDetails(context: TradeSitePartsDetailsContext): Resource<PartsDetailsModel>
    /**
     * Unlike the other calls, this one takes a listing id and a currency code directly instead of
     * a context object.
     */
    suspend fun getBuyersPremium(
        listingId: Long,
        currencyCode: String
    ): Resource<SharedBuyersPremiumDisplayDetails>
}
