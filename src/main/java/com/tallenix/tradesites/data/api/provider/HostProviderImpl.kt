/*
 * Resolves the scheme and host from whichever of three configured URLs matches the current
 * environment. The url value is recomputed on every access, so changing
 * environmentProvider.environment takes effect on the next scheme() or host() call without
 * rebuilding this object.
 */
package com.tallenix.tradesites.data.api.provider

import java.net.URI

class HostProviderImpl(
    var developmentHost: String,
    var stagingHost: String,
    var productionHost: String,
    var environmentProvider: EnvironmentProvider
): HostProvider {
    private val url get(): String {
        return when(environmentProvider.environment) {
            EnvironmentProvider.Environment.DEV -> developmentHost
            EnvironmentProvider.Environment.STG -> stagingHost
            EnvironmentProvider.Environment.LIVE -> productionHost
            else -> productionHost
        }
    }

    override fun scheme(): String
            = url.scheme()

    override fun host(): String
            = url.host()

    /**
     * A string that java.net.URI cannot parse yields an empty scheme or host instead of throwing.
     */
    private fun String.scheme(): String
            = try { URI(this).scheme } catch(e: Exception) { "" }

    private fun String.host(): String
            = try { URI(this).host } catch(e: Exception) { "" }
}
