/*
 * Holds one contact record as Gson maps it from JSON, with each property bound to the key named in
 * its annotation rather than to its Kotlin name. It inherits checksum, message and success from
 * ModelBase, so the same object carries both the contact data and the reply's status fields. Every
 * property has an initializer, which gives the class a no-argument constructor, so keys missing
 * from the JSON leave the defaults in place.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class InternalCRMContact: ModelBase() {
    /**
     * Non-null with a default of 0, so a missing CRMID key cannot be told apart from an actual 0.
     */
    @SerializedName("CRMID")
    var crmID: Long = 0

    /**
     * Nullable, unlike crmID, so an absent language or parent account stays null instead of
     * becoming 0.
     */
    @SerializedName("LanguageID")
    var languageID: Int? = null

    @SerializedName("ParentAccountCRMID")
    var parentAccountCRMID: Long? = null

    @SerializedName("FirstName")
    var firstName: String = ""

    @SerializedName("LastName")
    var lastName: String = ""

    @SerializedName("FullName")
    var fullName: String = ""

    @SerializedName("ParentAccountName")
    var parentAccountName: String = ""

    @SerializedName("BusinessPhone")
    var businessPhone: String = ""

    @SerializedName("Email")
    var email: String = ""

    @SerializedName("Email2")
    var email2: String = ""

    @SerializedName("Email3")
    var email3: String = ""

    @SerializedName("Currency")
    var currency: String = ""

    @SerializedName("ShippingAddress1")
    var shippingAddress1: String = ""

    @SerializedName("ShippingAddress2")
    var shippingAddress2: String = ""

    @SerializedName("ShippingAddress3")
    var shippingAddress3: String = ""

    @SerializedName("ShippingCity")
    var shippingCity: String = ""

    @SerializedName("ShippingCounty")
    var shippingCounty: String = ""

    @SerializedName("ShippingState")
    var shippingState: String = ""

    @SerializedName("ShippingCountry")
    var shippingCountry: String = ""

    @SerializedName("ShippingPostalCode")
    var shippingPostalCode: String = ""

    @SerializedName("MailingAddress1")
    var mailingAddress1: String = ""

    @SerializedName("MailingAddress2")
    var mailingAddress2: String = ""

    @SerializedName("MailingAddress3")
    var mailingAddress3: String = ""

    @SerializedName("MailingCity")
    var mailingCity: String = ""

    @SerializedName("MailingCounty")
    var mailingCounty: String = ""

    @SerializedName("MailingState")
    var mailingState: String = ""

    @SerializedName("MailingCountry")
    var mailingCountry: String = ""

    @SerializedName("MailingPostalCode")
    var mailingPostalCode: String = ""

    @SerializedName("WebPrimaryPhone")
    var webPrimaryPhone: String = ""

    @SerializedName("CallStatsPhoneNumber")
    var callStatsPhoneNumber: String = ""
}
