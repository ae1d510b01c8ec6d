/*
 * Robolectric tests for the send-message form check its two templates, the picker between them,
 * validation, keeping state across pause and rotation, and sending a lead to the stub server. Each
 * test starts with openForm. It creates a new server account that watches listing 1004 and then
 * starts the app through AccountScreens. Then it logs in on the watch-list tab, taps the warranty
 * badge on the only saved row and waits for the resumed SendMessageFragment. The form getter reads
 * that fragment's current view, so after a rotation the fragment field has to be looked up again.
 */
package com.tallenix.tradesites.ui.sendmessage

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.tallenix.tradesites.R
import com.tallenix.tradesites.testing.waitUntil
import com.tallenix.tradesites.ui.login.AccountScreens
import com.tallenix.tradesites.ui.login.AccountScreens.Companion.WAIT
import com.tallenix.tradesites.ui.login.AccountScreens.Companion.accountOnServer
import com.tallenix.tradesites.ui.login.AccountScreens.Companion.newEmail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The send-message / warranty form, opened from the warranty badge of a saved listing (1004) in the
 * watch-list tab of MainActivity, sending its lead to the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class SendMessageFragmentTest {
    private lateinit var app: AccountScreens
    private lateinit var fragment: SendMessageFragment
    private val form: View get() = fragment.requireView()
    /**
     * The lookup is scoped to the fragment and creates the view model on first access if none
     * exists; the lead and the empty response are read from it.
     */
    private val viewModel get() = ViewModelProvider(fragment)[SendMessageFragmentViewModelImpl::class.java]

    private fun openForm() {
        val email = newEmail()
        // The account exists on the server before the app starts, so the log-in finds it and the
        // watch list shows exactly that one listing.
        accountOnServer(email, 1004)
        app = AccountScreens()
        val list = app.openWatchListLoggedIn(email, 1)
        app.watchListRow(list, 0).findViewById<View>(R.id.button_warranty_badge).performClick()
        app.idle()
        fragment = app.waitFor(SendMessageFragment::class.java)
    }

    /**
     * The default email is valid; the validation test passes one without an @ sign.
     */
    private fun fill(email: String = "ada@example.com") {
        app.type(form, R.id.edit_text_first_name, "Ada")
        app.type(form, R.id.edit_text_last_name, "Lane")
        app.type(form, R.id.edit_text_email, email)
        app.type(form, R.id.edit_text_phone, "3165550100")
    }

    private fun text(id: Int) = form.findViewById<TextView>(id).text.toString()

    @Test
    fun warrantyFormSwitchesToSendMessageAndSendsTheLead() {
        openForm()
        // The title is "Re: " followed by the listing's name, and both message templates embed
        // that name.
        val ymm = text(R.id.activity_title).removePrefix("Re: ")
        // The form and its picker both start on the warranty inquiry.
        assertEquals("I am interested in having a warranty included with the $ymm", text(R.id.edit_text_message))
        app.click(form, R.id.text_view_language_popup)
        // Both options are listed, and the warranty one is marked because the form opened from the
        // badge.
        assertEquals(listOf("Send Message", "Check Warranty") to "Check Warranty", app.pickerOptions())
        app.pick("Send Message")
        assertEquals("I have a question about the $ymm", text(R.id.edit_text_message))
        fill()

        app.click(form, R.id.button_submit_message)
        waitUntil(WAIT) { app.messageDialog() == (app.string(R.string.success) to app.string(R.string.message_successfully_sent)) }

        // The sent lead echoes the form's values, and its referenceID holds the listing id 1004.
        val lead = viewModel.sendAMessageResponse.value!!.data!!
        assertEquals(listOf("1004", "Ada", "ada@example.com", "I have a question about the $ymm"),
            listOf(lead.referenceID.toString(), lead.senderFirstName, lead.senderEmail, lead.comments))
    }

    @Test
    fun aTypedMessageIsKeptWhenTheUserComesBackToTheApp() {
        openForm()
        app.type(form, R.id.edit_text_message, "Is the warranty transferable?")

        // Pausing, stopping and restarting the same activity keeps the typed text in the field.
        app.leaveAndComeBack()
        assertEquals("Is the warranty transferable?", text(R.id.edit_text_message))
    }

    @Test
    fun aPickerOpenWhileTheDeviceTurnsClosesAndTheRebuiltFormPicksAgain() {
        openForm()
        val ymm = text(R.id.activity_title).removePrefix("Re: ")
        app.click(form, R.id.text_view_language_popup)

        // Recreating the activity closes the open picker. The old fragment's view is gone, so the
        // field is set to the rebuilt fragment.
        app.turn()
        assertFalse(app.showsPicker())
        fragment = app.waitFor(SendMessageFragment::class.java)
        app.click(form, R.id.text_view_language_popup)
        app.pick("Send Message")
        assertEquals("I have a question about the $ymm", text(R.id.edit_text_message))
    }

    @Test
    fun emptyRequiredFieldOrInvalidEmailShowsItsMessageAndSendsNothing() {
        openForm()
        fill()
        app.type(form, R.id.edit_text_message, "")
        app.click(form, R.id.button_submit_message)
        // An empty message fails validation, and the error dialog appears without any server call.
        assertEquals(app.string(R.string.error) to app.string(R.string.fill_in_required_fields), app.messageDialog())

        app.type(form, R.id.edit_text_message, "Is the warranty transferable?")
        fill(email = "ada.example.com")
        app.click(form, R.id.button_submit_message)
        assertEquals(app.string(R.string.error) to app.string(R.string.please_enter_in_a_valid_email), app.messageDialog())
        // No response value means neither failed check sent anything.
        assertNull(viewModel.sendAMessageResponse.value)
    }
}
