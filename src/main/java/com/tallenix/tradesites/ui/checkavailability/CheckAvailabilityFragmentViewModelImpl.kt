/*
 * Turns a sender's availability form into a lead, sends it through the repository and publishes
 * the outcome as a StatefulResource through LiveData. sendAMessage starts a coroutine, contextWith
 * fills the lead from the form plus either details or listing,
 * messageFormService.populateSenderInfo returns the lead that is actually sent, and
 * sendAMessage_async emits loading followed by one result state. details takes precedence over
 * listing both here and in yearMakeModel. If neither is set, a default lead with no fields filled
 * in is still sent.
 */
package com.tallenix.tradesites.ui.checkavailability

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

/**
 * The repository, preferences and form service come through the constructor, but
 * environmentProvider is field-injected, so it is only usable once injection has finished.
 */
class CheckAvailabilityFragmentViewModelImpl @Inject constructor(
    private val webEquipmentMessageRepository: WebEquipmentMessageRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    private val messageFormService: MessageFormService,
) : BaseViewModel(), CheckAvailabilityFragmentViewModel {

    /**
     * Read only while building a lead, to pick the domain ID for the current environment.
     */
    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    /**
     * The caller assigns details, listing and styledAttributes. Each send checks details and
     * listing with isInitialized rather than null, so whichever was assigned selects the source
     * branch.
     */
    override lateinit var details: DetailsModel
    override lateinit var listing: ListingModel
    /**
     * Must be assigned before a send whenever details or listing is set, because reading siteID
     * goes through it and a lateinit read fails if it is not yet assigned.
     */
    override lateinit var styledAttributes: StyledAttributes

    /**
     * Written only in this class and exposed read-only through sendAMessageResponse.
     */
    private val mutableSendAMessageResponse = MutableLiveData<StatefulResource<WebEquipmentMessageLead>>()
    override val sendAMessageResponse: LiveData<StatefulResource<WebEquipmentMessageLead>> get() = mutableSendAMessageResponse

    /**
     * Posts loading, waits for the repository call, then replaces loading with one final state. It
     * assigns value, which LiveData only allows on the main thread, so the calling coroutine has
     * to run there.
     */
    suspend fun sendAMessage_async(webEquipmentMessageLead: WebEquipmentMessageLead) {
        mutableSendAMessageResponse.value = StatefulResource.loading()

        val result = webEquipmentMessageRepository.sendAMessage(webEquipmentMessageLead)

        // Returned data is checked before either issue type, so a result that carries data never
        // reaches the network or API branches. success wraps the whole result, not just its data.
        if (result.hasData()) {
            if (result.data?.success == true) {
                mutableSendAMessageResponse.value = StatefulResource.success(result)
            } else { // else is reached when the API call is successful but the success flag is false.
                mutableSendAMessageResponse.value = StatefulResource(message = R.string.stateful_resource_issue_else, state = StatefulResource.State.ERROR)
            }
        } else if (result.isNetworkIssue()) {
            // Network and API issues both set state ERROR_NETWORK. Only the message resource tells
            // them apart.
            mutableSendAMessageResponse.value = StatefulResource(message = R.string.stateful_resource_issue_network, state = StatefulResource.State.ERROR_NETWORK)
        } else if (result.isApiIssue()) {
            mutableSendAMessageResponse.value = StatefulResource(message = R.string.stateful_resource_issue_api, state = StatefulResource.State.ERROR_NETWORK)
        } else {
            // Catch-all for a result with no data and neither recognized issue. It uses the same
            // message and state as a payload whose success flag is not true.
            mutableSendAMessageResponse.value = StatefulResource(message = R.string.stateful_resource_issue_else, state = StatefulResource.State.ERROR)
        }
    }

    /**
     * Both branches set the same fields from the same sources. The only difference is categoryID:
     * the details value goes through toInt(), while the listing value is assigned as it is.
     */
    private fun contextWith(
        firstName: String, lastName: String, email: String, phone: String, postal: String, message: String
    ) : WebEquipmentMessageLead {
        val webEquipmentMessageLead = WebEquipmentMessageLead()

        if (::details.isInitialized) {
            webEquipmentMessageLead.baseCategoryID = details.baseCategoryID
            webEquipmentMessageLead.categoryID = details.categoryID.toInt()
            webEquipmentMessageLead.comments = message
            webEquipmentMessageLead.dealerBranchName = details.dealer
            webEquipmentMessageLead.directToCRMID = details.dealerCRMID
            // Depends on siteID, so this is the first point in a branch where styledAttributes
            // must already be set.
            webEquipmentMessageLead.domainID = AppSettingsHelper.currentDomainID(siteID, environmentProvider.environment)
            webEquipmentMessageLead.dealerGroupID = details.dealerGroupID
            webEquipmentMessageLead.equipmentMessageStatus = WebEquipmentMessageeStatus.ACTIVE
            webEquipmentMessageLead.equipmentMessageType = WebEquipmentMessageeType.Lead
            webEquipmentMessageLead.showroomListing = false
            webEquipmentMessageLead.languageID = encryptedSharedPreferences.decryptedLanguageId
            webEquipmentMessageLead.machineCountryID = details.listingCountryID
            webEquipmentMessageLead.manufacturer = details.manufacturer
            webEquipmentMessageLead.model = details.model
            webEquipmentMessageLead.originatingSiteID = siteID
            webEquipmentMessageLead.partnerCountryID = details.listingCountryID
            // The tracking, CRM and auth IDs all come from the encrypted preferences, not from the
            // form, so they reflect whatever is stored when the send runs.
            webEquipmentMessageLead.pubTrackingUserID = encryptedSharedPreferences.decryptedCentralTrackingUserID
            webEquipmentMessageLead.referenceID = details.listingID
            // A null base category is tested as 0. Attachment categories are tagged as Attachments
            // and every other value as Listings.
            webEquipmentMessageLead.referenceType = if (BaseCategoryHelper.isAttachment(details.baseCategoryID ?: 0)) WebEquipmentMessageeReferenceType.Attachments else WebEquipmentMessageeReferenceType.Listings
            webEquipmentMessageLead.requestorCRMID = encryptedSharedPreferences.decryptedCrmid
            webEquipmentMessageLead.siteID = siteID
            webEquipmentMessageLead.senderFirstName = firstName
            webEquipmentMessageLead.senderLastName = lastName
            webEquipmentMessageLead.senderEmail = email
            webEquipmentMessageLead.senderPhone = phone
            webEquipmentMessageLead.senderPostalCode = postal
            webEquipmentMessageLead.sourceSiteID = siteID
            // Built from the lead's manufacturer and model set just above. For example, year 2015
            // with manufacturer Acme and model X5 gives "Re: 2015 Acme X5".
            webEquipmentMessageLead.subject = "Re: ${details.year} ${webEquipmentMessageLead.manufacturer} ${webEquipmentMessageLead.model}"
            webEquipmentMessageLead.topLevelDomain = ".com"
            webEquipmentMessageLead.userAuthID = encryptedSharedPreferences.decryptedCentralUserAuthId
        } else if (::listing.isInitialized) {
            webEquipmentMessageLead.baseCategoryID = listing.baseCategoryID
            webEquipmentMessageLead.categoryID = listing.categoryID
            webEquipmentMessageLead.comments = message
            webEquipmentMessageLead.dealerBranchName = listing.dealer
            webEquipmentMessageLead.directToCRMID = listing.dealerCRMID
            webEquipmentMessageLead.domainID = AppSettingsHelper.currentDomainID(siteID, environmentProvider.environment)
            webEquipmentMessageLead.dealerGroupID = listing.dealerGroupID
            webEquipmentMessageLead.equipmentMessageStatus = WebEquipmentMessageeStatus.ACTIVE
            webEquipmentMessageLead.equipmentMessageType = WebEquipmentMessageeType.Lead
            webEquipmentMessageLead.showroomListing = false
            webEquipmentMessageLead.languageID = encryptedSharedPreferences.decryptedLanguageId
            webEquipmentMessageLead.machineCountryID = listing.listingCountryID
            webEquipmentMessageLead.manufacturer = listing.manufacturer
            webEquipmentMessageLead.model = listing.model
            webEquipmentMessageLead.originatingSiteID = siteID
            webEquipmentMessageLead.partnerCountryID = listing.listingCountryID
            webEquipmentMessageLead.pubTrackingUserID = encryptedSharedPreferences.decryptedCentralTrackingUserID
            webEquipmentMessageLead.referenceID = listing.listingID
            webEquipmentMessageLead.referenceType = if (BaseCategoryHelper.isAttachment(listing.baseCategoryID ?: 0)) WebEquipmentMessageeReferenceType.Attachments else WebEquipmentMessageeReferenceType.Listings
            webEquipmentMessageLead.requestorCRMID = encryptedSharedPreferences.decryptedCrmid
            webEquipmentMessageLead.siteID = siteID
            webEquipmentMessageLead.senderFirstName = firstName
            webEquipmentMessageLead.senderLastName = lastName
            webEquipmentMessageLead.senderEmail = email
            webEquipmentMessageLead.senderPhone = phone
            webEquipmentMessageLead.senderPostalCode = postal
            webEquipmentMessageLead.sourceSiteID = siteID
            webEquipmentMessageLead.subject = "Re: ${listing.year} ${webEquipmentMessageLead.manufacturer} ${webEquipmentMessageLead.model}"
            webEquipmentMessageLead.topLevelDomain = ".com"
            webEquipmentMessageLead.userAuthID = encryptedSharedPreferences.decryptedCentralUserAuthId
        }

        return webEquipmentMessageLead
    }

    // Resolved lazily from the themed site name and cached once non-zero.
    private var siteID: Int = 0
        get() {
            if (field == 0) {
                field = SiteNames.valueOf(styledAttributes.getString(R.attr.siteName)).value
            }

            return field
        }

    /**
     * The lead is built inside the coroutine, so the preference and attribute reads happen when it
     * runs. The object returned by populateSenderInfo, not the one just built, is what gets sent.
     */
    override fun sendAMessage(firstName: String, lastName: String, email: String, phone: String, postal: String, message: String) {
        launch {
            val webEquipmentMessageLead = contextWith(firstName, lastName, email, phone, postal, message)

            val washedWebEquipmentMessageLead = messageFormService.populateSenderInfo(webEquipmentMessageLead)

            sendAMessage_async(washedWebEquipmentMessageLead)
        }
    }

    /**
     * Uses the same precedence as contextWith, details first and then listing. It returns an empty
     * string when neither is assigned, for example "2015 Acme X5" otherwise.
     */
    override fun yearMakeModel() = if (::details.isInitialized) "${details.year} ${details.manufacturer} ${details.model}" else if (::listing.isInitialized) "${listing.year} ${listing.manufacturer} ${listing.model}" else ""
}
