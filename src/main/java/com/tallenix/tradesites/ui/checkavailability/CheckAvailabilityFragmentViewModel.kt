/*
 * Describes the view model for checking availability: it holds settable details, listing and
 * styled attributes, builds a year-make-model string, and sends a message from the given contact
 * fields, with the result published as a StatefulResource through sendAMessageResponse.
 */
package com.tallenix.tradesites.ui.checkavailability

import androidx.lifecycle.LiveData

import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes

interface CheckAvailabilityFragmentViewModel {
	val sendAMessageResponse: LiveData<StatefulResource<WebEquipmentMessageLead>>
	var details: DetailsModel
	var listing: ListingModel
	var styledAttributes: StyledAttributes

	fun yearMakeModel(): String
	fun sendAMessage(
		firstName: String,
		lastName: String,
		email: String,
		phone: String,
		postal: String,
		message: String,
	)
}
