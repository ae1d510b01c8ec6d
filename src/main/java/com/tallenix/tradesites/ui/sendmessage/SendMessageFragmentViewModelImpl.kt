/*
 * Builds an equipment-message lead from the sender's form fields plus whichever of `details` or
 * `listing` the caller has set, and passes it through `messageFormService`. It then sends the lead
 * through the repository and publishes the outcome as `StatefulResource` states on
 * `sendAMessageResponse`. Callers must assign `styledAttributes` and at least one of `details` or
 * `listing` before calling `sendAMessage`. When both are set, `details` wins, both for the lead's
 * fields and for `yearMakeModel`. The site ID is read once from the theme attribute and cached in
 * `siteID` for every later lead.
 */
package com.tallenix.tradesites.ui.sendmessage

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
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes

import javax.inject.Inject

class SendMessageFragmentViewModelImpl @Inject constructor(
    private val webEquipmentMessageRepository: WebEquipmentMessageRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    private val messageFormService: MessageFormService
) : BaseViewModel(), SendMessageFragmentViewModel {

    /**
     * Field-injected, so it is only available after injection. `contextWith` reads its environment
     * to work out the domain ID.
     */
    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    /**
     * Must be assigned before the first `getSiteID` call. Reading an unassigned lateinit property
     * throws `UninitializedPropertyAccessException`.
     */
    override lateinit var styledAttributes: StyledAttributes
    /**
     * Optional source for the lead. It is used only when `details` has not been assigned.
     */
    override lateinit var listing: ListingModel
    override lateinit var details: DetailsModel

    /**
     * Zero means the site has not been resolved yet. `getSiteID` fills this in on first use.
     */
    private var siteID = 0

    /**
     * Only this class writes states here. Observers see it through the read-only
     * `sendAMessageResponse` below.
     */
    private val mutableSendAMessageResponse = MutableLiveData<StatefulResource<WebEquipmentMessageLead>>()
    override val sendAMessageResponse: LiveData<StatefulResource<WebEquipmentMessageLead>>
        get() = mutableSendAMessageResponse

    /**
     * Publishes loading first, then exactly one final state for the repository result.
     * `LiveData.value` must be set on the main thread, so this has to run in a coroutine on that
     * thread.
     */
    internal suspend fun sendAMessageAsync(
        webEquipmentMessageLead: WebEquipmentMessageLead
    ) {
        mutableSendAMessageResponse.value = StatefulResource.loading()
        val resource = webEquipmentMessageRepository.sendAMessage(webEquipmentMessageLead)
        // A response body whose `success` is false or null counts as a generic error, even though
        // data came back.
        if (resource.hasData()) {
            if (resource.data?.success == true) {
                // The whole repository resource is wrapped in the success state, not just its
                // data.
                mutableSendAMessageResponse.value = StatefulResource.success(resource)
            } else {
                mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                    this.message = R.string.stateful_resource_issue_else
                    this.state = StatefulResource.State.ERROR
                }
            }
        } else {
            // With no data, the failure kind picks the message. Network and API issues share the
            // `ERROR_NETWORK` state but show different strings, and anything else becomes a plain
            // `ERROR`.
            when {
                resource.isNetworkIssue() -> {
                    mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                        this.message = R.string.stateful_resource_issue_network
                        this.state = StatefulResource.State.ERROR_NETWORK
                    }
                }
                resource.isApiIssue() -> {
                    mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                        this.message = R.string.stateful_resource_issue_api
                        this.state = StatefulResource.State.ERROR_NETWORK
                    }
                }
                else -> {
                    mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                        this.message = R.string.stateful_resource_issue_else
                        this.state = StatefulResource.State.ERROR
                    }
                }
            }
        }
    }

    /**
     * Copies the listing fields and the stored user identifiers into a new lead. If neither
     * `details` nor `listing` is initialized, it returns the freshly constructed lead with none of
     * these fields assigned.
     */
    private fun contextWith(
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        postal: String,
        message: String
    ): WebEquipmentMessageLead {
        val webEquipmentMessage = WebEquipmentMessageLead()

        if (::details.isInitialized) {
            webEquipmentMessage.let {
                it.baseCategoryID = details.baseCategoryID
                // `details` holds `categoryID` in a form that needs `toInt()`, whereas the
                // `listing` branch assigns its value directly.
                it.categoryID = details.categoryID.toInt()
                it.comments = message
                it.dealerBranchName = details.dealer
                it.directToCRMID = details.dealerCRMID
                // Calls `getSiteID()`, so `styledAttributes` must be set by now. The domain
                // depends on both the site and the current environment.
                it.domainID = AppSettingsHelper.currentDomainID(getSiteID(), environmentProvider.environment)
                it.dealerGroupID = details.dealerGroupID
                it.equipmentMessageStatus = WebEquipmentMessageeStatus.ACTIVE
                it.equipmentMessageType = WebEquipmentMessageeType.Lead
                it.showroomListing = false
                it.languageID = encryptedSharedPreferences.decryptedLanguageId
                it.machineCountryID = details.listingCountryID
                it.manufacturer = details.manufacturer
                it.model = details.model
                it.originatingSiteID = getSiteID()
                it.partnerCountryID = details.listingCountryID
                it.pubTrackingUserID = encryptedSharedPreferences.decryptedCentralTrackingUserID
                it.referenceID = details.listingID
                // A null base category is checked as 0. The attachment check decides whether the
                // lead references Attachments or Listings.
                it.referenceType = if (BaseCategoryHelper.isAttachment(details.baseCategoryID ?: 0)) WebEquipmentMessageeReferenceType.Attachments else WebEquipmentMessageeReferenceType.Listings
                it.requestorCRMID = encryptedSharedPreferences.decryptedCrmid
                it.siteID = getSiteID()
                it.senderFirstName = firstName
                it.senderLastName = lastName
                it.senderEmail = email
                it.senderPhone = phone
                it.senderPostalCode = postal
                it.sourceSiteID = getSiteID()
                // Reads `manufacturer` and `model` back from the lead, so it must stay after those
                // assignments. For example, year 2019, manufacturer A and model B give "Re: 2019 A
                // B".
                it.subject = "Re: ${details.year} ${it.manufacturer} ${it.model}"
                it.topLevelDomain = ".com"
                it.userAuthID = encryptedSharedPreferences.decryptedCentralUserAuthId
            }
        } else if (::listing.isInitialized) {
            webEquipmentMessage.let {
                it.baseCategoryID = listing.baseCategoryID
                it.categoryID = listing.categoryID
                it.comments = message
                it.dealerBranchName = listing.dealer
                it.directToCRMID = listing.dealerCRMID
                it.domainID = AppSettingsHelper.currentDomainID(getSiteID(), environmentProvider.environment)
                it.dealerGroupID = listing.dealerGroupID
                it.equipmentMessageStatus = WebEquipmentMessageeStatus.ACTIVE
                it.equipmentMessageType = WebEquipmentMessageeType.Lead
                it.showroomListing = false
                it.languageID = encryptedSharedPreferences.decryptedLanguageId
                it.machineCountryID = listing.listingCountryID
                it.manufacturer = listing.manufacturer
                it.model = listing.model
                it.originatingSiteID = getSiteID()
                it.partnerCountryID = listing.listingCountryID
                it.pubTrackingUserID = encryptedSharedPreferences.decryptedCentralTrackingUserID
                it.referenceID = listing.listingID
                it.referenceType = if (BaseCategoryHelper.isAttachment(listing.baseCategoryID ?: 0)) WebEquipmentMessageeReferenceType.Attachments else WebEquipmentMessageeReferenceType.Listings
                it.requestorCRMID = encryptedSharedPreferences.decryptedCrmid
                it.siteID = getSiteID()
                it.senderFirstName = firstName
                it.senderLastName = lastName
                it.senderEmail = email
                it.senderPhone = phone
                it.senderPostalCode = postal
                it.sourceSiteID = getSiteID()
                it.subject = "Re: ${listing.year} ${it.manufacturer} ${it.model}"
                it.topLevelDomain = ".com"
                it.userAuthID = encryptedSharedPreferences.decryptedCentralUserAuthId
            }
        }

        return webEquipmentMessage
    }

    /**
     * Maps the theme's `siteName` string to a `SiteNames` entry and caches its value. A site whose
     * value is 0 would be looked up again on every call, because 0 is the unset marker.
     */
    private fun getSiteID(): Int {
        if (siteID == 0) {
            siteID = SiteNames.valueOf(styledAttributes.getString(R.attr.siteName)).value
        }

        return siteID
    }

    /**
     * Does its work inside a coroutine started by `launch`, so the caller returns before the send
     * finishes. The result arrives only through `sendAMessageResponse`.
     */
    override fun sendAMessage(
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        postal: String,
        message: String
    ) {
        launch {

            val webEquipmentMessageLead = contextWith(
                firstName,
                lastName,
                email,
                phone,
                postal,
                message
            )

            // The lead that `populateSenderInfo` returns is what gets sent, not the raw one built
            // by `contextWith`.
            val populateContextWithSenderInfo = messageFormService.populateSenderInfo(webEquipmentMessageLead)

            sendAMessageAsync(populateContextWithSenderInfo)
        }
    }

    /**
     * Uses the same precedence as `contextWith`, with `details` checked before `listing`. It
     * returns an empty string when neither has been set.
     */
    override fun yearMakeModel(): String {
        return when {
            ::details.isInitialized -> {
                return "${details.year} ${details.manufacturer} ${details.model}"
            }
            ::listing.isInitialized -> {
                return "${listing.year} ${listing.manufacturer} ${listing.model}"
            }
            else -> ""
        }
    }
}
