/*
 * Runs a login lookup and publishes its progress to the screen. search launches a coroutine that
 * sets a loading state and asks the registration repository for registrations matching the
 * credentials. On a non-empty result it stores the first registration's user details in encrypted
 * and settings preferences, then publishes success. Failures are mapped to a message resource and
 * an error state. The screen sees only the read-only registrations view of the private mutable
 * LiveData.
 */
package com.tallenix.tradesites.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.RegistrationRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.Registration
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.SettingsPreferences
import com.tallenix.tradesites.ui.base.StatefulResource

import javax.inject.Inject

class LogInFragmentViewModelImpl @Inject constructor (
    private val registrationRepository: RegistrationRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    private val settingsPreferences: SettingsPreferences
) : BaseViewModel(), LogInFragmentViewModel {

    private val mutableRegistrations = MutableLiveData<StatefulResource<List<Registration>>>()
    override val registrations: LiveData<StatefulResource<List<Registration>>> =
        this.mutableRegistrations

    private suspend fun search_async(username: String, password: String) {
        this.mutableRegistrations.value = StatefulResource.loading()
        val resource = this.registrationRepository.search(username, password)

        // An empty list counts as a failure even when data is present, so it falls into the error
        // branch below and no user is saved.
        if (resource.hasData() && resource.data?.isNotEmpty() == true) {
            //Save user information
            this.saveUser(resource.data!![0])
            this.mutableRegistrations.value = StatefulResource.success(resource)
        } else {
            when {
                resource.isNetworkIssue() -> this.mutableRegistrations.value = StatefulResource<List<Registration>>().also {
                    it.message = R.string.stateful_resource_issue_network
                    it.state = StatefulResource.State.ERROR_NETWORK
                }
                // API issues also report ERROR_NETWORK and differ from the network case only in
                // their message, while any other failure gets a plain ERROR.
                resource.isApiIssue() -> this.mutableRegistrations.value = StatefulResource<List<Registration>>().also {
                    it.message = R.string.stateful_resource_issue_api
                    it.state = StatefulResource.State.ERROR_NETWORK
                }
                else -> this.mutableRegistrations.value = StatefulResource<List<Registration>>().also {
                    it.message = R.string.stateful_resource_issue_else
                    it.state = StatefulResource.State.ERROR
                }
            }
        }
    }

    override fun search(username: String, password: String) {
        this@LogInFragmentViewModelImpl.launch {
            search_async(username, password)
        }
    }

    private fun saveUser(registration: Registration) {
        val username = registration.username
        val crmid = registration.CRMID
        val auth = registration.centralUserAuthid
        var tracking = registration.centralTrackingUserID
        // A missing language id defaults to 2.
        var language = registration.languageID ?: 2

        // Nothing is stored for a null or empty username, yet the caller still publishes success.
        if (!username.isNullOrEmpty()) {
            this.encryptedSharedPreferences.saveUserInformation(username, crmid, auth, tracking, language)
            this.settingsPreferences.accountName = username
            this.settingsPreferences.accountEmail = registration.email
        }
    }
}
