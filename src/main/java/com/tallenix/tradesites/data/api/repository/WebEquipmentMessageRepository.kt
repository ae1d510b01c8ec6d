/*
 * Declares one suspending call that sends a WebEquipmentMessageLead and returns a lead wrapped in
 * Resource.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead

interface WebEquipmentMessageRepository {
    suspend fun sendAMessage(webEquipmentMessageLead: WebEquipmentMessageLead): Resource<WebEquipmentMessageLead>
}
