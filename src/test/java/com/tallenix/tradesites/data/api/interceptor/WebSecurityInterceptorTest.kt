package com.tallenix.tradesites.data.api.interceptor

import java.util.Date
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class WebSecurityInterceptorTest {
    // 2023-11-14T22:13:20Z
    private val interceptor = WebSecurityInterceptor({ Date(1_700_000_000_000L) }, arrayOf("api-one.example"))

    @Test
    fun signsPostsByTheirBodyAndGetsByTheirQuery() {
        val post = interceptor.process(
            Request.Builder()
                .url("https://api-one.example/Mobile/CNT_API_KEY_PLACEHOLDER/API/TradeSites/Home")
                .header("Controller", "TradeSites")
                .post("""{"CentralUserAuthID":0,"CountryID":0,"LanguageID":0,"Domain":"www.example.com"}"""
                    .toRequestBody("application/json; charset=UTF-8".toMediaType()))
                .build()
        )
        assertEquals("11/14/2023 10:13:20 PM", post.header("Timestamp"))
        assertEquals("Basic dWnVizHVQPg2ISJH+IIcifvuH5FFxqJw8o6iRT2pHJo=", post.header("Authorization"))
        assertNull(post.header("Controller"))

        val get = interceptor.process(
            Request.Builder()
                .url("https://api-one.example/Global/CNT_API_KEY_PLACEHOLDER/api/Countries?TallenixLanguageID=2&Status=Active")
                .header("Controller", "Countries")
                .build()
        )
        assertEquals("Basic 3zEyRMUotHzxRJPntY9uTBSZcMbrdZ/8twKVp15o4BQ=", get.header("Authorization"))
    }

    @Test
    fun leavesRequestsToOtherHostsAsTheyAre() {
        val request = Request.Builder().url("https://photos.example/DSPhotoHandler/DSPhotoHandler.ashx").header("Controller", "X").build()
        assertSame(request, interceptor.process(request))
    }
}
