/*
 * Declares a mutable API key and a per-flavor enum in which each Flavor constant carries its own
 * key string.
 */
package com.tallenix.tradesites.data.api.provider

interface APIKeyProvider {
    enum class Flavor(val apiKey: String) {
        CNT( "CNT_API_KEY_PLACEHOLDER"),
        MAT("MAT_API_KEY_PLACEHOLDER"),
        RVU("RVU_API_KEY_PLACEHOLDER"),
        THO("THO_API_KEY_PLACEHOLDER"),
        TRK("TRK_API_KEY_PLACEHOLDER")
    }

    var apiKey: String
}
