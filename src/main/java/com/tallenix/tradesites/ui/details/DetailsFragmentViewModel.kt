/*
 * Declares what a details screen's view model provides: observable results for the details, for
 * adding to and removing from a watch list, and for a sent message, plus a settable listing id,
 * display group and styling. Every method returns Unit, so callers learn outcomes only by
 * observing the StatefulResource LiveData streams.
 */
package com.tallenix.tradesites.ui.details

import androidx.lifecycle.LiveData

import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes

interface DetailsFragmentViewModel {
    /**
     * Only details is a var; the three response streams are read-only.
     */
    var details: LiveData<StatefulResource<DetailsModel>>
    val addResponse: LiveData<StatefulResource<ModelBase>>
    val removeResponse: LiveData<StatefulResource<ModelBase>>
    val sendAMessageResponse: LiveData<StatefulResource<WebEquipmentMessageLead>>
    var listingId: Long
    var displayGroup: String
    var styledAttributes: StyledAttributes

    fun getDetails()
    fun logPhoneClick(listingId: Long, phoneNumber: String, phoneType: String)
    fun addToWatchList(listingId: Long)
    fun removeFromWatchList(listingId: Long)
    fun sendAMessage(firstName: String, lastName: String, email: String, phone: String, postal: String, message: String)
}
