package com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage

/**
 * Gson maps enum constants by their exact name, so renaming a constant breaks parsing of existing
 * values.
 */
enum class WebEquipmentMessageeBlockedReason {
    /**
     * Sender has reached the maximum allowed number of equipment inquiries.
     */
    MaxSendsReached,

    /**
     * This submission is potential spam. A known wording or pattern was detected.
     */
    PotentialSpam,

    /**
     * This submission contains inappropriate content.
     */
    ContainsProfanity,

    /**
     * This submission was invalidated because the sender is a known competitor or a bot.
     */
    KnownCompetitorOrBot
}
