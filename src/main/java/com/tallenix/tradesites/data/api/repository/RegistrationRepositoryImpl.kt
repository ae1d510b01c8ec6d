/*
 * Implements registration lookups and sign-up by building network-only fetch helpers around
 * RegistrationAPI calls. Each search overload builds a TallenixSearch of equality filters, sends
 * it through registration_Search and casts the body to a list of registrations. registerNewUser
 * posts the given registration and casts the body back to one. Every method suspends on
 * fetchDataIOAsync().await(), so its Resource carries whatever outcome the helper produced.
 */
package com.tallenix.tradesites.data.api.repository

import android.content.SharedPreferences

import com.tallenix.tradesites.data.api.registration.RegistrationAPI
import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.api.repository.helpers.DataFetchHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.Registration
import com.tallenix.tradesites.data.model.api.tallenix.framework.TallenixSearch
import com.tallenix.tradesites.data.model.api.tallenix.framework.TallenixSearchFilter
import com.tallenix.tradesites.data.model.api.tallenix.framework.TallenixSearchOperator

import javax.inject.Inject

import retrofit2.Response

class RegistrationRepositoryImpl @Inject constructor(
    private val registrationAPI: RegistrationAPI,
    private val sharedPreferences: SharedPreferences
) : RegistrationRepository {

    /**
     * The result is a list, so a caller expecting a single account must handle zero or several
     * entries.
     */
    override suspend fun search(username: String): Resource<List<Registration>> {
        val dataFetchHelper = object :
            DataFetchHelper.NetworkOnly<List<Registration>>("RegistrationRepository") {
            override suspend fun getDataFromNetwork(): Response<out Any> {
                // A fresh search object is built every time this hook runs, so repeated calls
                // never stack duplicate filters.
                val search = TallenixSearch()
                search.filterList.add(
                    TallenixSearchFilter().apply {
                        field = "Username"
                        operator = TallenixSearchOperator.EQUALS
                        argument = username
                    }
                )
                search.andOr = "and"
                return registrationAPI.registration_Search(search)
            }

            override suspend fun convertApiResponseToData(response: Response<out Any>): List<Registration> {
                return response.body() as List<Registration>
            }
        }

        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * Example: search("ana", "pw1") sends the filters Username EQUALS "ana" and Password EQUALS
     * "pw1", joined by "and", asking only for registrations that match both.
     */
    override suspend fun search(username: String, password: String): Resource<List<Registration>> {
        val dataFetchHelper = object :
            DataFetchHelper.NetworkOnly<List<Registration>>("RegistrationRepository") {
            override suspend fun getDataFromNetwork(): Response<out Any> {
                val search = TallenixSearch()
                search.filterList.add(
                    TallenixSearchFilter().apply {
                        field = "Username"
                        operator = TallenixSearchOperator.EQUALS
                        argument = username
                    }
                )
                search.filterList.add(
                    TallenixSearchFilter().apply {
                        field = "Password"
                        operator = TallenixSearchOperator.EQUALS
                        argument = password
                    }
                )
                search.andOr = "and"
                return registrationAPI.registration_Search(search)
            }

            override suspend fun convertApiResponseToData(response: Response<out Any>): List<Registration> {
                return response.body() as List<Registration>
            }
        }

        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * The body is cast to a Registration, so the returned Resource holds the record the server
     * sent back, not the argument that was passed in.
     */
    override suspend fun registerNewUser(registration: Registration): Resource<Registration> {
        val dataFetchHelper = object :
            DataFetchHelper.NetworkOnly<Registration>("RegistrationRepository") {
            override suspend fun getDataFromNetwork(): Response<out Any> {
                return registrationAPI.registration_NewUser(registration)
            }

            override suspend fun convertApiResponseToData(response: Response<out Any>): Registration {
                return response.body() as Registration
            }
        }

        return dataFetchHelper.fetchDataIOAsync().await()
    }
}
