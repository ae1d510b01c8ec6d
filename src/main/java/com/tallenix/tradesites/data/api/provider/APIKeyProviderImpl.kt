/*
 * Starts the API key at the CNT flavor's key; the Constants companion holds lowercase site names
 * under the flavor codes.
 */
package com.tallenix.tradesites.data.api.provider

class APIKeyProviderImpl : APIKeyProvider {
    override var apiKey: String = APIKeyProvider.Flavor.CNT.apiKey

    companion object Constants {
        const val CNT = "controller"
        const val MAT = "machinerytrader"
        const val TRK = "truckpaper"
        const val THO = "tractorhouse"
        const val RVU = "rvuniverse"
    }
}
