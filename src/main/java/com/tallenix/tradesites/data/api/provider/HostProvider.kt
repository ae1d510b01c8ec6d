/*
 * Supplies a URL scheme and a host as separate strings.
 */
package com.tallenix.tradesites.data.api.provider

interface HostProvider {
    fun scheme(): String
    fun host(): String
}
