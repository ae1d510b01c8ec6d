/*
 * Tests how MessageFormService fills a lead's sender country and address, reading the device
 * locale, the stored encrypted preferences and replies from a TestServer. Each send queues a
 * countries reply, then a foreign site details reply, then an optional contact reply. Replies are
 * served in order, so the service is expected to request them in that order.
 */
package com.tallenix.tradesites.services

import android.content.Context
import com.tallenix.tradesites.data.api.repository.GlobalRepositoryImpl
import com.tallenix.tradesites.data.api.repository.InternalCRMRepositoryImpl
import com.tallenix.tradesites.data.api.repository.TestServer
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MessageFormServiceTest {
    private val server = TestServer()
    private val apis = server.Apis()
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("test", Context.MODE_PRIVATE)
    /**
     * Stored values are cleared up front so that no earlier run's user country or address decides
     * the result.
     */
    private val stored = EncryptedSharedPreferences(app).apply { removeEncryptedPreferences() }
    /**
     * Each send changes the process-wide default locale, so the original is kept for close to
     * restore.
     */
    private val deviceLocale = Locale.getDefault()

    @After
    fun close() {
        server.close()
        Locale.setDefault(deviceLocale)
    }

    /** Sends a lead from a device in [locale]; [contact] is the CRM contact, or null when none is asked for. */
    private fun send(locale: Locale, contact: String?): WebEquipmentMessageLead = runBlocking {
        Locale.setDefault(locale)
        server.reply(200, """[{"CountryID":1,"Name":"USA","ISOCountryAbbreviation":"USA"},{"CountryID":2,"Name":"Canada","ISOCountryAbbreviation":"CAN"}]""")
        server.reply(200, """[{"TopLevelDomain":"co.uk","DefaultCountryID":3},{"TopLevelDomain":"com","DefaultCountryID":5}]""")
        // With contact null no third reply is queued, so a contact request would get the server's
        // 404.
        contact?.let { server.reply(200, it) }
        val service = MessageFormService(GlobalRepositoryImpl(apis.global, prefs), InternalCRMRepositoryImpl(apis.internalCRM, prefs), stored)
        service.populateSenderInfo(WebEquipmentMessageLead())
    }

    @Test
    fun senderCountryComesFromTheDeviceElseTheContactElseTheComSiteAndTheAddressIsStored() {
        val contact = """{"MailingAddress1":"1 Mail Rd","MailingCity":"Lincoln","MailingCountry":"Canada","ShippingCountry":"USA"}"""
        // France matches neither country in the reply, so the contact is used: MailingCountry
        // Canada gives 2.
        assertEquals(2, send(Locale.FRANCE, contact).senderCountryID)
        // With no MailingCountry, ShippingCountry USA gives 1.
        assertEquals(1, send(Locale.FRANCE, """{"ShippingCountry":"USA"}""").senderCountryID)
        // With an empty contact, the site whose TopLevelDomain is "com" supplies DefaultCountryID
        // 5.
        assertEquals(5, send(Locale.FRANCE, "{}").senderCountryID)

        // The French sends may have stored values, so the store is cleared before the device-match
        // case.
        stored.removeEncryptedPreferences()
        // Locale.US matches USA, giving country 1. The address still comes from the contact and is
        // then written to the store.
        val fromDevice = send(Locale.US, contact)
        assertEquals(1, fromDevice.senderCountryID)
        assertEquals("1 Mail Rd", fromDevice.senderAddress1)
        assertEquals("Lincoln", fromDevice.senderCity)
        assertEquals(1, stored.decryptedUserCountryId)
        assertEquals("1 Mail Rd", stored.decryptedUserAddress1)

        // With a stored country and a device match, the stored address is used and no contact asked for.
        val fromStore = send(Locale.US, null)
        assertEquals(1, fromStore.senderCountryID)
        assertEquals("1 Mail Rd", fromStore.senderAddress1)
    }
}
