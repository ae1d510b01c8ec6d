/*
 * Fills in the sender country and address fields of a message lead, using either a CRM contact
 * lookup or address details already saved in encrypted preferences. populateSenderInfo first calls
 * populateCountries, which loads the country list and then the foreign site details into LiveData
 * fields. The two country lookup helpers read those cached lists, so they only give real results
 * after that load has run. Every fetch helper posts a loading state, then success or an error
 * message and state, and returns whether data arrived; callers stop at the first false.
 */
package com.tallenix.tradesites.services

import androidx.lifecycle.MutableLiveData
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.GlobalRepository
import com.tallenix.tradesites.data.api.repository.InternalCRMRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.Country
import com.tallenix.tradesites.data.model.api.tallenix.framework.ForeignSiteDetails
import com.tallenix.tradesites.data.model.api.tallenix.framework.InternalCRMContact
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import java.util.Locale
import javax.inject.Inject

/**
 * The three injected collaborators are the only sources of data; every result is held in the
 * LiveData fields below rather than returned.
 */
class MessageFormService @Inject constructor(
    private val globalRepository: GlobalRepository,
    private val internalCRMRepository: InternalCRMRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences
) {
    /**
     * Holds the latest country list result; both lookup helpers read its data directly.
     */
    private val mutableCountries = MutableLiveData<StatefulResource<List<Country>>>()
    /**
     * Holds the latest foreign site details; only the name lookup reads it, as a fallback.
     */
    private val mutableForeignSiteDetails = MutableLiveData<StatefulResource<List<ForeignSiteDetails>>>()
    /**
     * Holds the latest CRM contact; populateSenderInfo reads its data right after a successful
     * fetch.
     */
    private val mutableInternalCRMContact = MutableLiveData<StatefulResource<InternalCRMContact>>()

    /**
     * Returns true only when the repository result has data. Network and API failures both end in
     * ERROR_NETWORK and differ only in their message, while any other failure ends in ERROR.
     */
    private suspend fun getCountriesAsync(siteID: Int, isActive: String?): Boolean {
        mutableCountries.value = StatefulResource.loading()

        val resource = globalRepository.getCountries(siteID, isActive)

        return if (resource.hasData()) {
            mutableCountries.value = StatefulResource.success(resource)
            true
        } else {
            // The network check runs first, so a result that reports both issues gets the network
            // message.
            if (resource.isNetworkIssue()){
                mutableCountries.value = StatefulResource<List<Country>>().apply {
                    setMessage(R.string.stateful_resource_issue_network)
                    setState(StatefulResource.State.ERROR_NETWORK)
                }
            } else if (resource.isApiIssue()){
                mutableCountries.value = StatefulResource<List<Country>>().apply {
                    setMessage(R.string.stateful_resource_issue_api)
                    setState(StatefulResource.State.ERROR_NETWORK)
                }
            } else {
                mutableCountries.value = StatefulResource<List<Country>>().apply {
                    setMessage(R.string.stateful_resource_issue_else)
                    setState(StatefulResource.State.ERROR)
                }
            }

            false
        }
    }

    /**
     * Same loading, success and error mapping as the country fetch, applied to the foreign site
     * details.
     */
    private suspend fun getForeignSiteDetailsAsync(): Boolean {
        mutableForeignSiteDetails.value = StatefulResource.loading()

        val resource = globalRepository.getForeignSiteDetails()

        return if (resource.hasData()) {
            mutableForeignSiteDetails.value = StatefulResource.success(resource)
            true
        } else {
            if (resource.isNetworkIssue()){
                mutableForeignSiteDetails.value = StatefulResource<List<ForeignSiteDetails>>().apply {
                    setMessage(R.string.stateful_resource_issue_network)
                    setState(StatefulResource.State.ERROR_NETWORK)
                }
            } else if (resource.isApiIssue()){
                mutableForeignSiteDetails.value = StatefulResource<List<ForeignSiteDetails>>().apply {
                    setMessage(R.string.stateful_resource_issue_api)
                    setState(StatefulResource.State.ERROR_NETWORK)
                }
            } else {
                mutableForeignSiteDetails.value = StatefulResource<List<ForeignSiteDetails>>().apply {
                    setMessage(R.string.stateful_resource_issue_else)
                    setState(StatefulResource.State.ERROR)
                }
            }

            false
        }
    }

    /**
     * Same pattern for one CRM contact, looked up by its CRM ID.
     */
    private suspend fun getInternalCRMContact(crmID: Long) : Boolean {
        mutableInternalCRMContact.value = StatefulResource.loading()

        val resource = internalCRMRepository.contactGetOne(crmID)

        return if (resource.hasData()) {
            mutableInternalCRMContact.value = StatefulResource.success(resource)
            true
        } else {
            if (resource.isNetworkIssue()){
                mutableInternalCRMContact.value = StatefulResource<InternalCRMContact>().apply {
                    setMessage(R.string.stateful_resource_issue_network)
                    setState(StatefulResource.State.ERROR_NETWORK)
                }
            } else if (resource.isApiIssue()){
                mutableInternalCRMContact.value = StatefulResource<InternalCRMContact>().apply {
                    setMessage(R.string.stateful_resource_issue_api)
                    setState(StatefulResource.State.ERROR_NETWORK)
                }
            } else {
                mutableInternalCRMContact.value = StatefulResource<InternalCRMContact>().apply {
                    setMessage(R.string.stateful_resource_issue_else)
                    setState(StatefulResource.State.ERROR)
                }
            }

            false
        }
    }

    /**
     * Returns true only when both fetches succeed, and false as soon as the country fetch fails.
     */
    private suspend fun populateCountries() : Boolean {
        val countryCallResult = getCountriesAsync(
            2,
            "Active"
        )

        // Foreign site details are only fetched if the countries call succeeds
        return if (!countryCallResult) {
            false
        } else {
            getForeignSiteDetailsAsync()
        }

    }


    /**
     * Looks for an exact, case-sensitive name match in the cached countries. If none matches, it
     * returns the defaultCountryID of the first foreign site whose topLevelDomain is "com", and
     * otherwise a fixed ID. For example, an empty name with no matching country falls through to
     * the site details.
     */
    private fun getCountryIDFromCountryName(countryName: String) : Int {
        mutableCountries.value?.resource?.data?.let {
            if (it.count() > 0) {
                for (country in it.toMutableList()) {
                    if (country.name == countryName)
                        return country.countryID
                }
            }
        }

        mutableForeignSiteDetails.value?.resource?.data?.let{
            if (it.count() > 0) {
                for (foreignSiteDetails in it.toMutableList()) {
                    if (foreignSiteDetails.topLevelDomain == "com")
                        return foreignSiteDetails.defaultCountryID
                }
            }
        }

        // Reached when neither cache has data or neither gives a match.
        return 178
    }

    /**
     * Returns 0 when the cache is missing, empty or has no matching isoCountryAbbreviation;
     * populateSenderInfo treats 0 as unresolved.
     */
    private fun getCountryIDFromCountryCode(countryCode: String) : Int {
        mutableCountries.value?.resource?.data?.let {
            if (it.count() > 0){
                for (country in it.toMutableList()){
                    if (country.isoCountryAbbreviation == countryCode)
                        return country.countryID
                }
            }
        }

        return 0
    }

    /**
     * Mutates the given lead and returns the same instance, unchanged if any fetch fails.
     */
    suspend fun populateSenderInfo(messageLead: WebEquipmentMessageLead) : WebEquipmentMessageLead {

        // Do the countries first
        val countryCallResult = populateCountries()
        // Runs before the result check and relies on the cache that populateCountries just filled.
        // Locale.getISO3Country can throw MissingResourceException when the locale country has no
        // three-letter code.
        var countryID = getCountryIDFromCountryCode(Locale.getDefault().isO3Country)

        // A failed country or site-detail fetch leaves the lead untouched and saves nothing.
        if (!countryCallResult) return messageLead

        // Now, populate more sender information if needed
        if ( (encryptedSharedPreferences.decryptedUserCountryId == 0 || countryID == 0) ) {

            // This path runs when the stored country ID is 0 or the locale gave no match. A
            // missing CRM ID is sent as 0L.
            val callResult = getInternalCRMContact(encryptedSharedPreferences.decryptedCrmid ?: 0L)

            // A failed contact fetch returns the lead without saving anything to preferences.
            if (!callResult){
                return messageLead
            }

            val contact = mutableInternalCRMContact.value?.resource?.data

            // A locale match is kept even here. For example, a stored ID of 0 with a locale match
            // of 42 keeps 42 and only takes the address from the contact.
            if (countryID <= 0) {
                // The mailing country wins when non-empty; otherwise the shipping country is used,
                // or an empty string if both are null.
                val countryName = if (contact?.mailingCountry.isNullOrEmpty()) {
                    contact?.shippingCountry ?: ""
                } else {
                    contact?.mailingCountry ?: ""
                }

                countryID = this.getCountryIDFromCountryName(countryName)
            }

            messageLead.senderCountryID = countryID
            // Each field takes the mailing value when it is non-empty, otherwise the shipping
            // value, which may be null. For example, an empty mailingCity with shippingCity
            // "Leeds" gives "Leeds".
            messageLead.senderAddress1 = if (!contact?.mailingAddress1.isNullOrEmpty()) contact?.mailingAddress1 ?: "" else contact?.shippingAddress1
            messageLead.senderAddress2 = if (!contact?.mailingAddress2.isNullOrEmpty()) contact?.mailingAddress2 ?: "" else contact?.shippingAddress2
            messageLead.senderCity = if (!contact?.mailingCity.isNullOrEmpty()) contact?.mailingCity ?: "" else contact?.shippingCity
            messageLead.senderState = if (!contact?.mailingState.isNullOrEmpty()) contact?.mailingState ?: "" else contact?.shippingState


            // Save this info so its there when needed
            encryptedSharedPreferences.saveUserAddressInfo(
                messageLead.senderCountryID ?: 0,
                messageLead.senderAddress1 ?: "",
                messageLead.senderAddress2 ?: "",
                messageLead.senderCity ?: "",
                messageLead.senderState ?: ""
            )

        } else {
            // Reached only when both the stored ID and the locale match are nonzero; the saved
            // values are used and the locale-derived ID is ignored.
            messageLead.senderCountryID = encryptedSharedPreferences.decryptedUserCountryId
            messageLead.senderAddress1 = encryptedSharedPreferences.decryptedUserAddress1
            messageLead.senderAddress2 = encryptedSharedPreferences.decryptedUserAddress2
            messageLead.senderCity = encryptedSharedPreferences.decryptedUserCity
            messageLead.senderState = encryptedSharedPreferences.decryptedUserState
        }

        return messageLead

    }



}
