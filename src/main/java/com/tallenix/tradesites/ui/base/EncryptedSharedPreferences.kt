/*
 * Stores the user's identifiers, language and address in preferences whose keys and values are
 * encrypted under a master key, and reads them back with fixed defaults. Construction builds the
 * AES-256-GCM master key first and then opens the encrypted preferences with it. Property
 * initializers run in declaration order, so moving the preferences field above masterKey would
 * read masterKey before it is assigned. Writes go through the two save methods, reads go through
 * the getters or their property forms, and removeEncryptedPreferences wipes every stored entry.
 */
package com.tallenix.tradesites.ui.base

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.MasterKey

/**
 * EncryptedSharedPreferences
 * Handles saving information to the creation of encrypted shared preferences
 */

class EncryptedSharedPreferences(context: Context) {

    /**
     * Key names for each stored entry; a read and its matching write must use the same constant,
     * or the value will not be found.
     */
    companion object Constants {
        const val ENCRYPTED_FILE_NAME = "Encrypted_Prefs"
        const val USER_NAME = "Username"
        const val CRMID = "CRMID"
        const val CENTRAL_USER_AUTH_ID = "CentralUserAuthid"
        const val CENTRAL_TRACKING_USER_ID = "CentralTrackingUserID"
        const val LANGUAGE_ID = "LanguageId"
        const val USER_COUNTRY_ID = "UserCountryID"
        const val USER_ADDRESS_1 = "UserAddress1"
        const val USER_ADDRESS_2 = "UserAddress2"
        const val USER_CITY = "UserCity"
        const val USER_STATE = "UserState"
    }

    //save a reference to the context
    var context: Context = context

    //create the master key
    private val masterKey: MasterKey = MasterKey.Builder(this.context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    //create a reference to the encrypted shared preference instance
    private val encryptedSharedPreferences: SharedPreferences = androidx.security.crypto.EncryptedSharedPreferences.create(
        this.context,
        USER_NAME,
        masterKey,
        androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    /**
     * Writes five identity fields. The two Double IDs are stored as Longs via toLong, which drops
     * the fraction toward zero: 1234.9 is saved as 1234, NaN becomes 0, and values beyond Long's
     * range clamp to its limits.
     */
    fun saveUserInformation(
        userName: String,
        crmid: Long,
        centralUserAuthId: Double,
        centralTrackingUserID: Double,
        languageId: Int
    ) {
        encryptedSharedPreferences.edit().apply {
            putString(USER_NAME, userName)
            apply()
            putLong(CRMID, crmid)
            apply()
            putLong(CENTRAL_USER_AUTH_ID, centralUserAuthId.toLong())
            apply()
            putLong(CENTRAL_TRACKING_USER_ID, centralTrackingUserID.toLong())
            apply()
            putInt(LANGUAGE_ID, languageId)
            apply()
        }
    }

    /**
     * Writes all five address fields in one edit and commits them with a single asynchronous
     * apply.
     */
    fun saveUserAddressInfo(
        countryID: Int,
        address1: String,
        address2: String,
        city: String,
        state: String
    ) {
        encryptedSharedPreferences.edit().apply {
            putInt(USER_COUNTRY_ID, countryID)
            putString(USER_ADDRESS_1, address1)
            putString(USER_ADDRESS_2, address2)
            putString(USER_CITY, city)
            putString(USER_STATE, state)
            apply()
        }
    }
    /**
     * Removes every entry, identity and address alike, so later reads return their defaults.
     */
    fun removeEncryptedPreferences(){
        encryptedSharedPreferences.edit().clear().apply()
    }
    /**
     * Returns the empty string when no username has been saved.
     */
    fun getDecryptedUserName(): String?{
        return encryptedSharedPreferences.getString(USER_NAME, "")
    }

    /**
     * A missing numeric ID reads as 0, and IDs saved by saveUserInformation come back already
     * truncated to whole numbers.
     */
    fun getDecryptedCrmid(): Long?{
        return encryptedSharedPreferences.getLong(CRMID, 0)
    }

    fun getDecryptedCentralUserAuthId(): Long?{
        return encryptedSharedPreferences.getLong(CENTRAL_USER_AUTH_ID, 0)
    }

    fun getDecryptedCentralTrackingUserID(): Long?{
        return encryptedSharedPreferences.getLong(CENTRAL_TRACKING_USER_ID, 0)
    }

    fun getDecryptedLanguageId(): Int?{
        // Unlike the other numeric reads, a missing language ID defaults to 2 rather than 0.
        return encryptedSharedPreferences.getInt(LANGUAGE_ID, 2)
    }

    fun getDecryptedUserCountryId(): Int?{
        return encryptedSharedPreferences.getInt(USER_COUNTRY_ID, 0)
    }

    fun getDecryptedUserAddress1(): String?{
        return encryptedSharedPreferences.getString(USER_ADDRESS_1, "")
    }
    fun getDecryptedUserAddress2(): String?{
        return encryptedSharedPreferences.getString(USER_ADDRESS_2, "")
    }
    fun getDecryptedUserCity(): String?{
        return encryptedSharedPreferences.getString(USER_CITY, "")
    }
    fun getDecryptedUserState(): String?{
        return encryptedSharedPreferences.getString(USER_STATE, "")
    }

    /**
     * Property forms of the reads above.
     */
    @get:JvmName("decryptedCrmid") val decryptedCrmid get() = getDecryptedCrmid()
    /**
     * Each property calls its getter on every access, so it reflects the currently stored value
     * rather than a cached one.
     */
    @get:JvmName("decryptedCentralUserAuthId") val decryptedCentralUserAuthId get() = getDecryptedCentralUserAuthId()
    @get:JvmName("decryptedCentralTrackingUserID") val decryptedCentralTrackingUserID get() = getDecryptedCentralTrackingUserID()
    @get:JvmName("decryptedLanguageId") val decryptedLanguageId get() = getDecryptedLanguageId()
    @get:JvmName("decryptedUserCountryId") val decryptedUserCountryId get() = getDecryptedUserCountryId()
    @get:JvmName("decryptedUserAddress1") val decryptedUserAddress1 get() = getDecryptedUserAddress1()
    @get:JvmName("decryptedUserAddress2") val decryptedUserAddress2 get() = getDecryptedUserAddress2()
    @get:JvmName("decryptedUserCity") val decryptedUserCity get() = getDecryptedUserCity()
    @get:JvmName("decryptedUserState") val decryptedUserState get() = getDecryptedUserState()

}
