/*
 * Runs the repositories built by NetworkModule's own providers, with no proxy, so requests go
 * signed to the LIVE host served by the stub server. The tests check behaviour that lives on the
 * server: filtering, sorting and paging of a search; a watch-list add showing up in later
 * searches; registration and login; and saving a lead. Users and emails are made unique per run,
 * so the server's earlier state does not change results.
 */
package com.tallenix.tradesites.testing

import android.content.Context
import com.tallenix.tradesites.data.api.repository.RegistrationRepositoryImpl
import com.tallenix.tradesites.data.api.repository.TradeSiteRepositoryImpl
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepositoryImpl
import com.tallenix.tradesites.data.model.api.tallenix.framework.Registration
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteWatchListContext
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageeReferenceType
import com.tallenix.tradesites.di.NetworkModule
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's repositories, built as NetworkModule builds them (LIVE: https://api-one.example, signed
 * requests), against the stub server that TestTradeSitesApplication started.
 */
@RunWith(RobolectricTestRunner::class)
class StubServerRepositoriesTest {
    private val network = NetworkModule()
    private val client = network.providesSharedOkHttpClient()
    private val gson = network.providesGson()
    /**
     * Unlike TestServer.Apis, the environment is whatever NetworkModule provides, and the client
     * is used as is.
     */
    private val environment = network.providesNetworkEnvironmentProvider()
    private val apiKey = network.providesAPIKeyProvider()
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE)
    private val tradeSites = TradeSiteRepositoryImpl(network.providesMobileAPI(client, gson, environment, apiKey), prefs)

    /**
     * Builds a facet criterion; the varargs become its list of values.
     */
    private fun criterion(name: String, vararg values: String) = WebListingElasticSearchCriterion().apply {
        this.name = name
        this.values = values.toList()
    }

    /**
     * Searches one category with two facets, ten listings being far more than any page here;
     * pageSize 2 with six matches gives three pages. userId 0 is the default for calls with no
     * signed-in user.
     */
    private fun pistonSingles(page: Int, userId: Long = 0) = TradeSiteListContext().apply {
        domain = "www.example.com"
        centralUserAuthID = userId
        currentScopeCategoryIDs = listOf(13)
        facetedItems = listOf(criterion("Category", "6"), criterion("Year", "2000.0*2025.0"))
        sortID = 3
        pageNumber = page
        pageSize = 2
    }

    @Test
    fun searchIsFilteredSortedAndPagedWithFacetCounts() = runBlocking {
        // Pages are numbered from 1. The `!!` makes a failed call throw here, not at a later
        // assertion.
        val first = tradeSites.list(pistonSingles(1)).data!!
        val second = tradeSites.list(pistonSingles(2)).data!!

        // total counts every match, not just the two on this page.
        assertEquals(6L, second.total)
        // Price, highest first, two a page.
        assertEquals(listOf(1004L, 1005L), first.listings.map { it.listingID })
        assertEquals(listOf(1006L, 1002L), second.listings.map { it.listingID })
        // Facets are found by name and display text, not by position.
        val category = second.facetedOptions.first { it.name == "Category" }.propertyValue
            .first { it.displayText == "Piston Single Aircraft" }
        assertTrue(category.isChecked)
        // The checked category's count equals the total, 6, because every match is in that
        // category.
        assertEquals(6, category.count)
        val year = second.facetedOptions.first { it.name == "Year" }.propertyValue[0]
        // The Year values are compared as strings, order included.
        assertEquals(listOf("1978", "2024", "2000", "2025"), year.values)
    }

    @Test
    fun watchListAddIsSeenByTheNextSearch() = runBlocking {
        // Masking with 0xffffff keeps 24 bits, so the id falls between 1,000,000 and 17,777,215
        // and is never negative. A new id each run starts with an empty watch list.
        val user = 1_000_000L + (UUID.randomUUID().mostSignificantBits and 0xffffff)
        val add = TradeSiteWatchListContext().apply {
            centralUserAuthID = user
            listingID = 1004
        }
        assertEquals(true, tradeSites.watchListAdd(add).data!!.success)

        val listed = tradeSites.list(pistonSingles(1, user)).data!!.listings
        // Page 1 holds listings 1004 and 1005, as the search test shows, so only the first is
        // flagged.
        assertEquals(listOf(true, false), listed.map { it.isOnWatchList })
        // The watch-list search pages from 1 too; a page of 10 easily holds the single entry.
        val watched = tradeSites.watchListSearch(TradeSiteWatchListContext().apply {
            centralUserAuthID = user
            pageNumber = 1
            pageSize = 10
        }).data!!
        assertEquals(listOf(1004L), watched.listings.map { it.listingID })
    }

    @Test
    fun registeredUserLogsInWithItsPasswordOnly() = runBlocking {
        val registrations = RegistrationRepositoryImpl(network.providesRegistrationAPI(client, gson, environment, apiKey), prefs)
        // A random email lets the first registration succeed on every run.
        val email = "user-${UUID.randomUUID()}@example.com"
        val registration = Registration().apply {
            firstName = "Ada"
            lastName = "Lane"
            address1 = "1 Field Road"
            city = "Wichita"
            postalCode = "67209"
            this.email = email
            username = email
            password = "s3cret"
        }

        val registered = registrations.registerNewUser(registration).data!!
        assertEquals("Successful", registered.message)
        // A successful registration returns a positive CRMID.
        assertTrue(registered.CRMID > 0)
        // Registering the same email again still returns data, with the message saying so instead
        // of failing.
        assertEquals("An account with this email address already exists.",
            registrations.registerNewUser(registration).data!!.message)

        val loggedIn = registrations.search(email, "s3cret").data!!
        assertEquals(listOf(registered.CRMID), loggedIn.map { it.CRMID })
        // The password match is case-sensitive, so the upper-cased password finds nobody and the
        // list comes back empty.
        assertTrue(registrations.search(email, "S3CRET").data!!.isEmpty())
    }

    @Test
    fun leadIsSavedOnlyWithTheSendersNameAndEmail() = runBlocking {
        val leads = WebEquipmentMessageRepositoryImpl(network.providesWebEquipmentMessageAPI(client, gson, environment, apiKey))
        // Every lead is the same except for the email, so the outcome below depends on the email
        // alone.
        fun lead(email: String) = WebEquipmentMessageLead().apply {
            senderFirstName = "Ada"
            senderLastName = "Lane"
            senderEmail = email
            referenceID = 1011
            referenceType = WebEquipmentMessageeReferenceType.Listings
            comments = "Is it still available?"
        }

        val saved = leads.sendAMessage(lead("ada@example.com")).data!!
        assertEquals(true, saved.success)
        assertTrue(saved.equipmentMessageID > 0)
        // An empty sender email still returns data, but with success false.
        assertFalse(leads.sendAMessage(lead("")).data!!.success!!)
    }
}
