/*
 * Pairs each ad group with a name and a numeric ID; the two Attachments constants spell adGroup in
 * lowercase, unlike their constant names.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

enum class DoubleClickAdGroup(val adGroup: String, val adGroupId: Int)
{
    StandardListings("StandardListings", 1),
    Listings_Bottom("Listings_Bottom", 6),
    Homepage_Middle("Homepage_Middle", 25),
    Top_PopUp("Top_PopUp", 29),
    AttachmentsComponents("attachmentscomponents", 7),
    AttachmentsComponents_Bottom("attachmentscomponents_bottom", 9);
}
