/*
 * Looks up a domain ID for a site ID and an environment in a fixed table, where each site's array
 * holds the DEV, STAGE and LIVE values in that order.
 */
package com.tallenix.tradesites.helpers

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider

class AppSettingsHelper {
    companion object {
        // Domain IDs per site ID for each environment
        // [DEV, STAGE, LIVE]
        private val domainIDsHashMap: HashMap<Int, Array<Int?>> = hashMapOf(
            7 to arrayOf(15058, 15588, 1527),
            8 to arrayOf(15088, 15617, 1518),
            15 to arrayOf(15200, 15728, 2233),
            10 to arrayOf(15209, 15738, 1524),
            41 to arrayOf(15190, 15718, 14360)
        )

        fun currentDomainID(
            siteID: Int,
            environment: EnvironmentProvider.Environment,
        ): Int {

            val integers: Array<Int?>? = domainIDsHashMap[siteID]

            // An unknown site ID makes integers null, so each branch falls back to 0: site 8 on
            // STG gives 15617, and site 99 gives 0.
            return when (environment) {
                EnvironmentProvider.Environment.DEV -> integers?.get(0) ?: 0
                EnvironmentProvider.Environment.STG -> integers?.get(1) ?: 0
                EnvironmentProvider.Environment.LIVE -> integers?.get(2) ?: 0
                else -> 0
            }
        }
    }
}
