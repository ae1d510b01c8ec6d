/*
 * Implements the message repository by sending a lead through WebEquipmentMessageAPI inside a
 * one-off DataFetchHelper.NetworkOnly object. The fetch is awaited, so the caller gets back a
 * finished Resource.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.api.repository.helpers.DataFetchHelper
import com.tallenix.tradesites.data.api.webequipmentmessage.WebEquipmentMessageAPI
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead

import javax.inject.Inject

import retrofit2.Response

class WebEquipmentMessageRepositoryImpl @Inject constructor(
    private val webEquipmentMessageAPI: WebEquipmentMessageAPI
): WebEquipmentMessageRepository{
    override suspend fun sendAMessage(
        webEquipmentMessageLead: WebEquipmentMessageLead
    ): Resource<WebEquipmentMessageLead> {
        // A new anonymous helper is created on each call, and it captures the lead passed in.
        return object : DataFetchHelper.NetworkOnly<WebEquipmentMessageLead>("WebEquipmentMessageRepository") {
            override suspend fun getDataFromNetwork(): Response<out Any> {
                return webEquipmentMessageAPI.send_A_Message(webEquipmentMessageLead)
            }

            override suspend fun convertApiResponseToData(response: Response<out Any>): WebEquipmentMessageLead {
                // The cast throws if the body is null or is not a WebEquipmentMessageLead.
                return response.body() as WebEquipmentMessageLead
            }
        }.fetchDataIOAsync().await()
    }
}
