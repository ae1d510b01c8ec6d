/*
 * Wraps one fetch outcome; a caller checks hasData first and then the two flags to tell the
 * failure kinds apart.
 */
package com.tallenix.tradesites.data.api.repository.base

/**
 * The result of one fetch: the data, or which kind of issue kept it from coming back. With no data
 * and neither flag set, the fetch failed some other way.
 */
class Resource<out T>(
    @get:JvmName("data") val data: T? = null,
    @get:JvmName("networkIssue") val isNetworkIssue: Boolean = false,
    @get:JvmName("apiIssue") val isApiIssue: Boolean = false
) {
    /**
     * The property getter is renamed to data() so that this explicit getData() does not clash with
     * it on the JVM; the same holds for the two flag getters below.
     */
    fun getData(): T? = data

    fun hasData(): Boolean = data != null

    fun isNetworkIssue(): Boolean = isNetworkIssue

    fun isApiIssue(): Boolean = isApiIssue
}
