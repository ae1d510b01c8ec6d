package com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage

/**
 * Defines resulting statuses of a message.
 */
enum class WebEquipmentMessageeStatus {
    /**
     * Accepted and sent.
     */
    ACCEPTED,
    /**
     * Accepted but waiting for release.
     */
    ACTIVE,
    /**
     * Deleted.
     */
    DELETED,
    /**
     * Refused.
     */
    BLOCKED
}
