/*
 * OkHttp interceptor that swaps the scheme and host of every outgoing request for the values
 * HostProvider returns at the moment of the call, so the target server can change without
 * rebuilding the client. The path, query and headers are carried over unchanged.
 */
package com.tallenix.tradesites.data.api.interceptor

import com.tallenix.tradesites.data.api.provider.HostProvider

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor to manage API connection settings dynamically having multiple "hosts" to connect with
 *
 * @property hostProvider
 * @constructor
 */
class HostInterceptor (val hostProvider: HostProvider): Interceptor {
    /**
     * Intercept
     *
     * @param chain
     * @return Response
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // Get Selected Host Info
        val scheme = hostProvider.scheme()
        // Both values must be non-empty or the request goes out as it is; OkHttp's URL builder
        // throws IllegalArgumentException for a scheme other than http or https.
        val host = hostProvider.host()

        // Get Request
        var request = chain.request()

        // Update Request Host
        if (scheme.isNotEmpty() && host.isNotEmpty()) {
            // Build New URL
            val newApiUrl = request.url.newBuilder()
                    .scheme(scheme)
                    .host(host)
                    .build()

            // Build New Request
            request = request.newBuilder().url(newApiUrl).build()
        }

        // Continue with chain
        return chain.proceed(request)
    }
}
