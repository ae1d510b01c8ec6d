/*
 * Fetches one internal CRM contact by id over the network and returns it wrapped in a Resource.
 * contactGetOne defines a one-off DataFetchHelper.NetworkOnly subclass with two hooks: one makes
 * the API call and the other turns the Retrofit response into a contact. The helper decides when
 * each hook runs, and the caller only awaits the deferred result of fetchDataIOAsync.
 */
package com.tallenix.tradesites.data.api.repository

import android.content.SharedPreferences

import com.tallenix.tradesites.data.api.internalcrm.InternalCRMAPI
import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.api.repository.helpers.DataFetchHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.InternalCRMContact

import javax.inject.Inject

import retrofit2.Response

class InternalCRMRepositoryImpl @Inject constructor(
    private val internalCRMAPI: InternalCRMAPI,
    private val sharedPreferences: SharedPreferences
) : InternalCRMRepository {

    override suspend fun contactGetOne(id: Long): Resource<InternalCRMContact> {
        val dataFetchHelper = object :
            DataFetchHelper.NetworkOnly<InternalCRMContact>("InternalCRMRepository") {
            override suspend fun getDataFromNetwork(): Response<out Any> {
                return internalCRMAPI.contact_GetOne(id)
            }

            override suspend fun convertApiResponseToData(response: Response<out Any>): InternalCRMContact {
                return response.body() as InternalCRMContact
            }
        }

        return dataFetchHelper.fetchDataIOAsync().await()
    }
}
