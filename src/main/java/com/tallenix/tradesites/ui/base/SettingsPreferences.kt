/*
 * Stores an account name, an account email and a sort id in private shared preferences, in a file
 * whose name is read from a theme attribute when the object is built. Each setter writes one key
 * and calls apply, so a read that follows on the same preferences sees the new value while the
 * disk write finishes in the background.
 */
package com.tallenix.tradesites.ui.base

import android.content.Context

import com.tallenix.tradesites.R

class SettingsPreferences(private val context: Context) {

    /**
     * The file name is resolved once, at construction, so the instance keeps using that file even
     * if the context's theme changes later.
     */
    private val sharedPreferences =
        context.getSharedPreferences(settingsPreferencesFileName(), Context.MODE_PRIVATE)

    /**
     * Extract the id of the shared preferences file from our current
     * theme.
     */
    private fun settingsPreferencesFileName(): String =
        with(context.obtainStyledAttributes(intArrayOf(R.attr.sharedPreferenceFileKey))) {
            val fileName = this?.getString(0)
            this?.recycle()
            fileName
        }.let {
            it ?: ""
        }

    /**
     * A missing entry, or a null stored value, is returned as an empty string, never as null.
     */
    var accountName: String
        get() = sharedPreferences.getString(accountNameKey, "") ?: ""
        set(name) {
            with(sharedPreferences.edit()) {
                putString(accountNameKey, name)
                apply()
            }
        }

    /**
     * Returns 1 until a sort id has been stored.
     */
    var sortId: Int
        get() = sharedPreferences.getInt(sortIdKey, 1)
        set(value) {
            with(sharedPreferences.edit()) {
                putInt(sortIdKey, value)
                apply()
            }
        }

    var accountEmail: String
        get() = sharedPreferences.getString(accountEmailKey, "") ?: ""
        set(value) {
            with(sharedPreferences.edit()) {
                putString(accountEmailKey, value)
                apply()
            }
        }

    companion object Constants {
        private const val accountNameKey = "ACCOUNT_NAME"
        private const val sortIdKey = "DEFAULT_SORT_ID"
        private const val accountEmailKey = "ACCOUNT_EMAIL"

    }
}
