/*
 * Declares the send-message view model. The six contact-form strings go into sendAMessage, which
 * returns nothing, and its lead result is observed through sendAMessageResponse, the only property
 * callers cannot reassign.
 */
package com.tallenix.tradesites.ui.sendmessage

import androidx.lifecycle.LiveData

import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes

interface SendMessageFragmentViewModel {
    fun sendAMessage(
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        postal: String,
        message: String)

    fun yearMakeModel(): String

    /**
     * Screen state kept on the view model, which the fragment can set.
     */
    var styledAttributes: StyledAttributes
    var listing: ListingModel
    var details: DetailsModel
    val sendAMessageResponse: LiveData<StatefulResource<WebEquipmentMessageLead>>
}
