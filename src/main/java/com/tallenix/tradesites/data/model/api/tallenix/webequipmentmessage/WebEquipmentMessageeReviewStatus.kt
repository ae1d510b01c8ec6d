package com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage

/**
 * Defines the values of a message review status
 */
enum class WebEquipmentMessageeReviewStatus {
    /**
     * Message is queued up for review.
     */
    PENDING,
    /**
     * Message was released to the customer.
     */
    RELEASED,
    /**
     * Message was deleted.
     */
    DELETED
}
