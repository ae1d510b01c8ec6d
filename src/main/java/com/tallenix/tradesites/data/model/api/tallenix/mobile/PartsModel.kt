/*
 * Carries one part listing as Gson reads it through the SerializedName keys, and is marked
 * Serializable so instances can go through Java object serialization. Unlike the detail model, it
 * carries numeric prices, quantity, condition and an update stamp, but no address line, spec list,
 * price-entry field or listing country. Every property has a default, so keys absent from the JSON
 * leave zero, empty strings or empty lists.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PartsModel : Serializable {
    @SerializedName("DealerCRMID"          ) var          dealerCRMID          : Long              = 0
    @SerializedName("DealerGroupID"        ) var          dealerGroupID        : Int               = 0
    /**
     * The numeric MSRP and its text form below come from separate JSON keys, and nothing here
     * derives one from the other, so each holds exactly what the response sent.
     */
    @SerializedName("MSRPPrice"            ) var          mSRPPrice            : Double            = 0.0
    @SerializedName("PartID"               ) var          partID               : Long              = 0
    /**
     * Defaults to 0 when the key is absent, which cannot be told apart from a reported zero.
     */
    @SerializedName("Quantity"             ) var          quantity             : Int               = 0
    @SerializedName("RetailPrice"          ) var          retailPrice          : Double            = 0.0
    @SerializedName("PartNumber"           ) var          partNumber           : String            = ""
    @SerializedName("PictureList"          ) var          pictureList          : List<Long>        = emptyList()
    @SerializedName("Condition"            ) var          condition            : String            = ""
    @SerializedName("Description"          ) var          description          : String            = ""
    @SerializedName("Manufacturer"         ) var          manufacturer         : String            = ""
    @SerializedName("City"                 ) var          city                 : String            = ""
    @SerializedName("State"                ) var          state                : String            = ""
    @SerializedName("Country"              ) var          country              : String            = ""
    @SerializedName("PostalCode"           ) var          postalCode           : String            = ""
    @SerializedName("RetailPhoneNumber"    ) var          retailPhoneNumber    : String            = ""
    @SerializedName("CallStatPhoneNumber"  ) var          callStatPhoneNumber  : String            = ""
    @SerializedName("RetailPriceString"    ) var          retailPriceString    : String            = ""
    @SerializedName("MSRPPriceString"      ) var          mSRPPriceString      : String            = ""
    @SerializedName("WebsiteURL"           ) var          websiteURL           : String            = ""
    @SerializedName("DealerName"           ) var          dealerName           : String            = ""
    @SerializedName("DealerCity"           ) var          dealerCity           : String            = ""
    @SerializedName("DealerCountry"        ) var          dealerCountry        : String            = ""
    /**
     * Kept as the raw string from the response, and no date parsing happens in this class.
     */
    @SerializedName("Updated"              ) var          updated              : String            = ""
    @SerializedName("BuyNowURL"            ) var          buyNowURL            : String            = ""
    @SerializedName("FBMessengerURL"       ) var          fbMessengerURL       : String            = ""
    @SerializedName("WhatsAppURL"          ) var          whatsAppURL          : String            = ""

    /**
     * This nested enum has two constants and no SerializedName names, so Gson reads or writes them
     * by their constant names, and no property of this class has this type.
     */
    enum class eSearchType
    {
        Exact,
        Start
    }
}
