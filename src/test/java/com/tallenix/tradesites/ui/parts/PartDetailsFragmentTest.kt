/*
 * Robolectric tests of the part details screen, reached through PartsScreens. open runs an exact
 * part search, taps the first row, waits for the details fragment to finish loading and stores it
 * in part. The small helpers then read and click views inside that fragment, and click runs the
 * looper briefly so dialogs and started activities appear. One test checks the shown fields, the
 * gallery and the external actions. The other drives the message form's validation, a successful
 * send and a lifecycle round trip.
 */
package com.tallenix.tradesites.ui.parts

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.tallenix.tradesites.R
import com.tallenix.tradesites.testing.waitUntil
import com.tallenix.tradesites.ui.parts.details.PartDetailsFragment
import com.tallenix.tradesites.ui.view.ActionBottomSheetDialog
import com.tallenix.tradesites.ui.view.MessageDialog
import com.tallenix.tradesites.ui.view.imagegallery.ImageGalleryDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The part details screen, opened from a row of the parts list (home tab's part search), against
 * the stub server (part 5003: REM38E, two photos, text and WhatsApp).
 */
@RunWith(RobolectricTestRunner::class)
class PartDetailsFragmentTest {
    /**
     * Both fields are set by open, which every test must call first.
     */
    private lateinit var screens: PartsScreens
    private lateinit var part: PartDetailsFragment

    private fun open(partNumber: String) {
        // An exact search for the number, so row 0 is that part.
        screens = PartsScreens().searchParts(partNumber, "Exact")
        screens.row(0).performClick()
        // Loaded: the content shown and the main photo's load finished.
        waitUntil(SERVER_WAIT_MS) {
            screens.layOut()
            // part is reassigned on each poll that finds the fragment. The wait ends only once the
            // details layout is visible and the image loading indicator is not.
            screens.find(PartDetailsFragment::class.java)?.also { part = it }?.view?.let { visible(R.id.layout_fragment_details) && !visible(R.id.image_loading) } == true
        }
    }

    /**
     * Looks the id up in the current part's view; requireView throws if open has not loaded a
     * fragment.
     */
    private fun <T : View> view(id: Int): T = part.requireView().findViewById(id)
    private fun visible(id: Int) = view<View>(id).visibility == View.VISIBLE
    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun click(id: Int) {
        view<View>(id).performClick()
        // A 20 ms looper run after the click lets the dialogs, sheets and activity starts it
        // posted come up before the checks.
        screens.layOut()
    }
    private fun startedIntent(): Intent = shadowOf(screens.activity).nextStartedActivity
    /**
     * Reads the message of the last dialog shown. The cast throws if that dialog was not a
     * MessageDialog.
     */
    private fun latestMessage(): String = (ShadowDialog.getLatestDialog() as MessageDialog).findViewById<TextView>(R.id.tvErrorMessage).text.toString()

    private fun fill(fields: List<String>) {
        listOf(R.id.edit_text_first_name, R.id.edit_text_last_name, R.id.edit_text_email, R.id.edit_text_phone, R.id.edit_text_message)
            .forEachIndexed { i, id -> view<EditText>(id).setText(fields[i]) }
        view<EditText>(R.id.edit_text_postal).setText("28732")
    }

    @Test
    fun showsThePartTheServerReturnsWithGalleryCallWebsiteAndDirections() {
        open("REM38E")

        assertEquals("CHAMPION REM38E", text(R.id.text_view_part_title))
        assertEquals("USD \$28.75", text(R.id.text_view_retail_price))
        assertEquals("2", text(R.id.text_images_count))
        assertEquals("Blue Ridge Aviation Sales", text(R.id.text_view_seller_name))
        assertEquals("Asheville, North Carolina 28732", text(R.id.text_view_city_state_zip))
        assertEquals(1, view<RecyclerView>(R.id.details_spec_recycler_view).adapter!!.itemCount)
        assertEquals("Spark plug, massive electrode", text(R.id.text_view_description))
        // The phone value is shown with two leading spaces; the dial intent below carries the
        // number without them.
        assertEquals("  (828) 555-0142", text(R.id.text_phone_number_value))

        click(R.id.image_main_photo)
        // The gallery is found by its fragment tag on the activity's manager; its pager count must
        // match the two photos counted above.
        val gallery = screens.activity.supportFragmentManager.findFragmentByTag("Custom Bottom Sheet") as ImageGalleryDialog
        assertEquals(2, gallery.dialog!!.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        gallery.dismiss()

        // CALL_PHONE is granted before the call button, so the sheet's action can start a call
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        click(R.id.button_phone)
        (part.parentFragmentManager.findFragmentByTag(ActionBottomSheetDialog.TAG) as ActionBottomSheetDialog)
            .requireView().findViewById<View>(R.id.action_sheet_action).performClick()
        assertEquals("tel:(828) 555-0142", startedIntent().dataString)

        // The external icon and the directions row each start a view intent; nextStartedActivity
        // reads the one just started.
        click(R.id.image_view_external_popup)
        assertEquals("http://dealers.tradelistings.example/blue-ridge-aviation/parts/REM38E", startedIntent().dataString)
        click(R.id.layout_get_directions)
        assertEquals("http://maps.google.com/maps?q=loc:120%20Airport%20Road%2C%20Asheville%2C%20North%20Carolina%2C%20USA", startedIntent().dataString)
    }

    @Test
    fun messageFormChecksEachFieldAndSendsALeadForThePartOnce() {
        open("REM38E")
        val complete = listOf("Ann", "Lee", "ann@mail.example", "8285550100", "Do you have ten?")

        // Each of the five fields is blanked in turn while the others stay complete, so each field
        // on its own must trigger the required-fields message. For example, i = 2 submits with
        // only the email empty.
        for (i in complete.indices) {
            fill(complete.toMutableList().also { it[i] = "" })
            click(R.id.button_submit_message)
            assertEquals(part.getString(R.string.fill_in_required_fields), latestMessage())
        }
        // With every field filled but an email that has no @, the invalid-email message is shown
        // instead.
        fill(complete.toMutableList().also { it[2] = "ann.mail.example" })
        click(R.id.button_submit_message)
        assertEquals(part.getString(R.string.please_enter_in_a_valid_email), latestMessage())

        fill(complete)
        click(R.id.button_submit_message)
        // Only the complete form reaches the server, so the success message is polled for rather
        // than checked at once.
        waitUntil(SERVER_WAIT_MS) { latestMessage() == part.getString(R.string.message_successfully_sent) }
        // Joining three fields and expecting nothing checks that all three were cleared after the
        // send.
        assertEquals("", text(R.id.edit_text_first_name) + text(R.id.edit_text_email) + text(R.id.edit_text_message))

        // Leaving the app and coming back does not show the sent dialog again.
        val shown = ShadowDialog.getShownDialogs().size
        // The controller takes the activity through pause, stop, restart, start and resume without
        // recreating it, as when the app is left and reopened.
        screens.controller.pause().stop().restart().start().resume()
        // The details layout must show again before the dialogs are counted.
        waitUntil(SERVER_WAIT_MS) { visible(R.id.layout_fragment_details) }
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }
}
