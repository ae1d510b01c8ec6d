/*
 * Retrofit service for global reference lists: countries filtered by language and status, foreign
 * site details, languages and states. Each call is a suspend GET that returns a Response, so
 * callers check isSuccessful and read the body themselves. Each call also carries MethodRequested
 * and Controller headers, and the Controller value is the one WebSecurityInterceptor hashes into
 * its Authorization signature. No call sets RouteID, so for these requests the signed query part
 * comes only from the URL's own query parameters.
 */
package com.tallenix.tradesites.data.api.global

import com.tallenix.tradesites.data.model.api.tallenix.framework.Country
import com.tallenix.tradesites.data.model.api.tallenix.framework.ForeignSiteDetails
import com.tallenix.tradesites.data.model.api.tallenix.framework.Language
import com.tallenix.tradesites.data.model.api.tallenix.framework.State

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface GlobalAPI {

    /*#################################################*/
    /* Country
     *#################################################*/
    /**
     * Returns Country values
     *
     * @param id
     * @param status
     * @return Response<List<Country>>
     */
    @Headers(
        "MethodRequested: Tallenix.Framework.Global.API.Countries.GetValues",
        "Controller: Countries"
    )
    /**
     * With id 1 and status A the URL ends in ?TallenixLanguageID=1&Status=A and the signed query
     * part is TallenixLanguageID=1,Status=A; a null status is left out of both.
     */
    @GET("api/Countries")
    suspend fun get_Countries(
        @Query("TallenixLanguageID") id: Int,
        @Query("Status") status: String?): Response<List<Country>>


    /*#################################################*/
    /* ForeignSiteDetails
     *#################################################*/
    /**
     * Returns Foreign Site Details values
     *
     * @return Response<List<ForeignSiteDetails>>
     */
    @Headers(
        "MethodRequested: Tallenix.Framework.Global.API.ForeignSiteDetails.GetValues",
        "Controller: ForeignSiteDetails"
    )
    /**
     * Takes no parameters, so a signed request has an empty query part.
     */
    @GET("api/ForeignSiteDetails")
    suspend fun get_ForeignSiteDetails(): Response<List<ForeignSiteDetails>>


    /*#################################################*/
    /* Language
     *#################################################*/
    /**
     * Returns Language values
     *
     * @return Response<List<Language>>
     */
    @Headers(
        "MethodRequested: Tallenix.Framework.Global.API.Language.GetAll",
        "Controller: Language"
    )
    @GET("api/Language")
    suspend fun get_Languages(): Response<List<Language>>


    /*#################################################*/
    /* States
     *#################################################*/
    /**
     * Returns State values
     *
     * @return Response<List<State>>
     */
    @Headers(
        "MethodRequested: Tallenix.Framework.Global.API.States.GetValues",
        "Controller: States"
    )
    @GET("api/States")
    suspend fun get_States(): Response<List<State>>

}
