/*
 * Robolectric tests of registration, reached from the log-in screen through AccountScreens.
 * openRegister must run first: it opens log-in from the drawer, follows the register link and
 * keeps the form's view in form. fill, pickCountryAndState and text then act on that view.
 * register submits through a toolbar menu item, not a form button. Afterwards usersOnServer checks
 * on the server whether an account was created.
 */
package com.tallenix.tradesites.ui.register

import android.view.View
import android.widget.TextView
import com.google.android.material.appbar.MaterialToolbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.testing.waitUntil
import com.tallenix.tradesites.ui.base.SettingsPreferences
import com.tallenix.tradesites.ui.login.AccountScreens
import com.tallenix.tradesites.ui.login.AccountScreens.Companion.WAIT
import com.tallenix.tradesites.ui.login.AccountScreens.Companion.accountOnServer
import com.tallenix.tradesites.ui.login.AccountScreens.Companion.newEmail
import com.tallenix.tradesites.ui.login.AccountScreens.Companion.usersOnServer
import com.tallenix.tradesites.ui.login.LogInFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Registering from the log-in screen of MainActivity's drawer, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class RegisterFragmentTest {
    private lateinit var app: AccountScreens
    private lateinit var form: View

    private fun openRegister() {
        app = AccountScreens()
        app.drawer(R.id.navigation_view_menu_item_log_in)
        app.click(app.waitFor(LogInFragment::class.java).requireView(), R.id.text_view_register_link)
        form = app.waitFor(RegisterFragment::class.java).requireView()
    }

    private fun fill(email: String) {
        // Every field gets a valid value, with matching email and password pairs, so the check
        // test can break one field at a time and restore it.
        mapOf(
            R.id.edit_text_first_name to "Ada", R.id.edit_text_last_name to "Lane", R.id.edit_text_company to "Lane Air",
            R.id.edit_text_physical_address to "1 Field Road", R.id.edit_text_city to "Wichita",
            R.id.edit_text_postal to "67209", R.id.edit_text_phone to "3165550100",
            R.id.edit_text_email to email, R.id.edit_text_retype_email to email,
            R.id.edit_text_password to "s3cret", R.id.edit_text_retype_password to "s3cret"
        ).forEach { (id, text) -> app.type(form, id, text) }
    }

    private fun pickCountryAndState() {
        // Country and then state are each chosen from the list that the preceding click opens.
        app.click(form, R.id.text_view_country_popup)
        app.pick("USA")
        app.click(form, R.id.text_view_state_popup)
        app.pick("Kansas")
    }

    private fun register() {
        // The register action is a toolbar menu item, run through performIdentifierAction and
        // followed by a looper idle.
        app.activity.findViewById<MaterialToolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.registration_menu_register, 0)
        app.idle()
    }

    private fun text(id: Int) = form.findViewById<TextView>(id).text.toString()

    @Test
    fun filledFormCreatesTheAccountAndLogsIn() {
        val email = newEmail()
        openRegister()
        fill(email)
        pickCountryAndState()

        // The device language is picked for the user; the state picker stands in for the state field.
        assertEquals("English", text(R.id.text_view_language_popup))
        assertEquals(View.GONE, form.findViewById<View>(R.id.edit_text_state).visibility)
        assertEquals("Kansas", text(R.id.text_view_state_popup))
        register()
        // Success is seen as the activity becoming logged in once the server replies.
        waitUntil(WAIT) { app.activity.loggedIn() }

        // single() requires exactly one account on the server for this email and password.
        val user = usersOnServer(email, "s3cret").single()
        assertEquals(listOf("Ada", "Lane", "USA", "Kansas", "67209"), listOf(user.firstName, user.lastName, user.country, user.state, user.postalCode))
        // The forms prefill the account's email, as after a log-in.
        assertEquals(email, SettingsPreferences(app.activity.applicationContext).accountEmail)
        // Navigation back to the main destination may come after the login flag, so it is polled
        // separately.
        waitUntil(WAIT) { app.mainNav.currentDestination!!.id == R.id.main_activity_navigation_destination_main }
        assertTrue(app.hasDrawerItem(R.id.navigation_view_menu_item_log_out))
    }

    @Test
    fun emailOfAnExistingAccountIsRefusedWithItsMessage() {
        val email = newEmail()
        // The email is taken on the server first, so the form's submission collides with it.
        accountOnServer(email)
        openRegister()
        fill(email)
        pickCountryAndState()

        register()

        // messageDialog gives the title and the message as a pair, and both must match.
        waitUntil(WAIT) { app.messageDialog() == (app.string(R.string.invalid_submission) to app.string(R.string.error_existing_email)) }
        assertFalse(app.activity.loggedIn())
    }

    @Test
    fun comingBackToTheFormReopensNoPicker() {
        openRegister()
        pickCountryAndState()
        app.click(form, R.id.text_view_language_popup)
        app.pick("English")

        // After leaving and returning, none of the three pickers may reopen, and all three choices
        // must remain.
        app.leaveAndComeBack()

        assertFalse(app.showsPicker())
        assertEquals(listOf("USA", "Kansas", "English"),
            listOf(text(R.id.text_view_country_popup), text(R.id.text_view_state_popup), text(R.id.text_view_language_popup)))
    }

    @Test
    fun eachCheckShowsItsMessageAndSendsNothing() {
        val email = newEmail()
        openRegister()
        fill(email)
        pickCountryAndState()

        // Submits and waits for the matching message. The form keeps its other values, so each
        // block below breaks one field, checks it and restores it.
        fun rejected(message: Int) {
            register()
            waitUntil(WAIT) { app.messageDialog() == (app.string(R.string.invalid_submission) to app.string(message)) }
        }

        app.type(form, R.id.edit_text_retype_email, "other@example.com")
        rejected(R.string.emails_do_not_match)
        app.type(form, R.id.edit_text_retype_email, email)

        app.type(form, R.id.edit_text_retype_password, "other")
        rejected(R.string.passwords_do_not_match)
        app.type(form, R.id.edit_text_retype_password, "s3cret")

        app.type(form, R.id.edit_text_city, "")
        rejected(R.string.missing_required_fields)
        app.type(form, R.id.edit_text_city, "Wichita")

        // Both email fields are changed together, so the match check passes and only the format
        // check fails.
        app.type(form, R.id.edit_text_email, "ada.example.com")
        app.type(form, R.id.edit_text_retype_email, "ada.example.com")
        rejected(R.string.invalid_email)

        assertFalse(app.activity.loggedIn())
        // Neither the original email nor the malformed one reached the server as an account.
        assertTrue(usersOnServer(email, "s3cret").isEmpty())
        assertTrue(usersOnServer("ada.example.com", "s3cret").isEmpty())
    }
}
