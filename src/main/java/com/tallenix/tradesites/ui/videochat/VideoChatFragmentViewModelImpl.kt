/*
 * Turns a video-chat request form into an equipment-message lead, sends it through the repository
 * and publishes the outcome as a StatefulResource on LiveData. The host must assign
 * styledAttributes and either details or listing before sending. sendAMessage folds the scheduling
 * fields into the comment text, then launches a coroutine. In it, contextWith builds the lead,
 * messageFormService fills in sender info and sendAMessage_async posts a loading state followed by
 * one final state. The site ID is resolved from the theme on first use and cached in siteID for
 * later leads.
 */
package com.tallenix.tradesites.ui.videochat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageeReferenceType
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageeStatus
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageeType
import com.tallenix.tradesites.helpers.AppSettingsHelper
import com.tallenix.tradesites.helpers.BaseCategoryHelper
import com.tallenix.tradesites.services.MessageFormService
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.SettingsPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes

import javax.inject.Inject

class VideoChatFragmentViewModelImpl @Inject constructor(
    private val webEquipmentMessageRepository: WebEquipmentMessageRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    private val messageFormService: MessageFormService,
    private var settingsPreferences: SettingsPreferences
) : BaseViewModel(), VideoChatFragmentViewModel {

    /**
     * Field-injected after construction, so contextWith can only read it once injection has run.
     */
    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    /**
     * Checked with isInitialized in contextWith and yearMakeModel, where details wins over listing
     * whenever both are set.
     */
    override lateinit var details: DetailsModel
    override lateinit var listing: ListingModel
    /**
     * Not guarded like details and listing: getSiteID reads it, so sending before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    override lateinit var styledAttributes: StyledAttributes
    /**
     * Zero marks "not yet resolved"; getSiteID fills it on first call.
     */
    private var siteID: Int = 0

    /**
     * Only this class writes states; observers see the read-only view below.
     */
    private val mutableSendAMessageResponse = MutableLiveData<StatefulResource<WebEquipmentMessageLead>>()
    override val sendAMessageResponse: LiveData<StatefulResource<WebEquipmentMessageLead>>
        get() = mutableSendAMessageResponse

    /**
     * Assigning value goes through LiveData.setValue, which must run on the main thread. Loading
     * is posted first, then exactly one terminal state chosen by the checks below, in this order.
     */
    internal suspend fun sendAMessage_async(webEquipmentMessageLead: WebEquipmentMessageLead) {
        mutableSendAMessageResponse.value = StatefulResource.loading()
        val result = webEquipmentMessageRepository.sendAMessage(webEquipmentMessageLead)
        // Data present decides by the success flag. Without data, a network issue is checked
        // before an API issue, and anything else falls to a generic error.
        if(result.hasData()) {
            if (result.data?.success == true)
                mutableSendAMessageResponse.value = StatefulResource.success(result)
            else
                mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                    message = R.string.stateful_resource_issue_else
                    state = StatefulResource.State.ERROR
                }
        }
        else if(result.isNetworkIssue)
            mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        else if(result.isApiIssue)
            // Shares the ERROR_NETWORK state with the network branch; only the message resource
            // differs, so observers switching on state alone treat both alike.
            mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        else
            mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
    }

    // Builds the lead from the details if set, otherwise from the listing; empty lead if neither is set
    private fun contextWith(firstName: String,
                            lastName: String,
                            email: String,
                            phone: String,
                            postal: String,
                            message: String): WebEquipmentMessageLead {
        return WebEquipmentMessageLead().apply {
            when {
                // Details is preferred; listing is used only when details was never assigned.
                this@VideoChatFragmentViewModelImpl::details.isInitialized -> {
                    baseCategoryID = details.baseCategoryID
                    // The details model's categoryID needs toInt(), while the listing branch
                    // assigns its categoryID directly.
                    categoryID = details.categoryID.toInt()
                    comments = message
                    dealerBranchName = details.dealer
                    directToCRMID = details.dealerCRMID
                    // The domain depends on both the resolved site and the current environment, so
                    // each lead follows the build's environment.
                    domainID = AppSettingsHelper.currentDomainID(getSiteID(), environmentProvider.environment)
                    dealerGroupID = details.dealerGroupID
                    equipmentMessageStatus = WebEquipmentMessageeStatus.ACTIVE
                    equipmentMessageType = WebEquipmentMessageeType.Lead
                    showroomListing = false
                    languageID = encryptedSharedPreferences.decryptedLanguageId
                    machineCountryID = details.listingCountryID
                    manufacturer = details.manufacturer
                    model = details.model
                    originatingSiteID = getSiteID()
                    partnerCountryID = details.listingCountryID
                    pubTrackingUserID = encryptedSharedPreferences.decryptedCentralTrackingUserID
                    referenceID = details.listingID
                    // A null baseCategoryID is treated as 0 when deciding between attachment and
                    // listing references.
                    referenceType = if (BaseCategoryHelper.isAttachment(details.baseCategoryID ?: 0)) WebEquipmentMessageeReferenceType.Attachments else WebEquipmentMessageeReferenceType.Listings
                    requestorCRMID = encryptedSharedPreferences.decryptedCrmid
                    siteID = getSiteID()
                    senderFirstName = firstName
                    senderLastName = lastName
                    senderEmail = email
                    senderPhone = phone
                    senderPostalCode = postal
                    sourceSiteID = getSiteID()
                    // Inside apply, manufacturer and model refer to the lead's own properties set
                    // above, so those assignments must stay earlier; year 2015, manufacturer CAT,
                    // model 320 gives "Re: 2015 CAT 320".
                    subject = "Re: ${details.year} $manufacturer $model"
                    topLevelDomain = ".com"
                    userAuthID = encryptedSharedPreferences.decryptedCentralUserAuthId
                }
                this@VideoChatFragmentViewModelImpl::listing.isInitialized -> {
                    baseCategoryID = listing.baseCategoryID
                    categoryID = listing.categoryID
                    comments = message
                    dealerBranchName = listing.dealer
                    directToCRMID = listing.dealerCRMID
                    domainID = AppSettingsHelper.currentDomainID(getSiteID(), environmentProvider.environment)
                    dealerGroupID = listing.dealerGroupID
                    equipmentMessageStatus = WebEquipmentMessageeStatus.ACTIVE
                    equipmentMessageType = WebEquipmentMessageeType.Lead
                    showroomListing = false
                    languageID = encryptedSharedPreferences.decryptedLanguageId
                    machineCountryID = listing.listingCountryID
                    manufacturer = listing.manufacturer
                    model = listing.model
                    originatingSiteID = getSiteID()
                    partnerCountryID = listing.listingCountryID
                    pubTrackingUserID = encryptedSharedPreferences.decryptedCentralTrackingUserID
                    referenceID = listing.listingID
                    referenceType = if (BaseCategoryHelper.isAttachment(listing.baseCategoryID ?: 0)) WebEquipmentMessageeReferenceType.Attachments else WebEquipmentMessageeReferenceType.Listings
                    requestorCRMID = encryptedSharedPreferences.decryptedCrmid
                    siteID = getSiteID()
                    senderFirstName = firstName
                    senderLastName = lastName
                    senderEmail = email
                    senderPhone = phone
                    senderPostalCode = postal
                    sourceSiteID = getSiteID()
                    subject = "Re: ${listing.year} $manufacturer $model"
                    topLevelDomain = ".com"
                    userAuthID = encryptedSharedPreferences.decryptedCentralUserAuthId
                }
            }
        }
    }


    // Resolved lazily from the theme's site name and cached
    private fun getSiteID(): Int {
        if(siteID == 0)
            // Enum valueOf throws IllegalArgumentException when the theme string matches no
            // SiteNames constant. A site whose value is itself 0 is re-resolved on every call.
            siteID = SiteNames.valueOf(styledAttributes.getString(R.attr.siteName)).value
        return siteID
    }

    /**
     * Service, time and day have no lead fields, so they are folded into the comments. For
     * example, message "Hi", service "Phone", day "Monday" and time "10:00" give "Video Chat -
     * Video Chat Request: Hi - Chat Service: Phone, Requested Video Chat Time: Monday, 10:00".
     */
    override fun sendAMessage(firstName: String, lastName: String, email: String, phone: String, postal: String, service: String, time: String, day: String, message: String) {
        val msgWithTimes = "Video Chat - Video Chat Request: $message - Chat Service: $service, Requested Video Chat Time: $day, $time"

        // Returns at once; callers learn the outcome only by observing sendAMessageResponse.
        launch {
            // The lead returned by populateSenderInfo, not the one from contextWith, is the
            // receiver passed on to be sent. With neither details nor listing set, an empty lead
            // still goes through.
            messageFormService.populateSenderInfo(contextWith(firstName, lastName, email, phone, postal, msgWithTimes)).run {
                sendAMessage_async(this)
            }
        }
    }

    /**
     * Uses the same precedence as contextWith and returns an empty string when neither model is
     * set.
     */
    override fun yearMakeModel(): String {
        return if(this::details.isInitialized)
            "${details.year} ${details.manufacturer} ${details.model}"
        else if(this::listing.isInitialized)
            "${listing.year} ${listing.manufacturer} ${listing.model}"
        else ""
    }

    /**
     * Gives the email stored in settings, not the address typed into the form, which travels only
     * inside the lead.
     */
    override fun getUserEmail(): String {
        return settingsPreferences.accountEmail
    }
}
