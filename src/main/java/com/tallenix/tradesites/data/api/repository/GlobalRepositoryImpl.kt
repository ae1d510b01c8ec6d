/*
 * Serves the global lookup lists by creating, per call, an anonymous DataFetchHelper.NetworkOnly.
 * Its getDataFromNetwork calls one GlobalAPI endpoint, and its convertApiResponseToData casts the
 * response body to the expected list. Each method then awaits the Resource built by
 * fetchDataIOAsync. All four lookups pass the same "GlobalRepository" tag and hold no state
 * between calls.
 */
package com.tallenix.tradesites.data.api.repository

import android.content.SharedPreferences
import com.tallenix.tradesites.data.api.global.GlobalAPI
import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.api.repository.helpers.DataFetchHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.Country
import com.tallenix.tradesites.data.model.api.tallenix.framework.ForeignSiteDetails
import com.tallenix.tradesites.data.model.api.tallenix.framework.Language
import com.tallenix.tradesites.data.model.api.tallenix.framework.State
import javax.inject.Inject
import retrofit2.Response

class GlobalRepositoryImpl @Inject constructor(
    private val globalAPI: GlobalAPI,
    private val sharedPreferences: SharedPreferences
) : GlobalRepository {

    /**
     * The arguments are not checked here, so a null status reaches get_Countries as null.
     */
    override suspend fun getCountries(id: Int, status: String?): Resource<List<Country>> {
        return object : DataFetchHelper.NetworkOnly<List<Country>>("GlobalRepository") {
            override suspend fun getDataFromNetwork(): Response<*> {
                return globalAPI.get_Countries(
                    id,
                    status
                )
            }

            override suspend fun convertApiResponseToData(response: Response<*>): List<Country> {
                // Generic types are erased at runtime, so this cast only checks that the body is a
                // List. A wrong element type would surface later, when an element is read as
                // Country. A null body makes the cast throw.
                return response.body() as List<Country>
            }

        }.fetchDataIOAsync().await()
    }

    override suspend fun getStates(): Resource<List<State>> {
        return object : DataFetchHelper.NetworkOnly<List<State>>("GlobalRepository") {
            override suspend fun getDataFromNetwork(): Response<*> {
                return globalAPI.get_States()
            }

            override suspend fun convertApiResponseToData(response: Response<*>): List<State> {
                // As with countries, only the List type is checked here, not the State elements.
                return response.body() as List<State>
            }
        }.fetchDataIOAsync().await()
    }

    override suspend fun getLanguages(): Resource<List<Language>> {
        return object : DataFetchHelper.NetworkOnly<List<Language>>("GlobalRepository") {
            override suspend fun getDataFromNetwork(): Response<*> {
                return globalAPI.get_Languages()
            }

            override suspend fun convertApiResponseToData(response: Response<*>): List<Language> {
                return response.body() as List<Language>
            }
        }.fetchDataIOAsync().await()
    }

    override suspend fun getForeignSiteDetails(): Resource<List<ForeignSiteDetails>> {
        return object : DataFetchHelper.NetworkOnly<List<ForeignSiteDetails>>("GlobalRepository") {
            override suspend fun getDataFromNetwork(): Response<*> {
                return globalAPI.get_ForeignSiteDetails()
            }

            override suspend fun convertApiResponseToData(response: Response<*>): List<ForeignSiteDetails> {
                // Elements are not checked as ForeignSiteDetails by this cast.
                return response.body() as List<ForeignSiteDetails>
            }
        }.fetchDataIOAsync().await()
    }

}
