/*
 * Retrofit interface for the mobile trade-site endpoints: parts search and details, home, listing
 * search and details, watch-list operations, phone-click tracking and the buyer's premium display.
 * Each call is a suspend function that returns the raw Retrofit Response, so callers must check
 * success and read the body themselves. Every method sends static MethodRequested and Controller
 * headers, and some add LogImpressions or Bic flags. All but the premium lookup post a context
 * object as the request body.
 */
package com.tallenix.tradesites.data.api.mobile

import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsDetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SharedBuyersPremiumDisplayDetails
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TrackingClick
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
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface MobileAPI {
    /**
     * Parts search and parts details take separate context types and return a page model and a
     * details model respectively.
     */
    @Headers("MethodRequested: Tallenix.Mobile.API.TradeSites.Parts_Search","Controller: TradeSites")
    @POST("API/TradeSites/Parts/Search")
    suspend fun tradesites_PartsSearch(@Body context: TradeSitePartsContext?): Response<TradeSitePartsPageModel>

    @Headers("MethodRequested: Tallenix.Mobile.API.TradeSites.Parts_Details","Controller: TradeSites")
    @POST("API/TradeSites/Parts/Details")
    suspend fun tradesites_PartsDetails(@Body context: TradeSitePartsDetailsContext?): Response<PartsDetailsModel>

    @Headers("MethodRequested: Tallenix.Mobile.API.TradeSites.Home","Controller: TradeSites")
    @POST("API/TradeSites/Home")
    suspend fun tradesites_Home(@Body context: TradeSiteHomeContext?): Response<TradeSiteHomePageModel>
    /**
     * Posts to the same path with the same MethodRequested as tradesites_List below; the only
     * difference is that this one leaves out the LogImpressions header.
     */
    @Headers("MethodRequested: Tallenix.Mobile.API.TradeSites.List","Controller: TradeSites")
    @POST("API/TradeSites/List")
    suspend fun tradesites_List_Filter(@Body context: TradeSiteListContext?): Response<TradeSiteListPageModel>

    /**
     * Choosing this over tradesites_List_Filter changes only the LogImpressions header, not the
     * path or body.
     */
    @Headers("MethodRequested: Tallenix.Mobile.API.TradeSites.List", "LogImpressions: True","Controller: TradeSites")
    @POST("API/TradeSites/List")
    suspend fun tradesites_List(@Body context: TradeSiteListContext?): Response<TradeSiteListPageModel>
    @Headers("MethodRequested: Tallenix.Mobile.API.TradeSites.Details", "LogImpressions: True","Controller: TradeSites")
    @POST("API/TradeSites/Details")
    suspend fun tradesites_Details(@Body context: TradeSiteDetailsContext?): Response<DetailsModel>
    /**
     * Search, add and remove on the watch list all take the same TradeSiteWatchListContext; search
     * returns a page model, while add and remove return only a ModelBase.
     */
    @Headers("MethodRequested: Tallenix.Mobile.API.TradeSites.WatchList_Search","Controller: TradeSites")
    @POST("API/TradeSites/WatchList/Search")
    suspend fun tradesites_WatchListSearch(@Body context: TradeSiteWatchListContext?): Response<TradeSiteWatchListPageModel>
    /**
     * Add and Remove use MethodRequested names without the WatchList prefix, though their paths
     * sit under WatchList.
     */
    @Headers("MethodRequested: Tallenix.Mobile.API.TradeSites.Add","Controller: TradeSites")
    @POST("API/TradeSites/WatchList/Add")
    suspend fun tradesites_WatchListAdd(@Body context: TradeSiteWatchListContext?): Response<ModelBase>
    @Headers("MethodRequested: Tallenix.Mobile.API.TradeSites.Remove", "Controller: TradeSites")
    @POST("API/TradeSites/WatchList/Remove")
    suspend fun tradesites_WatchListRemove(@Body context: TradeSiteWatchListContext?): Response<ModelBase>
    /**
     * Posts a TrackingClick under the Tracking path but still sends Controller: TradeSites, plus
     * the LogImpressions and Bic flags.
     */
    @Headers("MethodRequested: Tallenix.Mobile.API.Tracking.LogPhoneNumberClick","LogImpressions: True","Bic: True","Controller: TradeSites")
    @POST("API/Tracking/LogPhoneNumberClick")
    suspend fun tracking_LogPhoneNumberClick(@Body trackingClick: TrackingClick?): Response<ModelBase>
    /**
     * The only GET here: listingId and currencyCode go as query parameters, so there is no body,
     * and the same header flags as tracking are sent.
     */
    @Headers("MethodRequested: Tallenix.Mobile.API.Shared.GetBuyersPremiumDisplay","LogImpressions: True","Bic: True","Controller: TradeSites")
    @GET("API/Shared/GetBuyersPremiumDisplay")
    suspend fun tradesites_GetBuyersPremiumDisplay(@Query("listingId") listingId: Long, @Query("currencyCode") currencyCode: String): Response<SharedBuyersPremiumDisplayDetails>
}
