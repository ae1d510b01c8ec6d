/*
 * Declares the four lookups as suspend calls that each return a Resource. The implementation
 * fetches every one from the network, with no caching in between.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.framework.Country
import com.tallenix.tradesites.data.model.api.tallenix.framework.ForeignSiteDetails
import com.tallenix.tradesites.data.model.api.tallenix.framework.Language
import com.tallenix.tradesites.data.model.api.tallenix.framework.State

/**
 * Lookup lists for countries, states, languages and foreign sites.
 */
interface GlobalRepository {
    /**
     * The implementation passes id and status to the countries endpoint unchanged.
     */
    suspend fun getCountries(id: Int, status: String?): Resource<List<Country>>
    suspend fun getStates(): Resource<List<State>>
    suspend fun getLanguages(): Resource<List<Language>>
    suspend fun getForeignSiteDetails(): Resource<List<ForeignSiteDetails>>

}
