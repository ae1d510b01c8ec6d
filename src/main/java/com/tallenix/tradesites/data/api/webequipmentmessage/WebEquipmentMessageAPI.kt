/*
 * Retrofit declaration of a single suspend POST call that saves a message lead and returns the
 * lead body wrapped in a Response.
 */
package com.tallenix.tradesites.data.api.webequipmentmessage

import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface WebEquipmentMessageAPI {
	/**
	 * The fixed headers below are sent with every call.
	 */
	@POST("API/Lead/Save")
	@Headers(
		"MethodRequested: Tallenix.WebEquipmentMessage.API.Lead.Save",
		"Controller: Lead",
	)
	suspend fun send_A_Message(
		@Body webEquipmentMessageLead: WebEquipmentMessageLead,
	): Response<WebEquipmentMessageLead>
}
