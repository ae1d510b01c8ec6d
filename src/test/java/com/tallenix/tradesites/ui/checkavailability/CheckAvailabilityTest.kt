/*
 * Runs the check-availability form end to end. Each test creates a new account on the stub server
 * with listing 1002 saved, opens the form from the first watch-list row, then fills it in and
 * submits it. Outcomes are read from two places: the message dialog, as a title and message pair,
 * and the fragment's view model, whose send response holds the lead the server returned. openForm
 * must run first because it sets app and fragment.
 */
package com.tallenix.tradesites.ui.checkavailability

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import com.tallenix.tradesites.testing.waitUntil
import com.tallenix.tradesites.ui.login.AccountScreens
import com.tallenix.tradesites.ui.login.AccountScreens.Companion.WAIT
import com.tallenix.tradesites.ui.login.AccountScreens.Companion.accountOnServer
import com.tallenix.tradesites.ui.login.AccountScreens.Companion.newEmail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The check-availability form, opened from a saved listing (2015 CESSNA 182T SKYLANE, 1002) in the
 * watch-list tab of MainActivity, sending its lead to the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class CheckAvailabilityTest {
    private lateinit var app: AccountScreens
    private lateinit var fragment: CheckAvailability
    /**
     * Read on every use, so it always follows the fragment's current view.
     */
    private val form: View get() = fragment.requireView()

    private fun openForm() {
        val email = newEmail()
        accountOnServer(email, 1002)
        app = AccountScreens()
        val list = app.openWatchListLoggedIn(email, 1)
        app.watchListRow(list, 0).findViewById<View>(R.id.button_availability).performClick()
        app.idle()
        fragment = app.waitFor(CheckAvailability::class.java)
    }

    /**
     * The defaults make a complete, valid form; a test overrides a single field to make it fail in
     * one way only.
     */
    private fun fill(first: String = "Ada", email: String = "ada@example.com") {
        app.type(form, R.id.edit_text_first_name, first)
        app.type(form, R.id.edit_text_last_name, "Lane")
        app.type(form, R.id.edit_text_email, email)
        app.type(form, R.id.edit_text_phone, "3165550100")
        app.type(form, R.id.edit_text_postal, "67209")
    }

    /**
     * ViewModelProvider with the fragment as owner returns the fragment's own view model. The
     * value is null when nothing was sent or when the response carried no data.
     */
    private fun sent(): WebEquipmentMessageLead? =
        ViewModelProvider(fragment)[CheckAvailabilityFragmentViewModelImpl::class.java].sendAMessageResponse.value?.data

    private fun text(id: Int) = form.findViewById<TextView>(id).text.toString()

    @Test
    fun pickedInquirySendsTheLeadForTheListingAndOkReturns() {
        openForm()
        assertEquals("Re: 2015 CESSNA 182T SKYLANE", text(R.id.activity_title))
        app.click(form, R.id.text_view_language_popup)
        app.pick("Ask a Question")
        assertEquals("Ask a Question", text(R.id.text_view_language_popup))
        assertTrue(text(R.id.edit_text_message).startsWith("I have a question about the 2015 CESSNA 182T SKYLANE"))
        fill()

        app.click(form, R.id.button_submit_message)
        // The send runs against the server, so the test waits until the dialog shows the success
        // pair.
        waitUntil(WAIT) { app.messageDialog() == (app.string(R.string.success) to app.string(R.string.message_successfully_sent)) }

        // The lead as the server returned it: every form field, the listing id as reference, the
        // form's title as subject and a server-assigned message id.
        val lead = sent()!!
        assertEquals(listOf("1002", "Ada", "Lane", "ada@example.com", "3165550100", "67209", text(R.id.edit_text_message), "Re: 2015 CESSNA 182T SKYLANE"),
            listOf(lead.referenceID.toString(), lead.senderFirstName, lead.senderLastName, lead.senderEmail, lead.senderPhone, lead.senderPostalCode, lead.comments, lead.subject))
        assertTrue(lead.equipmentMessageID > 0)
        // OK on the success dialog leaves the form, and the watch-list tab's navigation is back on
        // its list.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOk).performClick()
        app.idle()
        assertEquals(R.id.dest_watch_list, app.tabNav(R.id.nav_host_watchlist).currentDestination!!.id)
    }

    @Test
    fun emptyRequiredFieldOrInvalidEmailShowsItsMessageAndSendsNothing() {
        openForm()
        fill(first = "")
        app.click(form, R.id.button_submit_message)
        // Validation is synchronous, so the error dialog is already up when the click returns; no
        // wait is needed.
        assertEquals(app.string(R.string.error) to app.string(R.string.fill_in_required_fields), app.messageDialog())

        // The first name goes back to its default, so the only fault left is the email missing its
        // at sign.
        fill(email = "ada.example.com")
        app.click(form, R.id.button_submit_message)
        assertEquals(app.string(R.string.error) to app.string(R.string.please_enter_in_a_valid_email), app.messageDialog())
        // Neither attempt reached the view model's send, so its response is still unset.
        assertNull(ViewModelProvider(fragment)[CheckAvailabilityFragmentViewModelImpl::class.java].sendAMessageResponse.value)
    }

    @Test
    fun refusedLeadShowsTheErrorKeepsTheFormAndIsNotRepeatedOnReturn() {
        openForm()
        // Blank names pass the form's check; the server refuses a lead without a sender's name.
        fill(first = " ")
        app.type(form, R.id.edit_text_last_name, " ")

        app.click(form, R.id.button_submit_message)
        // The server's refusal surfaces as the generic error message.
        waitUntil(WAIT) { app.messageDialog() == (app.string(R.string.error) to app.string(R.string.stateful_resource_issue_else)) }

        // After the refusal the typed values stay in the form.
        assertEquals(listOf(" ", " ", "ada@example.com", "3165550100"),
            listOf(text(R.id.edit_text_first_name), text(R.id.edit_text_last_name), text(R.id.edit_text_email), text(R.id.edit_text_phone)))
        // The dialogs shown so far are counted; after leaving and coming back the count must be
        // the same, so the error is not shown a second time.
        val shown = ShadowDialog.getShownDialogs().size
        app.leaveAndComeBack()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }
}
