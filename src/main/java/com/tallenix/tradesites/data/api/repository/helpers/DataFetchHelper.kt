/*
 * Runs one network fetch on an I/O dispatcher and folds every outcome into a Resource, so a caller
 * awaiting the Deferred never sees an exception; subclasses supply the request and the conversion
 * of its response.
 */
package com.tallenix.tradesites.data.api.repository.helpers

import android.util.Log
import com.tallenix.tradesites.data.api.repository.base.BaseRepository
import com.tallenix.tradesites.data.api.repository.base.Resource
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import retrofit2.Response

/**
 * Fetch strategies used by the repositories.
 */
class DataFetchHelper {
    /**
     * Fetches from the network only: a 2xx response with a body gives data, a non-2xx response an
     * API issue, an IOException a network issue, anything else an error without data.
     */
    abstract class NetworkOnly<T>(private val tag: String) : BaseRepository() {
        abstract suspend fun getDataFromNetwork(): Response<*>

        abstract suspend fun convertApiResponseToData(response: Response<*>): T

        /**
         * Each call starts a fresh scope on the inherited ioDispatcher, and the Resource is only
         * available by awaiting the returned Deferred.
         */
        fun fetchDataIOAsync(): Deferred<Resource<T>> = CoroutineScope(ioDispatcher).async {
            try {
                val response = getDataFromNetwork()
                if (response.isSuccessful) {
                    // An exception thrown while converting is caught below, just like one thrown
                    // by the request.
                    Resource(data = convertApiResponseToData(response))
                } else {
                    // For example, a 404 logs its code and message here and yields a Resource with
                    // only isApiIssue set.
                    Log.e(tag, "HTTP ${response.code()} ${response.message()}")
                    Resource(isApiIssue = true)
                }
            } catch (e: IOException) {
                Log.e(tag, "Network issue", e)
                Resource(isNetworkIssue = true)
            } catch (e: Exception) {
                Log.e(tag, "Fetch failed", e)
                Resource()
            }
        }
    }
}
