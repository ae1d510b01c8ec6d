/*
 * Writes a user and an address through EncryptedSharedPreferences, reads them back through a
 * second instance, then opens the same file as ordinary preferences to show that neither plain
 * values nor plain key names are stored.
 */
package com.tallenix.tradesites.ui.base

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EncryptedSharedPreferencesTest {
    @Test
    fun theSavedUserReadsBackAndIsStoredEncrypted() {
        val app = RuntimeEnvironment.getApplication()
        val preferences = EncryptedSharedPreferences(app)

        preferences.saveUserInformation("saved.user@example.com", 4321, 98765.0, 55555.0, 3)
        preferences.saveUserAddressInfo(40, "12 Plain Street", "Unit 9", "Lincoln", "Nebraska")

        // A second instance over the same application, so each getter reads what the first one
        // wrote to storage.
        val reread = EncryptedSharedPreferences(app)
        assertEquals("saved.user@example.com", reread.getDecryptedUserName())
        // The ids were passed as Int and Double; the getters hand them back as Long, so the
        // expected values are Long literals.
        assertEquals(4321L, reread.decryptedCrmid)
        assertEquals(98765L, reread.getDecryptedCentralUserAuthId())
        assertEquals(55555L, reread.decryptedCentralTrackingUserID)
        assertEquals(3, reread.decryptedLanguageId)
        assertEquals(40, reread.decryptedUserCountryId)
        assertEquals("12 Plain Street", reread.decryptedUserAddress1)
        assertEquals("Nebraska", reread.decryptedUserState)

        // What the file holds: entries with encrypted names and values only (beside Tink's two keysets,
        // random hex in which a short number may occur by chance).
        val stored = app.getSharedPreferences(EncryptedSharedPreferences.USER_NAME, Context.MODE_PRIVATE).all
            .entries.filterNot { it.key.startsWith("__androidx_security_crypto_encrypted_prefs_") }
            .joinToString("\n") { "${it.key}=${it.value}" }
        // Without this check, an empty file would pass every contains check below.
        assertTrue(stored.isNotEmpty())
        // Key names such as CRMID and UserCity are checked as well, so the test also fails when a
        // name is stored in plain text and only its value is encrypted.
        for (plain in listOf("saved.user@example.com", "4321", "98765", "12 Plain Street", "Lincoln", "Nebraska", "CRMID", "UserCity")) {
            assertFalse(plain, stored.contains(plain))
        }
    }
}
