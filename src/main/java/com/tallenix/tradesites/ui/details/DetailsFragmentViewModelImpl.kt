/*
 * Backs the listing details screen. Each public method gathers IDs from encrypted preferences and
 * theme attributes, builds a request object, and launches a coroutine. That coroutine calls a
 * repository and publishes the outcome as a StatefulResource on its own LiveData. Details,
 * watch-list add, watch-list remove and send-a-message each post a loading state first, then
 * either success or an error carrying a string resource, while the phone-click path only logs.
 * getDetails must run first, because it stores the environment domain that the watch-list and
 * tracking requests read, and sending a message reads the loaded details to fill in the lead.
 */
package com.tallenix.tradesites.ui.details

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.TrackingRepository
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TrackingClick
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteDetailsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteWatchListContext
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
 * Repositories perform the network calls. Encrypted preferences supply the user auth, CRM,
 * language and tracking IDs. The message form service gets the last pass over a lead before it is
 * sent.
 */
class DetailsFragmentViewModelImpl @Inject constructor(
    private val tradeSiteRepository: TradeSiteRepository,
    private val webEquipmentMessageRepository: WebEquipmentMessageRepository,
    private val trackingRepository: TrackingRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    private val messageFormService: MessageFormService
): DetailsFragmentViewModel, BaseViewModel() {

    /**
     * Set only in getDetails, from the theme attribute that matches the current environment.
     * contextWith(listingId) and trackingClickWith both read it, so calling them before getDetails
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var environmentDomain: String

    /**
     * Zero means the site ID has not been resolved yet; getSiteID fills it on first use.
     */
    private var siteID: Int = 0
    /**
     * Read only by getDetails. The watch-list and phone-click methods take their own listingId
     * argument instead of using this field.
     */
    override var listingId: Long = 0L
    /**
     * Must be assigned before getDetails or any site ID lookup, since both read theme attributes
     * through it.
     */
    override lateinit var styledAttributes: StyledAttributes
    override var displayGroup: String = ""

    /**
     * Field-injected, so it is available only after construction and cannot be used in property
     * initializers.
     */
    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    /**
     * Each private mutable holder is written only inside this class. The interface exposes the
     * read-only LiveData view of the same object.
     */
    private val mutableDetails: MutableLiveData<StatefulResource<DetailsModel>> = MutableLiveData()
    override var details: LiveData<StatefulResource<DetailsModel>> = mutableDetails

    private val mutableAddResponse: MutableLiveData<StatefulResource<ModelBase>> = MutableLiveData()
    override val addResponse: LiveData<StatefulResource<ModelBase>> = mutableAddResponse

    private val mutableRemoveResponse: MutableLiveData<StatefulResource<ModelBase>> = MutableLiveData()
    override val removeResponse: LiveData<StatefulResource<ModelBase>> = mutableRemoveResponse

    private val mutableSendAMessageResponse: MutableLiveData<StatefulResource<WebEquipmentMessageLead>> = MutableLiveData()
    override val sendAMessageResponse: LiveData<StatefulResource<WebEquipmentMessageLead>> = mutableSendAMessageResponse

    /**
     * Posts loading, awaits the repository, then maps the result. Data present gives success.
     * Otherwise a network issue, an API issue and any other case each get their own message, and
     * only the last uses the plain ERROR state. Because it assigns value directly rather than
     * posting, LiveData requires this to run on the main thread.
     */
    internal suspend fun getDetails_async(tradeSiteDetailsContext: TradeSiteDetailsContext) {
        mutableDetails.value = StatefulResource.loading()
        val resource = tradeSiteRepository.details(tradeSiteDetailsContext)
        if (resource.hasData()) {
            mutableDetails.value = StatefulResource.success(resource)
        } else if (resource.isNetworkIssue()) {
            mutableDetails.value = StatefulResource<DetailsModel>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        } else if (resource.isApiIssue()) {
            mutableDetails.value = StatefulResource<DetailsModel>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        } else {
            mutableDetails.value = StatefulResource<DetailsModel>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
    }

    /**
     * Unlike the details fetch, having data is not enough here: the response's success flag must
     * also be true. Otherwise the add-failure message is published with the ERROR state.
     */
    internal suspend fun addToWatchList_async(tradeSiteWatchListContext: TradeSiteWatchListContext) {
        mutableAddResponse.value = StatefulResource.loading()
        val resource = tradeSiteRepository.watchListAdd(tradeSiteWatchListContext)
        if (resource.hasData()) {
            if (resource.data!!.success!!) {
                mutableAddResponse.value = StatefulResource.success(resource)
            } else {
                mutableAddResponse.value = StatefulResource<ModelBase>().apply {
                    message = R.string.error_watchlist_add_failure
                    state = StatefulResource.State.ERROR
                }
            }
        } else if (resource.isNetworkIssue()) {
            mutableAddResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        } else if (resource.isApiIssue()) {
            mutableAddResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        } else {
            mutableAddResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
    }

    /**
     * Uses the same outcome mapping as adding, written as flat conditions: data with success true,
     * then data with success false (remove-failure message), then network, API and other issues in
     * that order.
     */
    internal suspend fun removeFromWatchList_async(tradeSiteWatchListContext: TradeSiteWatchListContext) {
        mutableRemoveResponse.value = StatefulResource.loading()
        val resource = tradeSiteRepository.watchListRemove(tradeSiteWatchListContext)
        if (resource.hasData() && resource.data!!.success!!) {
            mutableRemoveResponse.value = StatefulResource.success(resource)
        } else if (resource.hasData() && !resource.data!!.success!!) {
            mutableRemoveResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.error_watchlist_remove_failure
                state = StatefulResource.State.ERROR
            }
        } else if (resource.isNetworkIssue()) {
            mutableRemoveResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        } else if (resource.isApiIssue()) {
            mutableRemoveResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        } else {
            mutableRemoveResponse.value = StatefulResource<ModelBase>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
    }

    /**
     * A response that has data but whose success flag is false or null is reported with the
     * generic issue message rather than a message-specific one.
     */
    internal suspend fun sendAMessage_async(webEquipmentMessageLead: WebEquipmentMessageLead) {
        mutableSendAMessageResponse.value = StatefulResource.loading()
        val resource = webEquipmentMessageRepository.sendAMessage(webEquipmentMessageLead)
        if (resource.hasData()) {
            if (resource.data?.success == true) {
                mutableSendAMessageResponse.value = StatefulResource.success(resource)
            } else {
                mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                    message = R.string.stateful_resource_issue_else
                    state = StatefulResource.State.ERROR
                }
            }
        } else if (resource.isNetworkIssue()) {
            mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                message = R.string.stateful_resource_issue_network
                state = StatefulResource.State.ERROR_NETWORK
            }
        } else if (resource.isApiIssue()) {
            mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                message = R.string.stateful_resource_issue_api
                state = StatefulResource.State.ERROR_NETWORK
            }
        } else {
            mutableSendAMessageResponse.value = StatefulResource<WebEquipmentMessageLead>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
    }

    /**
     * Fire and forget. No loading state is posted and nothing is exposed to the UI. Network and
     * API issues are not logged, nor is a response whose success flag is null.
     */
    internal suspend fun logPhoneClick_async(trackingClick: TrackingClick) {
        val resource = trackingRepository.logPhoneNumberClick(trackingClick)
        if (resource.hasData() && resource.data?.success == true) {
            Log.i("Tracking.API - Log Phone Click", "Success!")
        } else if (resource.hasData() && resource.data?.success == false) {
            Log.e("Tracking - Log Phone Click", "Failure")
        }
    }

    /**
     * Builds the watch-list request for the given listing. A missing stored user auth ID is sent
     * as 0L rather than null.
     */
    private fun contextWith(listingId: Long): TradeSiteWatchListContext {
        val tradeSiteWatchListContext = TradeSiteWatchListContext()
        tradeSiteWatchListContext.centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0L
        tradeSiteWatchListContext.listingID = listingId
        tradeSiteWatchListContext.domain = environmentDomain
        return tradeSiteWatchListContext
    }

    /**
     * Assembles a lead from the form fields plus the listing held in details, so it expects a
     * successful details load first. categoryID is asserted non-null and then converted to Int.
     */
    private fun contextWith(
        firstName : String,
        lastName: String,
        email: String,
        phone: String,
        postal: String,
        message: String): WebEquipmentMessageLead {

        val webEquipmentMessageLead = WebEquipmentMessageLead()
        webEquipmentMessageLead.baseCategoryID = details.value?.resource?.data?.baseCategoryID;
        webEquipmentMessageLead.categoryID =
            details.value?.resource?.data?.categoryID!!.toInt()
        webEquipmentMessageLead.comments = message
        webEquipmentMessageLead.dealerBranchName = details.value?.resource?.data?.dealer
        webEquipmentMessageLead.directToCRMID = details.value?.resource?.data?.dealerCRMID
        // The domain ID is derived from the resolved site ID together with the current
        // environment.
        webEquipmentMessageLead.domainID =
            AppSettingsHelper.currentDomainID(getSiteID(), environmentProvider.environment)
        webEquipmentMessageLead.dealerGroupID = details.value?.resource?.data?.dealerGroupID
        webEquipmentMessageLead.equipmentMessageStatus = WebEquipmentMessageeStatus.ACTIVE
        webEquipmentMessageLead.equipmentMessageType = WebEquipmentMessageeType.Lead
        webEquipmentMessageLead.showroomListing = false
        webEquipmentMessageLead.languageID = encryptedSharedPreferences.getDecryptedLanguageId()
        webEquipmentMessageLead.machineCountryID = details.value?.resource?.data?.listingCountryID
        webEquipmentMessageLead.manufacturer = details.value?.resource?.data?.manufacturer ?: ""
        webEquipmentMessageLead.model = details.value?.resource?.data?.model ?: ""
        // originatingSiteID, siteID and sourceSiteID all receive the same cached site ID, so only
        // the first getSiteID call touches the theme.
        webEquipmentMessageLead.originatingSiteID = getSiteID()
        webEquipmentMessageLead.partnerCountryID = details.value?.resource?.data?.listingCountryID
        webEquipmentMessageLead.pubTrackingUserID = encryptedSharedPreferences.getDecryptedCentralTrackingUserID()
        webEquipmentMessageLead.referenceID = details.value?.resource?.data?.listingID
        // A missing base category is checked as 0. An attachment category marks the lead as
        // referencing attachments; any other category marks it as referencing listings.
        webEquipmentMessageLead.referenceType = when (BaseCategoryHelper.isAttachment(details.value?.resource?.data?.baseCategoryID ?: 0)) {
            true -> WebEquipmentMessageeReferenceType.Attachments
            else -> WebEquipmentMessageeReferenceType.Listings
        }
        // requestorCRMID and userAuthID are copied straight from encrypted preferences and may
        // stay null, unlike the 0L default used in the watch-list and tracking requests.
        webEquipmentMessageLead.requestorCRMID = encryptedSharedPreferences.getDecryptedCrmid()
        webEquipmentMessageLead.siteID = getSiteID()
        webEquipmentMessageLead.senderFirstName = firstName
        webEquipmentMessageLead.senderLastName = lastName
        webEquipmentMessageLead.senderEmail = email
        webEquipmentMessageLead.senderPhone = phone
        webEquipmentMessageLead.senderPostalCode = postal
        webEquipmentMessageLead.sourceSiteID = getSiteID()
        // Built from the raw year and the already-defaulted manufacturer and model. For example,
        // year 2015 with manufacturer CAT and model 320 gives "Re: 2015 CAT 320".
        webEquipmentMessageLead.subject = "Re: " + details.value?.resource?.data?.year + " " + webEquipmentMessageLead.manufacturer + " " + webEquipmentMessageLead.model
        webEquipmentMessageLead.topLevelDomain = ".com"
        webEquipmentMessageLead.userAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId()

        return webEquipmentMessageLead
    }

    /**
     * Builds the phone-click tracking record from the cached environment domain and a fixed page
     * type ID. A missing user auth ID becomes 0L.
     */
    private fun trackingClickWith(listingId: Long, phoneNumber: String, phoneType: String): TrackingClick {
        val trackingClick = TrackingClick()
        trackingClick.domain = environmentDomain
        trackingClick.centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0L
        trackingClick.listingID = listingId
        trackingClick.phoneNumber = phoneNumber
        trackingClick.phoneType = phoneType
        trackingClick.pageTypeID = 5
        return trackingClick
    }

    // Resolved once from the theme's siteName attribute, then cached.
    private fun getSiteID(): Int {
        if (siteID == 0) {
            // The theme's siteName string is looked up by name in SiteNames, and that entry's
            // numeric value is stored. If that value were 0, the lookup would repeat on every
            // call.
            siteID = SiteNames.valueOf(styledAttributes.getString(R.attr.siteName)).value
        }
        return siteID
    }

    /**
     * Reads the stored IDs synchronously and picks the domain attribute for the current
     * environment, caching it in environmentDomain. It then launches the fetch, sending missing
     * CRM or user IDs as 0L.
     */
    override fun getDetails() {
        val crmId = encryptedSharedPreferences.getDecryptedCrmid()
        val userId = encryptedSharedPreferences.getDecryptedCentralUserAuthId()
        val environment = environmentProvider.environment
        when (environment) {
            EnvironmentProvider.Environment.DEV -> environmentDomain = styledAttributes.getString(R.attr.devDomain)
            EnvironmentProvider.Environment.STG -> environmentDomain = styledAttributes.getString(R.attr.stgDomain)
            EnvironmentProvider.Environment.LIVE -> environmentDomain = styledAttributes.getString(R.attr.liveDomain)
        }

        val tradeSiteDetailsContext = TradeSiteDetailsContext()
        tradeSiteDetailsContext.listingID = listingId
        tradeSiteDetailsContext.domain = environmentDomain
        tradeSiteDetailsContext.centralUserAuthID = userId ?: 0L
        tradeSiteDetailsContext.crmid = crmId ?: 0L

        launch { getDetails_async(tradeSiteDetailsContext) }
    }

    override fun addToWatchList(listingId: Long) {
        // The context is built inside the coroutine, so environmentDomain and the stored user ID
        // are read when the coroutine runs.
        launch {
            val tradeSiteWatchListContext = contextWith(listingId)
            addToWatchList_async(tradeSiteWatchListContext)
        }
    }

    override fun removeFromWatchList(listingId: Long) {
        launch {
            val tradeSiteWatchListContext = contextWith(listingId)
            removeFromWatchList_async(tradeSiteWatchListContext)
        }
    }

    /**
     * Builds the lead inside the coroutine and hands it to messageFormService.populateSenderInfo,
     * then sends whatever that call returns. details must already hold data for contextWith to
     * succeed.
     */
    override fun sendAMessage(
        firstName : String,
        lastName: String,
        email: String,
        phone: String,
        postal: String,
        message: String) {
        launch {
          val webEquipmentMessageLead = messageFormService.populateSenderInfo(contextWith(firstName, lastName, email, phone, postal, message))
          sendAMessage_async(webEquipmentMessageLead)
        }
    }

    /**
     * Fire-and-forget tracking: builds the click record and logs the outcome without updating any
     * LiveData.
     */
    override fun logPhoneClick(listingId: Long, phoneNumber: String, phoneType: String) {
        launch {
            val trackingClick = trackingClickWith(listingId, phoneNumber, phoneType)
            logPhoneClick_async(trackingClick)
        }
    }
}
