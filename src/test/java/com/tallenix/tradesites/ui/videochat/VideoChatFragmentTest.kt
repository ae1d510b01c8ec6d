/*
 * Drives the video-chat request form: openForm makes a fresh account holding one saved listing,
 * taps the video-chat button on its watch-list row through AccountScreens and waits for the
 * fragment. Choices go through three popups with choose, which picks an option by text or takes
 * one by position and returns the text it used, so the test can build the comment it expects. What
 * was sent is read from sendAMessageResponse of the view model in the fragment's own store, and it
 * stays null when the form rejects a submit.
 */
package com.tallenix.tradesites.ui.videochat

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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The video-chat request, opened from a saved listing (2015 CESSNA 182T SKYLANE, 1002) in the
 * watch-list tab of MainActivity, sending its lead to the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class VideoChatFragmentTest {
    private lateinit var app: AccountScreens
    private lateinit var fragment: VideoChatFragment
    /**
     * This is kept because the email box is expected to be filled from this account and the sent
     * lead must carry it.
     */
    private lateinit var email: String
    private val form: View get() = fragment.requireView()

    private fun openForm() {
        email = newEmail()
        accountOnServer(email, 1002)
        app = AccountScreens()
        val list = app.openWatchListLoggedIn(email, 1)
        app.watchListRow(list, 0).findViewById<View>(R.id.button_video_chat).performClick()
        app.idle()
        fragment = app.waitFor(VideoChatFragment::class.java)
    }

    private fun fill() {
        app.type(form, R.id.edit_text_first_name, "Ada")
        app.type(form, R.id.edit_text_last_name, "Lane")
        app.type(form, R.id.edit_text_phone, "3165550100")
    }

    /**
     * With text given, choose picks that option and returns text unchanged; otherwise it returns
     * what pickAt returns for position, which defaults to 0.
     */
    private fun choose(popup: Int, text: String? = null, position: Int = 0): String {
        app.click(form, popup)
        return if (text != null) text.also { app.pick(it) } else app.pickAt(position)
    }

    private fun sent(): WebEquipmentMessageLead? =
        ViewModelProvider(fragment)[VideoChatFragmentViewModelImpl::class.java].sendAMessageResponse.value?.data

    private fun text(id: Int) = form.findViewById<TextView>(id).text.toString()

    @Test
    fun chosenServiceTimeAndDayGoWithTheLead() {
        openForm()
        // The email comes from the logged-in account.
        assertEquals(email, text(R.id.edit_text_email))
        choose(R.id.text_view_video_chat_service_pop_up, "Android")
        choose(R.id.text_view_video_chat_time_pop_up, "12pm - 3pm")
        // The day is taken by position, so the test doesn't depend on the day texts shown; the
        // returned text goes into the expected comment.
        val day = choose(R.id.text_view_video_chat_day_pop_up, position = 1)
        fill()
        // The message box is not typed into; whatever it holds at submit is read here and must
        // appear in the lead's comments.
        val message = text(R.id.edit_text_message)

        app.click(form, R.id.button_submit_message)
        waitUntil(WAIT) { app.messageDialog() == (app.string(R.string.success) to app.string(R.string.message_successfully_sent)) }

        val lead = sent()!!
        assertEquals(listOf("1002", "Ada", email),
            listOf(lead.referenceID.toString(), lead.senderFirstName, lead.senderEmail))
        // The day comes before the time in the comment, even though the time was picked first.
        assertEquals("Video Chat - Video Chat Request: $message - Chat Service: Android, Requested Video Chat Time: $day, 12pm - 3pm", lead.comments)
    }

    @Test
    fun unpickedChoiceEmptyFieldOrInvalidEmailShowsItsMessageAndSendsNothing() {
        openForm()
        fill()
        choose(R.id.text_view_video_chat_service_pop_up, "Apple")
        choose(R.id.text_view_video_chat_time_pop_up, "8am - 12pm")
        // Each call submits once and expects an error dialog with this message; the form is left
        // as it is, so later steps change one field at a time.
        fun rejected(message: Int) {
            app.click(form, R.id.button_submit_message)
            assertEquals(app.string(R.string.error) to app.string(message), app.messageDialog())
        }

        rejected(R.string.fill_in_required_fields) // no day picked
        // With no text, choose takes the first day, which satisfies the day check.
        choose(R.id.text_view_video_chat_day_pop_up)
        // Only the phone is emptied, so this second rejection must come from it.
        app.type(form, R.id.edit_text_phone, "")
        rejected(R.string.fill_in_required_fields)
        app.type(form, R.id.edit_text_phone, "3165550100")
        app.type(form, R.id.edit_text_email, "ada.example.com")
        rejected(R.string.please_enter_in_a_valid_email)
        // None of the three rejected submits may reach the view model.
        assertNull(ViewModelProvider(fragment)[VideoChatFragmentViewModelImpl::class.java].sendAMessageResponse.value)
    }
}
