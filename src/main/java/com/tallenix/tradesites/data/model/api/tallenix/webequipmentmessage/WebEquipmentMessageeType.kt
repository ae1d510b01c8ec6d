/*
 * Names each kind of equipment message, from quotes and leads to listings.
 */
package com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage

enum class WebEquipmentMessageeType {
    RentalQuote,
    HaulerQuote,
    LenderQuote,
    CharterQuote,
    Lead,
    Consignment,
    WorkForceListing,
    InsuranceQuote,
    ReRent,
    ShippingLead
}
