/*
 * Reports phone-number clicks to the mobile API through a network-only fetch helper.
 * logPhoneNumberClick wraps tracking_LogPhoneNumberClick in the helper's network hook and casts
 * the response body to ModelBase. It then suspends until fetchDataIOAsync completes and returns
 * its Resource, and no local storage is involved.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.mobile.MobileAPI
import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.api.repository.helpers.DataFetchHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TrackingClick

import javax.inject.Inject

import retrofit2.Response

class TrackingRepositoryImpl @Inject constructor(
    private val mobile: MobileAPI
) : TrackingRepository {

    override suspend fun logPhoneNumberClick(trackingClick: TrackingClick): Resource<ModelBase> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<ModelBase>("TrackingRepository") {
            override suspend fun getDataFromNetwork(): Response<out Any> =
                mobile.tracking_LogPhoneNumberClick(trackingClick)

            override suspend fun convertApiResponseToData(response: Response<out Any>): ModelBase =
                response.body() as ModelBase
        }

        return dataFetchHelper.fetchDataIOAsync().await()
    }
}
