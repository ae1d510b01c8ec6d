/*
 * Runs every repository against a local TestServer that the app's Retrofit services reach as their
 * HTTP proxy. Each case queues a reply and makes the repository call, then takes the recorded
 * request and checks its method and full URL. It also checks the body where it matters, the
 * headers the signing interceptor adds or strips, and how the result is wrapped in Resource.
 * Replies are served first in, first out, one per request, so each reply has to be queued before
 * the call it answers.
 */
package com.tallenix.tradesites.data.api.repository

import android.content.Context
import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.framework.Registration
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TrackingClick
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteDetailsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomeContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsDetailsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteWatchListContext
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own server and queues.
     */
    private val server = TestServer()
    /**
     * The default environment is DEV, so requests carry the dev hosts.
     */
    private val apis = server.Apis()
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE)
    /**
     * This repository is shared by several tests below; prefs is Robolectric's application
     * SharedPreferences under the name "test".
     */
    private val tradeSite = TradeSiteRepositoryImpl(apis.mobile, prefs)

    @After
    fun close() = server.close()

    @Test
    fun everyRepositoryMethodReachesItsEndpointSignedAndReturnsItsData() = runBlocking {
        // A proxy receives absolute request URIs, so the expected request lines include scheme and
        // host, not just the path.
        val mobile = "http://dev-one.example/Mobile/CNT_API_KEY_PLACEHOLDER/"
        val global = "http://dev-one.example/Global/CNT_API_KEY_PLACEHOLDER/api/"
        val registrations = "http://dev-one.example/Registrations/CNT_API_KEY_PLACEHOLDER/"
        val globalRepository = GlobalRepositoryImpl(apis.global, prefs)
        val registrationRepository = RegistrationRepositoryImpl(apis.registration, prefs)
        // Each entry holds the expected request line, the reply body and the call. The reply is
        // "[]" for endpoints whose result is a list and "{}" otherwise, so that parsing yields
        // data. list and listFilter both expect the same List endpoint.
        val calls = listOf<Triple<String, String, suspend () -> Resource<Any>>>(
            Triple("POST ${mobile}API/TradeSites/Home", "{}", { tradeSite.home(TradeSiteHomeContext()) }),
            Triple("POST ${mobile}API/TradeSites/List", "{}", { tradeSite.list(TradeSiteListContext()) }),
            Triple("POST ${mobile}API/TradeSites/List", "{}", { tradeSite.listFilter(TradeSiteListContext()) }),
            Triple("POST ${mobile}API/TradeSites/Details", "{}", { tradeSite.details(TradeSiteDetailsContext()) }),
            Triple("POST ${mobile}API/TradeSites/WatchList/Search", "{}", { tradeSite.watchListSearch(TradeSiteWatchListContext()) }),
            Triple("POST ${mobile}API/TradeSites/WatchList/Add", "{}", { tradeSite.watchListAdd(TradeSiteWatchListContext()) }),
            Triple("POST ${mobile}API/TradeSites/WatchList/Remove", "{}", { tradeSite.watchListRemove(TradeSiteWatchListContext()) }),
            Triple("POST ${mobile}API/TradeSites/Parts/Search", "{}", { tradeSite.partsList(TradeSitePartsContext()) }),
            Triple("POST ${mobile}API/TradeSites/Parts/Details", "{}", { tradeSite.partsDetails(TradeSitePartsDetailsContext()) }),
            Triple("GET ${mobile}API/Shared/GetBuyersPremiumDisplay?listingId=5&currencyCode=USD", "{}", { tradeSite.getBuyersPremium(5, "USD") }),
            Triple("POST ${mobile}API/Tracking/LogPhoneNumberClick", "{}", { TrackingRepositoryImpl(apis.mobile).logPhoneNumberClick(TrackingClick()) }),
            Triple("GET ${global}Countries?TallenixLanguageID=2&Status=Active", "[]", { globalRepository.getCountries(2, "Active") }),
            Triple("GET ${global}States", "[]", { globalRepository.getStates() }),
            Triple("GET ${global}Language", "[]", { globalRepository.getLanguages() }),
            Triple("GET ${global}ForeignSiteDetails", "[]", { globalRepository.getForeignSiteDetails() }),
            Triple("POST ${registrations}api/Registration/RegisterNewUser", "{}", { registrationRepository.registerNewUser(Registration()) }),
            Triple("POST ${registrations}API/Registration/Search", "[]", { registrationRepository.search("user", "secret") }),
            Triple("GET http://dev-two.example/InternalCRM/CNT_API_KEY_PLACEHOLDER/api/Contact?id=7", "{}",
                { InternalCRMRepositoryImpl(apis.internalCRM, prefs).contactGetOne(7) }),
            Triple("POST http://dev-one.example/WebEquipmentMessage/CNT_API_KEY_PLACEHOLDER/API/Lead/Save", "{}",
                { WebEquipmentMessageRepositoryImpl(apis.webEquipmentMessage).sendAMessage(WebEquipmentMessageLead()) }),
            Triple("GET http://dev-one.example/DoubleClick/CNT_API_KEY_PLACEHOLDER/api/AdUnit/GetAdUnit?adGroup=Top_PopUp&adSiteID=7&categoryID=0&domainName=www.example.com&eBaseCategory=0", "{}",
                { DoubleClickRepositoryImpl(apis.doubleClick).getAdUnit("Top_PopUp", 7, 0, "www.example.com", 0) })
        )
        for ((requestLine, reply, call) in calls) {
            // The reply is queued before the call; with none queued, the server would answer 404
            // and hasData would fail.
            server.reply(200, reply)
            val resource = call()
            // take waits up to ten seconds, so a call that never reaches the server fails here
            // rather than hanging.
            val request = server.take()
            assertEquals(requestLine, request.requestLine)
            // The requestLine message names the failing entry. MethodRequested and Authorization
            // must be added by the client's interceptors, and Controller must be gone before the
            // request goes on the wire.
            assertNotNull(requestLine, request.headers.getFirst("MethodRequested"))
            assertNotNull(requestLine, request.headers.getFirst("Authorization"))
            assertNull(requestLine, request.headers.getFirst("Controller"))
            assertTrue(requestLine, resource.hasData())
        }
    }

    @Test
    fun loginSearchesByUserNameAndPassword() = runBlocking {
        server.reply(200, """[{"Username":"user"}]""")
        val result = RegistrationRepositoryImpl(apis.registration, prefs).search("user", "secret")
        // The body is compared as one string, so field order, the "and" joiner and the empty
        // OrderByList are all part of what is checked. The password is sent as given.
        assertEquals(
            """{"SearchProperties":{},"AndOr":"and","FilterList":[{"Field":"Username","Operator":"Equals","Argument":"user"},""" +
                """{"Field":"Password","Operator":"Equals","Argument":"secret"}],"OrderByList":[]}""",
            server.take().body
        )
        // The reply's "Username" field arrives as username on the first and only element of the
        // result.
        assertEquals("user", result.data?.single()?.username)
    }

    @Test
    fun watchListAddSendsTheUserAndListing() = runBlocking {
        server.reply(200, """{"Success":true}""")
        val result = tradeSite.watchListAdd(TradeSiteWatchListContext().apply {
            centralUserAuthID = 12
            listingID = 345
            domain = "www.example.com"
        })
        // Fields the test did not set still go out as 0, and the order of keys is fixed by this
        // string comparison.
        assertEquals(
            """{"ListingID":345,"PageNumber":0,"PageSize":0,"CentralUserAuthID":12,"CountryID":0,"LanguageID":0,"Domain":"www.example.com"}""",
            server.take().body
        )
        assertEquals(true, result.data?.success)
    }

    @Test
    fun failuresComeBackAsApiIssueNetworkIssueOrErrorWithoutData() = runBlocking {
        // A 500 reply counts as an API issue: no data, and no network issue.
        server.reply(500, "")
        val api = tradeSite.home(TradeSiteHomeContext())
        assertTrue(api.isApiIssue() && !api.isNetworkIssue && !api.hasData())

        // A 204 reply with no body gives no data but is neither kind of issue.
        server.reply(204, "")
        val noBody = tradeSite.home(TradeSiteHomeContext())
        assertFalse(noBody.hasData() || noBody.isApiIssue || noBody.isNetworkIssue)

        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // connecting through it as the proxy is refused.
        val closedPort = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
        val refused = TradeSiteRepositoryImpl(server.Apis(port = closedPort).mobile, prefs).home(TradeSiteHomeContext())
        // A refused connection is reported as a network issue only.
        assertTrue(refused.isNetworkIssue() && !refused.isApiIssue && !refused.hasData())
    }
}
