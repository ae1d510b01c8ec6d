/*
 * Holds one user registration as Gson reads it from or writes it to JSON, with each property bound
 * to the key in its annotation. Besides its own fields it carries ModelBase's checksum, message
 * and success. All properties have initializers, so a missing key leaves the default: 0, 0.0,
 * false, an empty string, SiteNames.UNKNOWN, or, for the two dates, the moment the object was
 * built. Nullable properties instead stay null when their key is absent, which keeps a value that
 * was not sent distinct from zero.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * Declared open, so other models can extend it and inherit both these fields and the ModelBase
 * ones.
 */
open class Registration: ModelBase() {
    @SerializedName("BidCardNumber")
    var bidCardNumber: Long? = null

    @SerializedName("CRMID")
    var CRMID: Long = 0

    @SerializedName("CentralTrackingUserID")
    var centralTrackingUserID: Double = 0.0

    @SerializedName("CentralUserAuthid")
    var centralUserAuthid: Double = 0.0

    @SerializedName("ControllerTrackingUserId")
    var controllerTrackingUserId: Double = 0.0

    @SerializedName("HostedSiteCRMID")
    var hostedSiteCRMID: Int = 0

    @SerializedName("LCID")
    var lCID: Int? = null

    @SerializedName("LanguageID")
    var languageID: Int? = null

    @SerializedName("LastTaskOrderID")
    var lastTaskOrderID: Int = 0

    @SerializedName("LeadCRMID")
    var leadCRMID: Long = 0

    @SerializedName("MachineryTrackingUserId")
    var machineryTrackingUserId: Double = 0.0

    @SerializedName("PaidBlock")
    var paidBlock: Short = 0

    @SerializedName("PasswordStrengthVersion")
    var passwordStrengthVersion: Short? = null

    @SerializedName("ProcessorTrackingUserId")
    var processorTrackingUserId: Double = 0.0

    @SerializedName("RefreshSecurity")
    var refreshSecurity: Short = 0

    @SerializedName("RegistrationSiteID")
    var registrationSiteID: Int? = null

    @SerializedName("SkipEmailToRegistrant")
    var skipEmailToRegistrant: Boolean? = null

    @SerializedName("StartInternalVerificationTO")
    var startInternalVerificationTO: Boolean? = null

    @SerializedName("StateTyped")
    var stateTyped: Boolean = false

    @SerializedName("TractorHouseTrackingUserId")
    var tractorHouseTrackingUserId: Double = 0.0

    @SerializedName("TruckTrackingUserId")
    var truckTrackingUserId: Double = 0.0

    @SerializedName("UserCreationTypeID")
    var userCreationTypeID: Int? = null

    @SerializedName("Username")
    var username: String = ""

    @SerializedName("Password")
    var password: String = ""

    @SerializedName("EmpNum")
    var empNum: String = ""

    /**
     * Falls back to SiteNames.UNKNOWN when the SiteID key is absent.
     */
    @SerializedName("SiteID")
    var siteID: SiteNames = SiteNames.UNKNOWN

    @SerializedName("Email")
    var email: String = ""

    /**
     * Date() runs for each new instance, so without a CreationDate key the value is the
     * construction time rather than a fixed date; lastAccess below behaves the same way.
     */
    @SerializedName("CreationDate")
    var creationDate: Date = Date()

    @SerializedName("LastAccess")
    var lastAccess: Date = Date()

    @SerializedName("FirstName")
    var firstName: String = ""

    @SerializedName("LastName")
    var lastName: String = ""

    @SerializedName("CompanyName")
    var companyName: String = ""

    @SerializedName("Address1")
    var address1: String = ""

    @SerializedName("Address2")
    var address2: String = ""

    @SerializedName("Address3")
    var address3: String = ""

    @SerializedName("City")
    var city: String = ""

    @SerializedName("State")
    var state: String = ""

    @SerializedName("PostalCode")
    var postalCode: String = ""

    @SerializedName("Country")
    var country: String = ""

    @SerializedName("Phone")
    var phone: String = ""

    @SerializedName("Fax")
    var fax: String = ""

    @SerializedName("AlternatePhone")
    var alternatePhone: String = ""

    @SerializedName("TimeZone")
    var timeZone: String = ""

    @SerializedName("TLD")
    var TLD: String = ""
}
