/*
 * Declares the registration operations: looking up accounts by username alone or by username and
 * password, and creating a new user, each returning a Resource.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.framework.Registration

interface RegistrationRepository {
    suspend fun search(username: String): Resource<List<Registration>>
    suspend fun search(username: String, password: String): Resource<List<Registration>>

    suspend fun registerNewUser(registration: Registration): Resource<Registration>
}
