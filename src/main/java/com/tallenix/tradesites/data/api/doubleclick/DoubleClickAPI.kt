/*
 * Retrofit service with one suspend GET call that fetches a DoubleClickAdUnit for an ad group,
 * site, category, domain and base category. It returns the raw Response, so callers check success
 * and read the body themselves. Its Controller header is the value WebSecurityInterceptor reads
 * when it builds a signature.
 */
package com.tallenix.tradesites.data.api.doubleclick

import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

public interface DoubleClickAPI {

    /*#################################################*/
    /* AdUnit
     *#################################################*/
    /**
     * Provides Double Click DFP AdUnit Values
     *
     * @return Response<DoubleClickAdUnit>
     */
    @Headers(
        "MethodRequested: Tallenix.DoubleClick.API.AdUnit.GetAdUnit",
        "Controller: AdUnit"
    )
    /**
     * Retrofit leaves a null adGroup or domainName out of the URL, while the three Int parameters
     * are always sent.
     */
    @GET("api/AdUnit/GetAdUnit")
    suspend fun adUnit_GetAdUnit(@Query("adGroup") adGroup: String?,
                         @Query("adSiteID") adSiteID: Int,
                         @Query("categoryID") categoryID: Int,
                         @Query("domainName") domainName: String?,
                         @Query("eBaseCategory") eBaseCategory: Int): Response<DoubleClickAdUnit>

}
