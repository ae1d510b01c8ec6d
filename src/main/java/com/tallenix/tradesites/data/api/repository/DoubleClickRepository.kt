/*
 * Contract for fetching one ad unit, keyed by ad group, site, category, domain and base category,
 * wrapped in Resource.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit

interface DoubleClickRepository {
    suspend fun getAdUnit(adGroup: String?, adSiteID: Int, categoryID: Int, domainName: String?, eBaseCategory: Int): Resource<DoubleClickAdUnit>
}
