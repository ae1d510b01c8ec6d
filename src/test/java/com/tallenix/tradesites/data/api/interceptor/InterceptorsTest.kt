/*
 * Tests the two OkHttp interceptors. WebSecurityInterceptor is driven straight through process,
 * and HostInterceptor through a real OkHttpClient chain. The signer gets a fixed clock and the one
 * host it signs for, so its Timestamp and Authorization headers repeat from run to run and can be
 * compared with recorded values. The host test keeps the EnvironmentProviderImpl it gave to
 * HostProviderImpl and switches it between calls, which shows the host is picked per request, not
 * when the client is built.
 */
package com.tallenix.tradesites.data.api.interceptor

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.provider.EnvironmentProviderImpl
import com.tallenix.tradesites.data.api.provider.HostProviderImpl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Date
import java.util.Locale

class InterceptorsTest {
    /**
     * A fixed clock makes the Timestamp and Authorization values repeatable. Only hosts in the
     * array are signed, as leavesOtherHostsUnsigned checks.
     */
    private val signer = WebSecurityInterceptor({ Date(1_700_000_000_000L) }, arrayOf("api-one.example"))

    @Test
    fun signsPostByBodyAndGetByQuery() {
        // The expected Authorization below was recorded for this exact URL, Controller value and
        // body, so changing any of them means recording it again.
        val body = """{"CentralUserAuthID":0,"CountryID":0,"LanguageID":0,"Domain":"www.example.com"}"""
        val post = signer.process(Request.Builder()
                .url("https://api-one.example/Mobile/CNT_API_KEY_PLACEHOLDER/API/TradeSites/Home")
                .header("Controller", "TradeSites")
                .post(body.toRequestBody("application/json; charset=UTF-8".toMediaType()))
                .build())
        // The Timestamp header comes from the injected clock, not the machine's.
        assertEquals("11/14/2023 10:13:20 PM", post.header("Timestamp"))
        assertEquals("Basic dWnVizHVQPg2ISJH+IIcifvuH5FFxqJw8o6iRT2pHJo=", post.header("Authorization"))
        // Signing consumes the Controller header and removes it from the outgoing request.
        assertNull(post.header("Controller"))

        val get = signer.process(Request.Builder()
                .url("https://api-one.example/Global/CNT_API_KEY_PLACEHOLDER/api/Countries?TallenixLanguageID=2&Status=Active")
                .header("Controller", "Countries")
                .build())
        // A GET has no body, yet it still gets a signature, and that signature differs from the
        // POST's.
        assertEquals("Basic 3zEyRMUotHzxRJPntY9uTBSZcMbrdZ/8twKVp15o4BQ=", get.header("Authorization"))
    }

    @Test
    fun signsAlikeWhateverTheDevicesLanguage() {
        val request = Request.Builder()
                .url("https://api-one.example/Global/CNT_API_KEY_PLACEHOLDER/api/Countries?TallenixLanguageID=2&Status=Active")
                .header("Controller", "Countries")
                .build()
        // The default locale is process-wide, so it is saved here and restored in finally;
        // otherwise later tests would run under Turkish.
        val default = Locale.getDefault()
        // Turkish upper-cases "i" to a dotted capital I.
        Locale.setDefault(Locale("tr", "TR"))
        try {
            // The expected value is the same one the first test gets, so any case mapping inside
            // signing must not depend on the locale.
            assertEquals("Basic 3zEyRMUotHzxRJPntY9uTBSZcMbrdZ/8twKVp15o4BQ=", signer.process(request).header("Authorization"))
        } finally {
            Locale.setDefault(default)
        }
    }

    @Test
    fun leavesOtherHostsUnsigned() {
        val request = Request.Builder().url("https://elsewhere.example/x").header("Controller", "X").build()
        val processed = signer.process(request)
        // A host outside the signer's array gets no Authorization header and keeps its Controller
        // header.
        assertNull(processed.header("Authorization"))
        assertEquals("X", processed.header("Controller"))
    }

    @Test
    fun rewritesSchemeAndHostForTheCurrentEnvironment() {
        val environment = EnvironmentProviderImpl()
        // Hosts are given in the order dev, staging, live, followed by the provider whose
        // environment decides between them.
        val hosts = HostProviderImpl("http://dev-one.example", "http://staging-one.example",
                "https://api-one.example", environment)
        var seen: String? = null
        val client = OkHttpClient.Builder()
                .addInterceptor(HostInterceptor(hosts))
                .addInterceptor(Interceptor { chain -> seen = chain.request().url.toString(); answer(chain.request()) })
                .build()
        val url = "https://api-one.example/Mobile/KEY/API/TradeSites/List"

        environment.environment = EnvironmentProvider.Environment.STG
        client.newCall(Request.Builder().url(url).build()).execute().close()
        // Under STG both the scheme and the host are replaced, and the path is kept as it was.
        assertEquals("http://staging-one.example/Mobile/KEY/API/TradeSites/List", seen)

        environment.environment = EnvironmentProvider.Environment.LIVE
        client.newCall(Request.Builder().url(url).build()).execute().close()
        // Under LIVE the URL passes through unchanged.
        assertEquals(url, seen)
    }

    /**
     * This is the smallest response that lets execute() return and close() release it: status 200
     * with an empty body.
     */
    private fun answer(request: Request): Response = Response.Builder().request(request)
            .protocol(Protocol.HTTP_1_1).code(200).message("OK").body("".toResponseBody()).build()
}
