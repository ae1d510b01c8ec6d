/*
 * Robolectric tests drive MainActivity through AccountScreens. Each test opens the log-in
 * destination from the drawer menu, acts on the form, and then checks the main navigation graph,
 * the saved account and the drawer items. Tests that need a user first create an account on the
 * server under a fresh email from newEmail. Results that come back from the server are polled with
 * waitUntil and the WAIT limit, because one looper idle is not enough to see them.
 */
package com.tallenix.tradesites.ui.login

import android.content.Intent
import android.widget.Button
import com.tallenix.tradesites.R
import com.tallenix.tradesites.testing.waitUntil
import com.tallenix.tradesites.ui.base.SettingsPreferences
import com.tallenix.tradesites.ui.login.AccountScreens.Companion.PASSWORD
import com.tallenix.tradesites.ui.login.AccountScreens.Companion.accountOnServer
import com.tallenix.tradesites.ui.login.AccountScreens.Companion.WAIT
import com.tallenix.tradesites.ui.login.AccountScreens.Companion.newEmail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Logging in from the drawer of MainActivity against the stub server. */
@RunWith(RobolectricTestRunner::class)
class LogInFragmentTest {

    @Test
    fun registeredUserLogsInAndReturnsToTheScreenThatAsked() {
        val email = newEmail()
        // The account exists on the server before the app starts, so the log-in below has a user
        // to match.
        accountOnServer(email)
        val app = AccountScreens()
        app.drawer(R.id.navigation_view_menu_item_log_in)
        // Precondition: the drawer item must already have moved the main graph to the log-in
        // destination before any credentials are typed.
        assertEquals(R.id.dest_login, app.mainNav.currentDestination!!.id)

        app.logIn(email, PASSWORD)

        assertEquals(R.id.main_activity_navigation_destination_main, app.mainNav.currentDestination!!.id)
        // The log-in result flag is expected on the saved state of the entry now on top of the
        // stack, which is the main destination it returned to.
        assertEquals(true, app.mainNav.currentBackStackEntry!!.savedStateHandle.get<Boolean>(LogInFragment.LOGIN_SUCCESSFUL))
        assertTrue(app.activity.loggedIn())
        // A separate SettingsPreferences instance reads back the email that the log-in stored.
        assertEquals(email, SettingsPreferences(app.activity.applicationContext).accountEmail)
        assertTrue(app.hasDrawerItem(R.id.navigation_view_menu_item_log_out))
        assertFalse(app.hasDrawerItem(R.id.navigation_view_menu_item_log_in))
    }

    @Test
    fun wrongPasswordShowsTheFailureAndStays() {
        val email = newEmail()
        accountOnServer(email)
        val app = AccountScreens()
        app.drawer(R.id.navigation_view_menu_item_log_in)
        // The fragment is awaited before its view is used, because the drawer action may still be
        // settling.
        val login = app.waitFor(LogInFragment::class.java).requireView()
        app.type(login, R.id.edit_text_email, email)
        app.type(login, R.id.edit_text_password, "wrong")

        app.click(login, R.id.button_login)
        // The refusal arrives asynchronously, so the snackbar text is polled until it equals the
        // generic issue string.
        waitUntil(WAIT) { app.snackbarText() == app.string(R.string.stateful_resource_issue_else) }

        assertEquals(R.id.dest_login, app.mainNav.currentDestination!!.id)
        assertFalse(app.activity.loggedIn())
        // An enabled button after the failure shows that the form can be submitted again.
        assertTrue(login.findViewById<Button>(R.id.button_login).isEnabled)
    }

    @Test
    fun forgottenPasswordLegalAndPrivacyLinksOpenTheirPages() {
        val app = AccountScreens()
        app.drawer(R.id.navigation_view_menu_item_log_in)
        val login = app.waitFor(LogInFragment::class.java).requireView()

        // Each link is clicked, and the next started activity is read straight after it, so the
        // three intents stay paired with their links in order.
        val opened = listOf(R.id.text_view_forgot_password, R.id.text_view_legal_info, R.id.text_view_privacy).map {
            app.click(login, it)
            shadowOf(app.activity).nextStartedActivity.let { intent -> intent.action to intent.dataString }
        }

        assertEquals(listOf(
            Intent.ACTION_VIEW to "https://api-one.example/forgot-password",
            Intent.ACTION_VIEW to "https://api-one.example/legal",
            Intent.ACTION_VIEW to "https://api-one.example/privacy"
        ), opened)
    }
}
