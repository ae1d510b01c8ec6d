/*
 * Holds one part listing's detail record as Gson reads it from JSON, mapping each key named in a
 * SerializedName annotation onto a mutable property. Every property has an initializer, so the
 * class has a no-argument constructor for Gson to use, and any key absent from the response keeps
 * its default: zero, false, an empty string or an empty list. Prices arrive here only as text,
 * with no numeric field to convert from.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class PartsDetailsModel {
    /**
     * The dealer CRM id is a Long while the group id below is an Int, so a group id outside the
     * Int range makes Gson fail the parse instead of truncating the value.
     */
    @SerializedName("DealerCRMID"          ) var          dealerCRMID          : Long             = 0
    @SerializedName("DealerGroupID"        ) var          dealerGroupID        : Int              = 0
    @SerializedName("PartID"               ) var          partID               : Long             = 0
    @SerializedName("ShowSAM"              ) var          showSAM              : Boolean          = false
    @SerializedName("PartNumber"           ) var          partNumber           : String           = ""
    /**
     * Holds picture ids only; a missing key leaves an empty list rather than null.
     */
    @SerializedName("PictureList"          ) var          pictureList          : List<Long>       = emptyList()
    @SerializedName("Description"          ) var          description          : String           = ""
    @SerializedName("Manufacturer"         ) var          manufacturer         : String           = ""
    @SerializedName("Address1"             ) var          address1             : String           = ""
    @SerializedName("City"                 ) var          city                 : String           = ""
    @SerializedName("State"                ) var          state                : String           = ""
    @SerializedName("Country"              ) var          country              : String           = ""
    @SerializedName("PostalCode"           ) var          postalCode           : String           = ""
    @SerializedName("RetailPhoneNumber"    ) var          retailPhoneNumber    : String           = ""
    @SerializedName("CallStatPhoneNumber"  ) var          callStatPhoneNumber  : String           = ""
    @SerializedName("RetailPriceString"    ) var          retailPriceString    : String           = ""
    @SerializedName("PriceEnteredAs"       ) var          priceEnteredAs       : String           = ""
    @SerializedName("MSRPPriceString"      ) var          mSRPPriceString      : String           = ""
    @SerializedName("WebsiteURL"           ) var          websiteURL           : String           = ""
    /**
     * Unlike the other numbers this one is nullable: an absent key keeps 0, while an explicit JSON
     * null gives null, so callers see both cases.
     */
    @SerializedName("ListingCountryID"     ) var          listingCountryID     : Int?             = 0
    @SerializedName("DealerName"           ) var          dealerName           : String           = ""
    @SerializedName("DealerCity"           ) var          dealerCity           : String           = ""
    @SerializedName("DealerCountry"        ) var          dealerCountry        : String           = ""
    @SerializedName("BuyNowURL"            ) var          buyNowURL            : String           = ""
    @SerializedName("FBMessengerURL"       ) var          fbMessengerURL       : String           = ""
    @SerializedName("WhatsAppURL"          ) var          whatsAppURL          : String           = ""
    /**
     * Each entry is deserialized as a GroupSpecModel, and an absent key leaves the list empty.
     */
    @SerializedName("Specs"                ) var          specs                : List<GroupSpecModel> = emptyList()
}
