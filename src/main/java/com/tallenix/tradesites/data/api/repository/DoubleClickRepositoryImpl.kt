/*
 * Implements the ad-unit lookup by wrapping a single API call in an anonymous
 * DataFetchHelper.NetworkOnly. The helper's getDataFromNetwork calls the endpoint, and
 * convertApiResponseToData turns that Response into the ad unit carried by the Resource.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.doubleclick.DoubleClickAPI
import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.api.repository.helpers.DataFetchHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import javax.inject.Inject
import retrofit2.Response

class DoubleClickRepositoryImpl @Inject constructor(
    private val doubleClickAPI: DoubleClickAPI
) : DoubleClickRepository {

    override suspend fun getAdUnit(
        adGroup:String?,
        adSiteID:Int,
        categoryID:Int,
        domainName:String?,
        eBaseCategory:Int
    ): Resource<DoubleClickAdUnit> {
        // A new helper object is built on every call, so no state carries between lookups; await()
        // suspends until the Resource is ready.
        return object : DataFetchHelper.NetworkOnly<DoubleClickAdUnit>("DoubleClickRepository") {
            override suspend fun getDataFromNetwork(): Response<*> {
                return doubleClickAPI.adUnit_GetAdUnit(
                    adGroup,
                    adSiteID,
                    categoryID,
                    domainName,
                    eBaseCategory
                )
            }

            override suspend fun convertApiResponseToData(response: Response<*>): DoubleClickAdUnit {
                // The cast targets a non-null type, so a null body makes it throw instead of
                // returning null.
                return response.body() as DoubleClickAdUnit
            }

        }.fetchDataIOAsync().await()
    }

}
