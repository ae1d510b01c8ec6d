/*
 * Carries one tracked click: user, listing, page type, domain and phone details, each property
 * bound by Gson to the PascalCase JSON key in its annotation.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

open class TrackingClick {
    @SerializedName("CentralUserAuthID")
    var centralUserAuthID: Long = 0

    @SerializedName("ListingID")
    var listingID: Long = 0

    @SerializedName("PageTypeID")
    var pageTypeID: Int = 0

    @SerializedName("Domain")
    var domain: String = ""

    @SerializedName("PhoneNumber")
    var phoneNumber: String = ""

    @SerializedName("PhoneType")
    var phoneType: String = ""
}
