package com.tallenix.tradesites.ui.register

import android.content.Context
import android.util.Patterns

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.GlobalRepository
import com.tallenix.tradesites.data.api.repository.RegistrationRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.Country
import com.tallenix.tradesites.data.model.api.tallenix.framework.Language
import com.tallenix.tradesites.data.model.api.tallenix.framework.Registration
import com.tallenix.tradesites.data.model.api.tallenix.framework.State
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.SettingsPreferences
import com.tallenix.tradesites.ui.base.StatefulResource

import javax.inject.Inject

/**
 * Loads the country, state and language lists and submits a registration, posting each outcome to
 * its own LiveData as a loading, success or error resource.
 */
class RegisterFragmentViewModelImpl @Inject constructor(
    private val context: Context,
    private val registrationRepository: RegistrationRepository,
    private val globalRepository: GlobalRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    private val settingsPreferences: SettingsPreferences) : BaseViewModel(), RegisterFragmentViewModel {

    /**
     * Each mutable source is private and is exposed only through its read-only LiveData property,
     * so only this class posts values.
     */
    private val mutableRegistration = MutableLiveData<StatefulResource<Registration>>()
    override var registrationResponse: LiveData<StatefulResource<Registration>> = mutableRegistration

    private val mutableCountries = MutableLiveData<StatefulResource<List<Country>>>()
    override var countriesResponse: LiveData<StatefulResource<List<Country>>> = mutableCountries

    private val mutableStates = MutableLiveData<StatefulResource<List<State>>>()
    override var statesResponse: LiveData<StatefulResource<List<State>>> = mutableStates

    private val mutableLanguages = MutableLiveData<StatefulResource<List<Language>>>()
    override var languagesResponse: LiveData<StatefulResource<List<Language>>> = mutableLanguages


    internal suspend fun getCountries_async(id: Int, status: String?){
        // Loading is posted first and then always replaced by exactly one result, so observers see
        // a loading state on every call, including repeat calls.
        mutableCountries.value = StatefulResource.loading()

        val result = globalRepository.getCountries(id, status)

        if (result.hasData()) {
            mutableCountries.value = StatefulResource.success(result)
        } else if (result.isNetworkIssue()) {
            mutableCountries.value = StatefulResource<List<Country>>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        } else if (result.isApiIssue()) {
            mutableCountries.value = StatefulResource<List<Country>>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        } else {
            mutableCountries.value = StatefulResource<List<Country>>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
    }

    internal suspend fun getStates_async(){
        mutableStates.value = StatefulResource.loading()

        val result = globalRepository.getStates()

        if (result.hasData()) {
            mutableStates.value = StatefulResource.success(result)
        } else if (result.isNetworkIssue()) {
            mutableStates.value = StatefulResource<List<State>>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        } else if (result.isApiIssue()) {
            mutableStates.value = StatefulResource<List<State>>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        } else {
            mutableStates.value = StatefulResource<List<State>>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
    }

    internal suspend fun getLanguages_async(){
        mutableLanguages.value = StatefulResource.loading()

        val result = globalRepository.getLanguages()

        if (result.hasData()) {
            mutableLanguages.value = StatefulResource.success(result)
        } else if (result.isNetworkIssue()) {
            mutableLanguages.value = StatefulResource<List<Language>>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        } else if (result.isApiIssue()) {
            mutableLanguages.value = StatefulResource<List<Language>>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        } else {
            mutableLanguages.value = StatefulResource<List<Language>>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
    }

    internal suspend fun register_async(registrationContext: Registration){
        // Loading is posted before local validation, so a form rejected locally still shows
        // loading and then the error, without any network call.
        mutableRegistration.value = StatefulResource.loading()

        registrationContext.apply {
            // Required fields are checked before the e-mail format, so a blank e-mail reports
            // missing fields rather than an invalid address.
            if (!requireFieldsCheck(this)) {
                mutableRegistration.value = StatefulResource<Registration>().apply {
                    message = R.string.missing_required_fields
                    state = StatefulResource.State.ERROR
                }
                return
            }

            if (!validEmail(email)) {
                mutableRegistration.value = StatefulResource<Registration>().apply {
                    message = R.string.invalid_email
                    state = StatefulResource.State.ERROR
                }
                return
            }
        }

        val result = registrationRepository.registerNewUser(registrationContext)

        // Success needs both data and a message exactly equal to "Successful". A response with
        // data but any other message falls through to the final branch.
        if (result.hasData() && result.data?.message.equals("Successful")) {
            // Success is posted before the user information is saved, so observers notified by
            // this value run before the preferences are written.
            mutableRegistration.value = StatefulResource.success(result)
            val username = result.data?.username
            // Credentials are stored only when the username is non-empty and both CRMID and
            // centralUserAuthid are present. centralTrackingUserID is passed even when it is null.
            if (!username.isNullOrEmpty() && result.data?.CRMID != null && result.data?.centralUserAuthid != null) {
                // The condition above has already shown that data is non-null here.
                val accountName = result.data!!.username
                val accountId = result.data!!.CRMID
                val authId = result.data!!.centralUserAuthid
                val userId = result.data!!.centralTrackingUserID
                // fall back to language id 2 when none was chosen
                val languageId = registrationContext.languageID ?: 2
                encryptedSharedPreferences.saveUserInformation(accountName, accountId, authId, userId, languageId)
                settingsPreferences.accountName = accountName
            }
        } else if (result.isNetworkIssue()) {
            mutableRegistration.value = StatefulResource<Registration>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        } else if (result.isApiIssue()) {
            mutableRegistration.value = StatefulResource<Registration>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        } else {
            mutableRegistration.value =  StatefulResource<Registration>().apply {
                when {
                    // The server message is compared with the string resource text for the
                    // device's current locale, so a match depends on the server sending that exact
                    // text.
                    result.data?.message == context.getString(R.string.error_existing_email) -> {
                        message = R.string.error_existing_email
                        state = StatefulResource.State.ERROR
                    }
                    result.data?.message == context.getString(R.string.error_invalid_address) -> {
                        message = R.string.error_invalid_address
                        state = StatefulResource.State.ERROR
                    }
                    else -> {
                        message = R.string.stateful_resource_issue_else
                        state = StatefulResource.State.ERROR
                    }
                }
            }
        }
    }

    /**
     * Returns false at the first field that is null or empty. Whitespace-only values pass, and
     * languageID is only checked for null.
     */
    private fun requireFieldsCheck(registrationContext: Registration): Boolean{
        registrationContext.apply {
            if (firstName.isNullOrEmpty()) return false
            if (lastName.isNullOrEmpty()) return false
            if (address1.isNullOrEmpty()) return false
            if (city.isNullOrEmpty()) return false
            if (country.isNullOrEmpty()) return false
            if (state.isNullOrEmpty()) return false
            if (postalCode.isNullOrEmpty()) return false
            if (phone.isNullOrEmpty()) return false
            if (languageID == null) return false
            if (email.isNullOrEmpty()) return false
            if (password.isNullOrEmpty()) return false
        }
        return true
    }

    /**
     * This is only called after the required-fields check, so the e-mail is never null or empty
     * here.
     */
    private fun validEmail(email: String?): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(email).matches()

    override fun getCountries(id: Int, status: String) {
        // Each public entry point starts a new coroutine. Overlapping calls can finish in any
        // order, and the last one to finish sets the final value.
        launch { getCountries_async(id, status)}
    }

    override fun getStates() {
        launch { getStates_async()  }
    }

    override fun getLanguages() {
        launch { getLanguages_async()  }
    }

    override fun register(registrationContext: Registration) {
        launch { register_async(registrationContext)  }
    }
}
