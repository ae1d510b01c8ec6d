/*
 * Holds one equipment inquiry in the shape Gson reads and writes. Each property is bound to a
 * fixed JSON key by its @SerializedName, so the key, not the Kotlin name, is the wire contract.
 * The class has no logic and no shared state. Each field is a plain mutable var, so callers can
 * fill and read them in any order. Nullable properties start as null and Boolean flags start as
 * false until something sets them.
 */
package com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage

import com.google.gson.annotations.SerializedName

/**
 * Workable representation of a new inquiry including sender information and sender location information.
 */
class WebEquipmentMessageLead : WebEquipmentMessageBase() {
    /**
     * Long rather than Int, so IDs above 2,147,483,647 still parse. The Int-typed IDs below, such
     * as SiteID, fail to parse for such values.
     */
    @SerializedName("TradePubEquipmentMessageID")
    var tradePubEquipmentMessageID: Long? = null

    @SerializedName("ExternalURL")
    var externalURL: String? = null

    @SerializedName("SiteID")
    var siteID: Int? = null

    @SerializedName("SourceSiteID")
    var sourceSiteID: Int? = null

    @SerializedName("HostedSiteUrl")
    var hostedSiteUrl: String? = null

    @SerializedName("TopLevelDomain")
    var topLevelDomain: String? = null

    /**
     * The Kotlin name drops the key's "Is" prefix. Renaming the property is harmless, but editing
     * the annotation string changes the key that is read and written.
     */
    @SerializedName("IsShowroomListing")
    var showroomListing: Boolean = false

    @SerializedName("SendFromDomain")
    var sendFromDomain: String? = null

    @SerializedName("FriendlyFrom")
    var friendlyFrom: String? = null

    @SerializedName("DomainID")
    var domainID: Int? = null

    @SerializedName("Model")
    var model: String? = null

    @SerializedName("Manufacturer")
    var manufacturer: String? = null

    @SerializedName("PartNumber")
    var partNumber: String? = null

    @SerializedName("Comments")
    var comments: String? = null

    @SerializedName("SenderFirstName")
    var senderFirstName: String? = null

    @SerializedName("SenderLastName")
    var senderLastName: String? = null

    @SerializedName("SenderCompanyName")
    var senderCompanyName: String? = null

    @SerializedName("SenderEmail")
    var senderEmail: String? = null

    @SerializedName("SenderPhone")
    var senderPhone: String? = null

    @SerializedName("SenderFax")
    var senderFax: String? = null

    @SerializedName("SenderAddress1")
    var senderAddress1: String? = null

    @SerializedName("SenderAddress2")
    var senderAddress2: String? = null

    @SerializedName("SenderCity")
    var senderCity: String? = null

    @SerializedName("SenderPostalCode")
    var senderPostalCode: String? = null

    @SerializedName("SenderState")
    var senderState: String? = null

    @SerializedName("SenderCountryID")
    var senderCountryID: Int? = null

    @SerializedName("DSInventoryLookupID")
    var dsInventoryLookupID: Long? = null

    @SerializedName("MachineCountryID")
    var machineCountryID: Int? = null

    /**
     * This is a non-null Boolean that starts as false, so an object built without setting it reads
     * as not for lease.
     */
    @SerializedName("IsForLease")
    var isForLease: Boolean = false

    @SerializedName("IsForRent")
    var isForRent: Boolean = false

    @SerializedName("DirectToCRMID")
    var directToCRMID: Long? = null

    @SerializedName("SendFromEmail")
    var sendFromEmail: String? = null

    /**
     * Null and an empty list are different states here, so callers must handle both before
     * iterating.
     */
    @SerializedName("DealerEmails")
    var dealerEmails: List<String>? = null

    @SerializedName("DealerBccEmails")
    var dealerBccEmails: List<String>? = null

    /**
     * Held as text rather than a number, so any arithmetic needs a parse first, unlike the Double
     * OfferAmount.
     */
    @SerializedName("ExclusiveWholesalePrice")
    var exclusiveWholesalePrice: String? = null

    @SerializedName("IsExclusiveWholesale")
    var isExclusiveWholesale: Boolean = false

    @SerializedName("Subject")
    var subject: String? = null

    @SerializedName("DealerContactID")
    var dealerContactID: Long? = null

    @SerializedName("BaseCategoryID")
    var baseCategoryID: Int? = null

    @SerializedName("CategoryID")
    var categoryID: Int? = null

    @SerializedName("DealerBranchName")
    var dealerBranchName: String? = null

    @SerializedName("PartnerCountryID")
    var partnerCountryID: Int? = null

    @SerializedName("IsWarrantyRequest")
    var isWarrantyRequest: Boolean = false

    @SerializedName("PubTrackingUserID")
    var pubTrackingUserID: Long? = null

    /**
     * The amount carries no currency of its own and must be read together with OfferCurrencyCode
     * below.
     */
    @SerializedName("OfferAmount")
    var offerAmount: Double? = null

    @SerializedName("OfferCurrencyCode")
    var offerCurrencyCode: String? = null

    @SerializedName("CompanyLogoMediaUrl")
    var companyLogoMediaUrl: String? = null

    @SerializedName("CompanyLogoDestinationUrl")
    var companyLogoDestinationUrl: String? = null

    @SerializedName("DSContactCRMID")
    var dsContactCRMID: Long? = null

    @SerializedName("WantToBuyDataSource")
    var wantToBuyDataSource: String? = null
}
