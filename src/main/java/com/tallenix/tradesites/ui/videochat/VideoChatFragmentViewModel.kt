/*
 * Contract for the video chat screen's view model: it holds the listing, details and styled
 * attributes, supplies the year-make-model text and the user's email, and sends the form.
 */
package com.tallenix.tradesites.ui.videochat

import androidx.lifecycle.LiveData

import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes

/**
 * sendAMessage returns nothing; its outcome arrives through sendAMessageResponse, which callers
 * observe.
 */
interface VideoChatFragmentViewModel {
    /**
     * Every field arrives as a String, including the chosen day and time.
     */
    fun sendAMessage(
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        postal: String,
        service: String,
        time: String,
        day: String,
        message: String)

    fun yearMakeModel(): String

    fun getUserEmail(): String

    var styledAttributes: StyledAttributes
    var listing: ListingModel
    var details: DetailsModel
    val sendAMessageResponse: LiveData<StatefulResource<WebEquipmentMessageLead>>
}
