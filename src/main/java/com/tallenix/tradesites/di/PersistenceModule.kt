/*
 * Supplies singleton storage and device helpers, each built from the application Context that the
 * component must provide: plain shared preferences, an encrypted and a settings preferences
 * wrapper, an event helper and a location manager.
 */
package com.tallenix.tradesites.di

import android.content.Context
import android.content.SharedPreferences
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.location.LocationManager
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.SettingsPreferences
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class PersistenceModule {
    companion object {
        /**
         * Nothing in this class assigns it, and the private setter bars assignment from outside,
         * so preferences always open under this literal file name.
         */
        var PREF_FILE_NAME = "PREF_FILE_NAME"
            private set
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app, and the singleton scope hands every
     * injection site the same SharedPreferences object.
     */
    @Provides
    @Singleton
    fun providesSharedPreferences(applicationContext: Context) :
            SharedPreferences = applicationContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)

    @Provides
    @Singleton
    fun providesEncryptedSharedPreferences(applicationContext: Context): EncryptedSharedPreferences {
        return EncryptedSharedPreferences(applicationContext)
    }

    @Provides
    @Singleton
    fun providesSettingsPreferences(
        applicationContext: Context
    ): SettingsPreferences {
        return SettingsPreferences(applicationContext)
    }

    @Provides
    @Singleton
    fun providesFirebaseEventHelper(
        applicationContext: Context
    ): FirebaseEventHelper {
        return FirebaseEventHelper(applicationContext)
    }

    @Provides
    @Singleton
    fun providesLocationManager(
        applicationContext: Context
    ): LocationManager {
        return LocationManager(applicationContext)
    }
}
