/*
 * Declares the contract a part details screen works against: two LiveData streams of
 * StatefulResource-wrapped results, settable ID and styling state, and three actions that take
 * only plain values.
 */
package com.tallenix.tradesites.ui.parts.details

import androidx.lifecycle.LiveData
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsDetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes

interface PartDetailsFragmentViewModel {

    var partID: Long

    var partDetails: LiveData<StatefulResource<PartsDetailsModel>>

    var styledAttributes: StyledAttributes

    /**
     * Read-only, unlike partDetails, so callers can observe this stream but cannot swap it out.
     */
    val sendAMessageResponse : LiveData<StatefulResource<WebEquipmentMessageLead>>

    fun getPartDetails()

    fun logPhoneClick(partId: Long, phoneNumber: String, phoneType: String)

    fun sendAMessage(firstName: String, lastName: String, email: String, phone: String, postal: String, message: String)

}
