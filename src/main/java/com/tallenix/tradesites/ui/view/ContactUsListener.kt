/*
 * Callbacks from a listing's contact actions: message, availability, video chat, a call with raw
 * and formatted number, or a URL.
 */
package com.tallenix.tradesites.ui.view

import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel

interface ContactUsListener {
    fun contactUsClicked(listing: ListingModel)
    fun checkAvailability(listingModel: ListingModel)
    fun videoChat(listingModel: ListingModel)
    fun makePhoneCall(listingID: Long, phoneNumber: String, formattedNumber: String)
    fun navigateToURL(url: String)
}
