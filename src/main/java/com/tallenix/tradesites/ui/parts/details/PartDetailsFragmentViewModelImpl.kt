/*
 * Loads a part's details and lets the user send a lead message about that part, and it also logs
 * phone-number clicks. Each action builds a request, then runs it in a coroutine from `launch`.
 * Part details and message results are published to observers as `StatefulResource` states in
 * `LiveData`, with a loading state first and then a success or error state. `styledAttributes`
 * must be assigned before any call. `getPartDetails` must run before `logPhoneClick`, because it
 * is the only place `environmentDomain` is set. `sendAMessage` builds its lead from whatever part
 * details were last published.
 */
package com.tallenix.tradesites.ui.parts.details

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.TrackingRepository
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsDetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TrackingClick
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsDetailsContext
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageeReferenceType
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageeStatus
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageeType
import com.tallenix.tradesites.helpers.AppSettingsHelper
import com.tallenix.tradesites.services.MessageFormService
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes

import javax.inject.Inject

class PartDetailsFragmentViewModelImpl @Inject constructor(
    private val tradeSiteRepository: TradeSiteRepository,
    private val webEquipmentMessageRepository: WebEquipmentMessageRepository,
    private val trackingRepository: TrackingRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    private val messageFormService: MessageFormService,
) : BaseViewModel(), PartDetailsFragmentViewModel {

    /**
     * Field-injected, so it is only available after construction; both the domain choice and the
     * lead's `domainID` read the current environment from it.
     */
    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    /**
     * Assigned only in `getPartDetails`; reading it earlier, for example through
     * `trackingClickWith`, throws `UninitializedPropertyAccessException`.
     */
    private lateinit var environmentDomain: String

    //- Instance Properties -----------------------------------------------------------------------

    override var partID = 0L
    /**
     * Zero means the site ID has not been resolved yet; `getSiteID` fills it in.
     */
    private var siteID = 0

    /**
     * Must be set by the owner before `getPartDetails`, `sendAMessage` or `getSiteID` is called,
     * since all of them read theme attributes from it.
     */
    override lateinit var styledAttributes: StyledAttributes

    private val mutablePartDetails = MutableLiveData<StatefulResource<PartsDetailsModel>>()
    override var partDetails: LiveData<StatefulResource<PartsDetailsModel>> = mutablePartDetails

    private val mutableSendAMessageResponse = MutableLiveData<StatefulResource<WebEquipmentMessageLead>>()
    override val sendAMessageResponse: LiveData<StatefulResource<WebEquipmentMessageLead>>
        get() = mutableSendAMessageResponse

    //- Part Details ------------------------------------------------------------------------------

    override fun getPartDetails() {

        // Picks the domain theme attribute that matches the current environment, so the request
        // and later tracking calls use the same domain.
        when (environmentProvider.environment) {
            EnvironmentProvider.Environment.DEV -> environmentDomain = styledAttributes.getString(R.attr.devDomain)
            EnvironmentProvider.Environment.STG -> environmentDomain = styledAttributes.getString(R.attr.stgDomain)
            EnvironmentProvider.Environment.LIVE -> environmentDomain = styledAttributes.getString(R.attr.liveDomain)
        }

        val payload =  TradeSitePartsDetailsContext().apply {
            partID = this@PartDetailsFragmentViewModelImpl.partID
            // A missing stored CRM ID is sent as 0 instead of null.
            crmid = encryptedSharedPreferences.decryptedCrmid ?: 0
            domain = environmentDomain
            // The currency is fixed and does not depend on the user or site.
            currencyCode = "USD"
        }

        launch {
             getPartDetails_async(payload)
        }
    }

    private suspend fun getPartDetails_async(tradeSitePartsDetailsContext: TradeSitePartsDetailsContext) {

        var resource: StatefulResource<PartsDetailsModel>

        // Loading is published before the repository call so observers can show progress. Setting
        // `value` directly, rather than using `postValue`, requires this coroutine to be on the
        // main thread.
        mutablePartDetails.value = StatefulResource.loading()

        val partsDetails = tradeSiteRepository.partsDetails(tradeSitePartsDetailsContext)

        // The branches are checked in order, so a response that has data counts as success even if
        // an issue flag is also set.
        resource = when {

            partsDetails.hasData() -> StatefulResource.success(partsDetails)

            partsDetails.isNetworkIssue() -> {
                StatefulResource<PartsDetailsModel>().apply {
                    message = R.string.stateful_resource_issue_network
                    state = StatefulResource.State.ERROR_NETWORK
                }
            }

            // API issues share the `ERROR_NETWORK` state with network issues; only the message
            // resource tells them apart.
            partsDetails.isApiIssue() -> {
                StatefulResource<PartsDetailsModel>().apply {
                    message = R.string.stateful_resource_issue_api
                    state = StatefulResource.State.ERROR_NETWORK
                }
            }

            else -> {
                StatefulResource<PartsDetailsModel>().apply {
                    message = R.string.stateful_resource_issue_else
                    state = StatefulResource.State.ERROR
                }
            }
        }
        mutablePartDetails.value = resource
    }

    //- Send A Message ----------------------------------------------------------------------------

    override fun sendAMessage(
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        postal: String,
        message: String
    ) {
        launch {
            val payload = messageContext(firstName, lastName, email, phone, postal, message)

            // The lead returned by `populateSenderInfo` is the one that is sent, not the one built
            // by `messageContext`.
            val sendAMessage = messageFormService.populateSenderInfo(payload)

            sendAMessage_async(sendAMessage)
        }
    }

    private suspend fun sendAMessage_async(webEquipmentMessageLead: WebEquipmentMessageLead) {

        var resource: StatefulResource<WebEquipmentMessageLead>

        // Published before sending, so a second send shows loading again and replaces the previous
        // result.
        mutableSendAMessageResponse.value = StatefulResource.loading()

        val sentAMessage = webEquipmentMessageRepository.sendAMessage(webEquipmentMessageLead)

        resource = when {
            sentAMessage.hasData() -> {
                // Data with a `success` flag of false or null is reported as the generic error,
                // not as success.
                if (sentAMessage.data?.success == true) {
                    StatefulResource.success(sentAMessage)
                } else {
                    StatefulResource<WebEquipmentMessageLead>().apply {
                        message = R.string.stateful_resource_issue_else
                        state = StatefulResource.State.ERROR
                    }
                }
            }

            sentAMessage.isNetworkIssue() -> {
                StatefulResource<WebEquipmentMessageLead>().apply {
                    message = R.string.stateful_resource_issue_network
                    state = StatefulResource.State.ERROR_NETWORK
                }
            }

            sentAMessage.isApiIssue() -> {
                StatefulResource<WebEquipmentMessageLead>().apply {
                    message = R.string.stateful_resource_issue_api
                    state = StatefulResource.State.ERROR_NETWORK
                }
            }

            else -> {
                StatefulResource<WebEquipmentMessageLead>().apply {
                    message = R.string.stateful_resource_issue_else
                    state = StatefulResource.State.ERROR
                }
            }
        }

        mutableSendAMessageResponse.value = resource
    }

    /**
     * Every part field comes from the latest `partDetails` value. If that value is still loading
     * or is an error, its data is null and so are these fields.
     */
    private fun messageContext(
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        postal: String,
        message: String
    ): WebEquipmentMessageLead {

        return WebEquipmentMessageLead().apply {
            comments = message
            dealerBranchName = partDetails.value?.resource?.data?.dealerName
            dealerGroupID = partDetails.value?.resource?.data?.dealerGroupID
            directToCRMID = partDetails.value?.resource?.data?.dealerCRMID
            // The domain ID depends on both the themed site ID and the environment, so it changes
            // between dev, staging and live builds.
            domainID = AppSettingsHelper.currentDomainID(getSiteID(), environmentProvider.environment)
            dealerGroupID = partDetails.value?.resource?.data?.dealerGroupID
            equipmentMessageStatus = WebEquipmentMessageeStatus.ACTIVE
            equipmentMessageType = WebEquipmentMessageeType.Lead
            showroomListing = false
            languageID = encryptedSharedPreferences.decryptedLanguageId
            // An unknown manufacturer becomes an empty string here. The subject below interpolates
            // the raw value instead, so with no data it reads "null Part #: null".
            manufacturer = partDetails.value?.resource?.data?.manufacturer?:""
            originatingSiteID = getSiteID()
            partNumber = partDetails.value?.resource?.data?.partNumber
            machineCountryID = partDetails.value?.resource?.data?.listingCountryID
            pubTrackingUserID = encryptedSharedPreferences.decryptedCentralTrackingUserID
            // The lead references the part ID from the loaded details, not the `partID` property
            // that was used to request them.
            referenceID = partDetails.value?.resource?.data?.partID
            referenceType = WebEquipmentMessageeReferenceType.Parts
            requestorCRMID = encryptedSharedPreferences.decryptedCrmid
            siteID = getSiteID()
            senderFirstName = firstName
            senderLastName = lastName
            senderEmail = email
            senderPhone = phone
            senderPostalCode = postal
            // The originating, target and source site fields all receive the same cached site ID.
            sourceSiteID = getSiteID()
            subject = "${partDetails.value?.resource?.data?.manufacturer} Part #: ${partDetails.value?.resource?.data?.partNumber}"
            // The top-level domain is fixed and does not follow `environmentDomain`.
            topLevelDomain = ".com"
            userAuthID = encryptedSharedPreferences.decryptedCentralUserAuthId
        }
    }

    // Resolved once from the themed site name and cached afterwards
    private fun getSiteID(): Int {
        if (siteID == 0) {
            // `valueOf` throws `IllegalArgumentException` when the theme's site name does not
            // exactly match a `SiteNames` constant. A constant whose value is 0 would be looked up
            // again on every call, because 0 is the unresolved marker.
            siteID = SiteNames.valueOf(styledAttributes.getString(R.attr.siteName)).value
        }
        return siteID
    }

    //- Tracking ----------------------------------------------------------------------------------

    override fun logPhoneClick(partId: Long, phoneNumber: String, phoneType: String) {
        // The click is logged in the background, and the outcome is only written to the log, never
        // published to observers.
        launch {
            val payload = trackingClickWith(partId, phoneNumber, phoneType)
            logPhoneClick_async(payload)
        }
    }

    private suspend fun logPhoneClick_async(trackingClick: TrackingClick) {
        val resource = trackingRepository.logPhoneNumberClick(trackingClick)

        // Nothing is logged when the response has no data or its success flag is null.
        if (resource.hasData() && resource.data?.success == true) {

            Log.i("Tracking.API - Log Phone Click", "Success!")
        }

        // The success and failure checks are independent, so at most one of the two log lines is
        // written.
        if (resource.hasData() && resource.data?.success == false) {
            Log.e("Tracking - Log Phone Click", "Failure")
        }
    }

    /**
     * The part ID from `logPhoneClick` arrives here as `listingId` and is sent as the listing ID.
     */
    private fun trackingClickWith(listingId: Long, phoneNumber: String, phoneType: String): TrackingClick {
        return TrackingClick().apply {
            domain = environmentDomain
            // A missing stored user auth ID is sent as 0.
            centralUserAuthID = encryptedSharedPreferences.decryptedCentralUserAuthId ?: 0
            listingID = listingId
            this.phoneNumber = phoneNumber
            this.phoneType = phoneType
            // The page type ID is a fixed value for every click logged from this screen.
            pageTypeID = 5
        }
    }


}
