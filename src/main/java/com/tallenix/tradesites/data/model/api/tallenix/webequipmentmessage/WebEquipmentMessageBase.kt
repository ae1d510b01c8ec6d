package com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage

import com.google.gson.annotations.SerializedName
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase

import java.util.Date

/*
 * The base section of the web equipment message.
 */
open class WebEquipmentMessageBase : ModelBase() {
    /**
     * The defined reason for a message being set as a blocked message.
     */
    @SerializedName("BlockedReason")
    var blockedReason: WebEquipmentMessageeBlockedReason? = null

    /**
     * The UTC date and time the message was created.
     *
     * UTC = Coordinated Universal Time (sometimes referred to as Greenwich
     * Mean Time). UTC is the recommended date/time format for global
     * databases. UTC offers two major benefits over local time formats:
     *
     * 1. Standardization: You can poll and compare data with, and from,
     * multiple databases without having to factor in different time zones
     * or daylight savings time.
     *
     * 2. Currency: Since UTC is not affected by local time zones or
     * daylight savings time, you can use it to reflect the current time
     * at the moment of each database transaction.
     */
    @SerializedName("CreatedOnUTCDateTime")
    var createdOnUTCDateTime: Date? = null

    /**
     * The ID of the dealer group.
     */
    @SerializedName("DealerGroupID")
    var dealerGroupID: Int? = null

    /**
     * The ID of the equipment message.
     */
    @SerializedName("EquipmentMessageID")
    var equipmentMessageID: Long = 0

    /**
     * The type of the equipment message, read from the "EquipmentMessageType" key. It stays null
     * when the key is missing or null in the JSON, so callers must handle an unknown type. With
     * Gson's standard enum handling, a name that matches no constant of WebEquipmentMessageeType
     * also ends up as null rather than failing the whole parse.
     */
    @SerializedName("EquipmentMessageType")
    var equipmentMessageType: WebEquipmentMessageeType? = null

    /**
     * The current status of the equipment message, read from the "EquipmentMessageStatus" key.
     * Like the type above, it is nullable and defaults to null when the key is absent, null, or
     * holds a name that matches no constant of WebEquipmentMessageeStatus. Renaming the field is
     * safe only while the SerializedName value still matches the key the service sends.
     */
    @SerializedName("EquipmentMessageStatus")
    var equipmentMessageStatus: WebEquipmentMessageeStatus? = null

    /**
     * The ID of the language associated with the equipment message.
     */
    @SerializedName("LanguageID")
    var languageID: Int? = null

    /**
     * The UTC date and time the message was last modified.
     *
     * UTC = Coordinated Universal Time (sometimes referred to as Greenwich Mean Time). UTC is the recommended date/time
     * format for global databases. UTC offers two major benefits over local time formats:
     *
     * 1. Standardization: You can poll and compare data with, and from, multiple databases without having to factor in
     * different time zones or daylight savings time.
     *
     * 2. Currency: Since UTC is not affected by local time zones or daylight savings time, you can use it to reflect the
     * current time at the moment of each database transaction.
     */
    @SerializedName("ModifiedOnUTCDateTime")
    var modifiedOnUTCDateTime: Date? = null

    /**
     * The ID of the site to which the data belongs.
     */
    @SerializedName("OriginatingSiteID")
    var originatingSiteID: Int? = null

    /**
     * A list of domains that are to receive the message.
     */
    @SerializedName("OutputDestinationIDs")
    var outputDestinationIDs: List<Long>? = null

    /**
     * The ID of the model to which the data belongs.
     */
    @SerializedName("ReferenceID")
    var referenceID: Long? = null

    /**
     * The defined reference type for the message.
     */
    @SerializedName("ReferenceType")
    var referenceType: WebEquipmentMessageeReferenceType? = null

    /**
     * The ID of the requestor.
     */
    @SerializedName("RequestorCRMID")
    var requestorCRMID: Long? = null

    /**
     * The defined REG_WebEquipmentMessage_ReviewStatus reviewStatus of the message.
     */
    @SerializedName("ReviewStatus")
    var reviewStatus: WebEquipmentMessageeReviewStatus? = null

    /**
     * The unique identifier for the user that is associated with the equipment message.
     */
    @SerializedName("UserAuthID")
    var userAuthID: Long? = null
}
