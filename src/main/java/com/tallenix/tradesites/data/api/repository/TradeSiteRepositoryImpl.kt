/*
 * Wraps each trade-site call on MobileAPI in a one-off network-only fetch helper and returns that
 * helper's Resource result. Each public method builds an anonymous DataFetchHelper.NetworkOnly
 * subclass with two overrides. Its getDataFromNetwork calls one MobileAPI endpoint with the
 * caller's arguments, and its convertApiResponseToData casts the Retrofit body to the method's
 * model type. The method then starts the helper with fetchDataIOAsync and suspends on await, so
 * callers must run inside a coroutine. No state is kept between calls: each helper object serves a
 * single request, and all of them use the same "TradeSiteRepository" label.
 */
package com.tallenix.tradesites.data.api.repository

import android.content.SharedPreferences

import com.tallenix.tradesites.data.api.mobile.MobileAPI
import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.api.repository.helpers.DataFetchHelper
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

import javax.inject.Inject

import retrofit2.Response

/***********************************************************************************************************************
 * TradeSiteRepository
 */
class TradeSiteRepositoryImpl @Inject constructor(
    private val mobileAPI: MobileAPI,
    private val sharedPreferences: SharedPreferences
) : TradeSiteRepository {

    /**
     * The context argument is captured by the anonymous helper and passed unchanged to the
     * endpoint, so whatever the caller set or left unset is what gets sent.
     */
    override suspend fun home(
        context: TradeSiteHomeContext
    ): Resource<TradeSiteHomePageModel> {
        // A new helper is created on every call. The override pair below ties it to this one
        // endpoint and result type, and the constructor string is the same label used by every
        // method in this class.
        val dataFetchHelper = object :
            DataFetchHelper.NetworkOnly<TradeSiteHomePageModel>(
                "TradeSiteRepository") {
            override suspend fun getDataFromNetwork(): Response<out Any> {
                return mobileAPI.tradesites_Home(context)
            }

            // The cast assumes the endpoint's body is a TradeSiteHomePageModel. A null body or a
            // body of another type makes the cast throw inside this override instead of returning
            // a value.
            override suspend fun convertApiResponseToData(response: Response<out Any>): TradeSiteHomePageModel {
                return response.body() as TradeSiteHomePageModel
            }
        }
        // fetchDataIOAsync returns an awaitable result, and await suspends here until the helper
        // has run both overrides and wrapped the outcome in a Resource.
        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * Follows the same pattern as home. Only the endpoint and the DetailsModel cast change, so any
     * change to error handling belongs in the shared helper rather than here.
     */
    override suspend fun details(
        context: TradeSiteDetailsContext
    ): Resource<DetailsModel> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<DetailsModel>("TradeSiteRepository") {
            override suspend fun getDataFromNetwork(): Response<out Any> {
                return mobileAPI.tradesites_Details(context)
            }

            override suspend fun convertApiResponseToData(response: Response<out Any>): DetailsModel {
                return response.body() as DetailsModel
            }
        }
        return dataFetchHelper.fetchDataIOAsync().await()
    }

    override suspend fun list(
        context: TradeSiteListContext
    ): Resource<TradeSiteListPageModel> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<TradeSiteListPageModel>("TradeSiteRepository") {
            override suspend fun getDataFromNetwork(): Response<out Any> {
                return mobileAPI.tradesites_List(context)
            }

            override suspend fun convertApiResponseToData(response: Response<out Any>): TradeSiteListPageModel {
                return response.body() as TradeSiteListPageModel
            }
        }
        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * Takes the same context type and returns the same page model as list, differing only in the
     * endpoint called. A filtered query therefore reaches callers in the same shape as an
     * unfiltered one.
     */
    override suspend fun listFilter(
        context: TradeSiteListContext
    ): Resource<TradeSiteListPageModel> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<TradeSiteListPageModel>("TradeSiteRepository") {
            override suspend fun getDataFromNetwork(): Response<out Any> {
                return mobileAPI.tradesites_List_Filter(context)
            }

            override suspend fun convertApiResponseToData(response: Response<out Any>): TradeSiteListPageModel {
                return response.body() as TradeSiteListPageModel
            }
        }
        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * Of the three watch-list methods, only this one returns page data. Add and remove below share
     * its context type but yield just a ModelBase.
     */
    override suspend fun watchListSearch(
        context: TradeSiteWatchListContext
    ): Resource<TradeSiteWatchListPageModel> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<TradeSiteWatchListPageModel>(
            "TradeSiteRepository") {
            override suspend fun getDataFromNetwork(): Response<out Any> {
                return mobileAPI.tradesites_WatchListSearch(context)
            }

            override suspend fun convertApiResponseToData(response: Response<out Any>): TradeSiteWatchListPageModel {
                return response.body() as TradeSiteWatchListPageModel
            }
        }
        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * Returns ModelBase rather than a page model, so the caller learns the outcome of the add but
     * gets no updated list from this method.
     */
    override suspend fun watchListAdd(
        context: TradeSiteWatchListContext
    ): Resource<ModelBase> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<ModelBase>("TradeSiteRepository") {
            override suspend fun getDataFromNetwork(): Response<out Any> {
                return mobileAPI.tradesites_WatchListAdd(context)
            }

            override suspend fun convertApiResponseToData(response: Response<out Any>): ModelBase {
                return response.body() as ModelBase
            }
        }
        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * Mirrors watchListAdd with the remove endpoint. Both send the same context type, so the
     * endpoint chosen is the only thing that decides the action.
     */
    override suspend fun watchListRemove(
        context: TradeSiteWatchListContext
    ): Resource<ModelBase> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<ModelBase>("TradeSiteRepository") {
            override suspend fun getDataFromNetwork(): Response<out Any> {
                return mobileAPI.tradesites_WatchListRemove(context)
            }

            override suspend fun convertApiResponseToData(response: Response<out Any>): ModelBase {
                return response.body() as ModelBase
            }
        }
        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * Calls the PartsSearch endpoint, so the method name and the endpoint name differ even though
     * both serve the parts list.
     */
    override suspend fun partsList(
        context: TradeSitePartsContext
    ): Resource<TradeSitePartsPageModel> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<TradeSitePartsPageModel>(
            "TradeSiteRepository") {
            override suspend fun getDataFromNetwork(): Response<out Any> {
                return mobileAPI.tradesites_PartsSearch(context)
            }

            override suspend fun convertApiResponseToData(response: Response<out Any>): TradeSitePartsPageModel {
                return response.body() as TradeSitePartsPageModel
            }
        }
        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * Detail lookup for a single part. It pairs with partsList the same way details pairs with
     * list, each with its own context and model type.
     */
    override suspend fun partsDetails(
        context: TradeSitePartsDetailsContext
    ): Resource<PartsDetailsModel> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<PartsDetailsModel>(
            "TradeSiteRepository") {
            override suspend fun getDataFromNetwork(): Response<out Any> {
                return mobileAPI.tradesites_PartsDetails(context)
            }

            override suspend fun convertApiResponseToData(response: Response<out Any>): PartsDetailsModel {
                return response.body() as PartsDetailsModel
            }
        }
        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * This is the only method that takes plain values instead of a context object. listingId and
     * currencyCode are forwarded to the endpoint in that order.
     */
    override suspend fun getBuyersPremium(
        listingId: Long,
        currencyCode: String
    ): Resource<SharedBuyersPremiumDisplayDetails> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<SharedBuyersPremiumDisplayDetails>(
            "TradeSiteRepository") {
            override suspend fun getDataFromNetwork(): Response<out Any> {
                return mobileAPI.tradesites_GetBuyersPremiumDisplay(
                    listingId,
                    currencyCode
                )
            }

            // As in the other converters, a null or differently typed body makes this cast throw
            // rather than yield a SharedBuyersPremiumDisplayDetails.
            override suspend fun convertApiResponseToData(response: Response<out Any>): SharedBuyersPremiumDisplayDetails {
                return response.body() as SharedBuyersPremiumDisplayDetails
            }
        }
        return dataFetchHelper.fetchDataIOAsync().await()
    }
}
