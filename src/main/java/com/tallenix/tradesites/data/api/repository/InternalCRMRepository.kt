/*
 * Contract for loading a single internal CRM contact by its Long id, wrapped in Resource.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.framework.InternalCRMContact

interface InternalCRMRepository {
    suspend fun contactGetOne(id: Long): Resource<InternalCRMContact>
}
