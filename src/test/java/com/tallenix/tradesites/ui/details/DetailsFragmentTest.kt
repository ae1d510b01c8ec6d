/*
 * Robolectric tests that drive the listing details screen through a real MainActivity. open builds
 * the activity, finds HomeFragment through nested fragment managers, navigates to details and
 * waits for its content, and then tests click views, run the main looper and check texts,
 * navigation destinations, started intents and shown dialogs. The fields controller, activity and
 * details are shared by every helper and are replaced on each open or recreation, so a helper is
 * valid only after open has run. Waits poll state that depends on server answers with a long
 * timeout, and layOut moves the looper's clock so that frames, animations and image callbacks go
 * on.
 */
package com.tallenix.tradesites.ui.details

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.Video
import com.tallenix.tradesites.data.model.serializable.SerializableDetailsModel
import com.tallenix.tradesites.testing.waitUntil
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.home.HomeFragment
import com.tallenix.tradesites.ui.home.HomeFragmentDirections
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.ActionBottomSheetDialog
import com.tallenix.tradesites.ui.view.ContactUsBottomSheetDialog
import com.tallenix.tradesites.ui.view.MessageDialog
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialog
import com.tallenix.tradesites.ui.view.imagegallery.ImageGalleryDialog
import com.tallenix.tradesites.ui.view.videogallery.VideoGalleryDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVideoView
import java.time.Duration

/** Waits on the stub server allow for a loaded machine. */
private const val SERVER_WAIT_MS = 30_000L

/**
 * The listing details screen, opened from MainActivity's home tab by its details action, against
 * the stub server (listing 1012: an on-site auction aircraft with a buyer's premium, the message
 * form and three contact channels).
 */
@RunWith(RobolectricTestRunner::class)
class DetailsFragmentTest {
    /**
     * Kept so that a test can recreate the activity as a rotation would; it is replaced together
     * with activity and details.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var details: DetailsFragment

    /**
     * Depth-first search: a fragment of fm that is an instance of type is returned, otherwise its
     * child manager is searched, and the first non-null result wins; null when no level holds one.
     * Screens sit inside nav-host and tab fragments, so a flat lookup in one manager would miss
     * them.
     */
    private fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? =
        fm.fragments.firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else find(it.childFragmentManager, type) }

    /**
     * Builds a new activity on each call, so a second open in one test replaces every shared field
     * with a fresh screen; loaded = false skips the content wait for a listing that never shows.
     */
    private fun open(listingId: Long, displayGroup: String = "BC", loaded: Boolean = true) {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        var home: HomeFragment? = null
        // The also stores the match in home, which the navigate call below needs; home exists only
        // once the start destination is built.
        waitUntil(SERVER_WAIT_MS) { find(activity.supportFragmentManager, HomeFragment::class.java)?.also { home = it } != null }
        NavHostFragment.findNavController(home!!).navigate(HomeFragmentDirections.homeTabNavigationActionDetails(listingId, displayGroup))
        // A view is required too, because every view lookup goes through requireView.
        waitUntil(SERVER_WAIT_MS) { find(activity.supportFragmentManager, DetailsFragment::class.java)?.also { details = it }?.view != null }
        // Loaded: the content shown and the main photo's load finished (its frames need the clock to move).
        if (loaded) waitUntil(SERVER_WAIT_MS) { layOut(); visible(R.id.layout_fragment_details) && !visible(R.id.image_loading) }
    }

    /**
     * Moves the paused main looper's clock 20 ms and runs what falls due, unlike a plain idle,
     * which runs only work already due.
     */
    private fun layOut() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /**
     * Searches only the details fragment's own view, so views in dialogs, which sit in other
     * windows, are never found this way.
     */
    private fun <T : View> view(id: Int): T = details.requireView().findViewById(id)
    private fun visible(id: Int) = view<View>(id).visibility == View.VISIBLE
    private fun text(id: Int) = view<TextView>(id).text.toString()
    /**
     * The work a click posts, such as navigation or showing a dialog, runs only when the main
     * looper idles.
     */
    private fun click(id: Int) {
        view<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    private val navController get() = NavHostFragment.findNavController(details)
    /**
     * Takes the next intent the activity started, so each call consumes one; a call with none left
     * fails.
     */
    private fun startedIntent(): Intent = shadowOf(activity).nextStartedActivity
    /**
     * Casts the latest dialog, so it fails when some other kind of dialog was shown last.
     */
    private fun latestMessage(): String = (ShadowDialog.getLatestDialog() as MessageDialog).findViewById<TextView>(R.id.tvErrorMessage).text.toString()

    /**
     * A TextView matches only if it is shown (visible with all its ancestors) and holds exactly
     * the text; a ViewGroup matches when any child does, so the whole tree is walked; any other
     * view never matches.
     */
    private fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.isShown && view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    /**
     * fields must hold at least five entries, taken in the order first name, last name, email,
     * phone, message; the postal field is set to the same value on every call, so tests vary only
     * those five.
     */
    private fun fill(fields: List<String>) {
        listOf(R.id.edit_text_first_name, R.id.edit_text_last_name, R.id.edit_text_email, R.id.edit_text_phone, R.id.edit_text_message)
            .forEachIndexed { i, id -> view<EditText>(id).setText(fields[i]) }
        view<EditText>(R.id.edit_text_postal).setText("90808")
    }

    @Test
    fun showsTheListingTheServerReturns() {
        open(1012)

        // Texts as the screen formats listing 1012's data, such as the USD prefix and thousands
        // separators in the price.
        assertEquals("ON-SITE AUCTION", text(R.id.text_display_group_label))
        assertEquals("2010 BEECHCRAFT KING AIR 350", text(R.id.text_view_year_make_model))
        assertEquals("USD \$2,995,000", text(R.id.text_view_price))
        // Photo and video counts appear as plain numbers: four photos and no video.
        assertEquals("4", text(R.id.text_images_count))
        assertEquals("0", text(R.id.text_video_count))
        assertEquals(1, view<RecyclerView>(R.id.price_group_recycler_view).adapter!!.itemCount)
        assertEquals("Dealer Location", text(R.id.text_view_dealer_name))
        assertEquals("Long Beach, California 90808", text(R.id.text_view_dealer_location))
        assertEquals("Long Beach, California", text(R.id.text_view_machine_address))
        assertEquals(3, view<RecyclerView>(R.id.details_spec_recycler_view).adapter!!.itemCount)
        assertTrue(text(R.id.text_view_description).startsWith("2010 Beechcraft KING AIR 350 offered by"))
        // Both sections exist only for a listing with a buyer's premium, which 1012 has.
        assertTrue(visible(R.id.buyers_premium_wrapper) && visible(R.id.sam_section))
        // Spec rows: the General group's title and its rows, without its Description entry.
        val group = view<RecyclerView>(R.id.details_spec_recycler_view).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("General", group.findViewById<TextView>(R.id.text_view_spec_group_title).text)
        assertEquals(7, group.findViewById<RecyclerView>(R.id.details_spec_group_recycler_view).adapter!!.itemCount)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi") // a phone's screen, on which 1010's specs start
    fun everySpecGroupAndRowIsLaidOutWhenTheSpecsStartOnTheFirstScreen() {
        open(1010)
        // childCount counts only rows that were laid out, so the check below proves each group and
        // each of its inner rows got laid out, not only that the adapters hold them.
        val groups = view<RecyclerView>(R.id.details_spec_recycler_view)

        // 1010's groups on the server: General (7 rows besides its Description), Airframe (2), Equipment (1).
        assertEquals(listOf(7, 2, 1), (0 until groups.childCount).map {
            // The inner recycler of each group; its childCount is the number of its rows that were
            // laid out.
            groups.getChildAt(it).findViewById<RecyclerView>(R.id.details_spec_group_recycler_view).childCount
        })
    }

    @Test
    fun widgetLinksAreTheShownListingsOwn() {
        open(1012)
        assertTrue(visible(R.id.button_widget_insurance))
        open(1010) // it has no insurance link: 1012's must not show
        assertFalse(visible(R.id.button_widget_insurance))
        // The finance link must be the one of the listing shown now, 1010, which the started view
        // intent carries as its data.
        click(R.id.button_widget_finance)
        assertEquals("http://dealers.tradelistings.example/finance?listing=1010", startedIntent().data.toString())
    }

    @Test
    fun unknownListingShowsTheServersErrorMessage() {
        // The content never shows for an unknown id, so open's content wait would only time out.
        open(999, loaded = false)

        // The indicator going away marks the end of the request; only then does the hidden content
        // prove anything.
        waitUntil(SERVER_WAIT_MS) { !visible(R.id.activity_indicator) }
        assertFalse(visible(R.id.layout_fragment_details))
        // Searched across the whole window, since the error text may be shown outside the details
        // fragment's view.
        waitUntil(SERVER_WAIT_MS) { layOut(); shows(activity.window.decorView, activity.getString(R.string.stateful_resource_issue_api)) }
    }

    @Test
    fun photoAndGalleryButtonOpenTheImageGalleryAndVideoButtonTheVideoGallery() {
        // Listing 1010 has eight photos and one video, as the counters below show.
        open(1010, "Premium")

        click(R.id.image_main_photo)
        // Both galleries are shown under this same tag, so the lookup finds whichever one is open.
        val images = activity.supportFragmentManager.findFragmentByTag("Custom Bottom Sheet") as ImageGalleryDialog
        assertEquals(8, images.dialog!!.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        // The counter starts at 1/total before any page change.
        assertEquals("1/8", images.dialog!!.findViewById<TextView>(R.id.image_count).text)
        images.dismiss()
        click(R.id.button_image_gallery)
        val again = activity.supportFragmentManager.findFragmentByTag("Custom Bottom Sheet")
        // Each tap shows a new instance; a dismissed gallery is not reused.
        assertTrue(again is ImageGalleryDialog && again !== images)
        (again as DialogFragment).dismiss()

        click(R.id.button_video_gallery)
        val videos = activity.supportFragmentManager.findFragmentByTag("Custom Bottom Sheet") as VideoGalleryDialog
        assertEquals("1/1", videos.dialog!!.findViewById<TextView>(R.id.image_count).text)
    }

    @Test
    fun aGalleryOpenWhileTheDeviceTurnsClosesAndTheRebuiltDetailsOpenItAgain() {
        open(1010, "Premium")
        // Recreates the activity as a rotation would, refreshes the shared activity and details
        // fields, and checks that no gallery came back, since a gallery re-created by the system
        // closes itself.
        fun turn() {
            controller.recreate()
            activity = controller.get()
            layOut()
            details = find(activity.supportFragmentManager, DetailsFragment::class.java)!!
            assertNull(activity.supportFragmentManager.findFragmentByTag("Custom Bottom Sheet"))
        }
        // One turn with each kind of gallery open, photos first, then videos.
        click(R.id.image_main_photo)
        turn()
        click(R.id.button_video_gallery)
        turn()

        // After both turns the rebuilt details still open a working video gallery.
        click(R.id.button_video_gallery)
        val videos = activity.supportFragmentManager.findFragmentByTag("Custom Bottom Sheet") as VideoGalleryDialog
        assertEquals("1/1", videos.dialog!!.findViewById<TextView>(R.id.image_count).text)
    }

    @Test
    fun watchListButtonAsksToLogInThenAddsAndRemoves() {
        open(1012)
        // With no saved user the watch-list button goes to login and changes nothing.
        click(R.id.button_watchlist)
        assertEquals(R.id.dest_login, navController.currentDestination!!.id)

        // Stores a user in the app's preferences before the next open, so the rebuilt screen
        // starts logged in.
        EncryptedSharedPreferences(RuntimeEnvironment.getApplication())
            .saveUserInformation("details.watch@mail.example", 610001L, 810001.0, 710001.0, 2)
        open(1012)
        assertEquals("Save", text(R.id.text_save))
        click(R.id.button_watchlist)
        // The label changes only after the server answers, hence the wait; the second click undoes
        // the first.
        waitUntil(SERVER_WAIT_MS) { text(R.id.text_save) == "Unsave" }
        click(R.id.button_watchlist)
        waitUntil(SERVER_WAIT_MS) { text(R.id.text_save) == "Save" }
    }

    @Test
    fun contactActionsCallTextWebsiteDirectionsAndForms() {
        open(1012)
        // Granted first, because the check below expects a direct ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)

        click(R.id.button_call)
        // The call button shows a confirmation sheet in the details fragment's parent manager;
        // only its action view starts the call.
        val call = details.parentFragmentManager.findFragmentByTag(ActionBottomSheetDialog.TAG) as ActionBottomSheetDialog
        call.requireView().findViewById<View>(R.id.action_sheet_action).performClick()
        val dial = startedIntent()
        assertEquals(Intent.ACTION_CALL, dial.action)
        assertEquals("tel:(562) 555-0110", dial.dataString)

        // Text, Messenger and WhatsApp: one contact button, which opens the sheet of channels.
        assertTrue(visible(R.id.button_contact_us))
        assertFalse(visible(R.id.button_text_Seller) || visible(R.id.button_fb_messenger) || visible(R.id.button_whats_app))
        click(R.id.button_contact_us)
        assertTrue(details.parentFragmentManager.findFragmentByTag(ContactUsBottomSheetDialog.TAG) is ContactUsBottomSheetDialog)

        // The external icon opens the dealer's page for this listing.
        click(R.id.image_view_external_popup)
        assertEquals("http://dealers.tradelistings.example/pacific-coast-jet/listing/1012", startedIntent().dataString)
        click(R.id.layout_get_directions)
        // The directions link is a maps query whose address is URL-encoded, with spaces as %20 and
        // commas as %2C.
        assertEquals("http://maps.google.com/maps?q=loc:4100%20Donald%20Douglas%20Drive%2C%20Long%20Beach%2C%20California%2C%20USA%2C%2090808",
            startedIntent().dataString)

        // Check availability is a navigation destination, not an intent.
        click(R.id.button_availability)
        assertEquals(R.id.dest_check_availability, navController.currentDestination!!.id)
    }

    @Test
    fun warrantyBadgeAndVideoChatOpenTheirFormsForThisListing() {
        // Listing 1011 under Premium is the one that carries a warranty badge.
        open(1011, "Premium")
        assertTrue(visible(R.id.warranty_badge_layout))
        assertEquals("Warranty Available", text(R.id.warranty_text_view))

        click(R.id.button_warranty_badge)
        assertEquals(R.id.dest_send_message, navController.currentDestination!!.id)
        // The form gets the listing as a serializable argument under the key details; its id must
        // be that of the listing shown, 1011.
        assertEquals(1011L, (navController.currentBackStackEntry!!.arguments!!.getSerializable("details") as SerializableDetailsModel).details.listingID)
        navController.popBackStack()
        // After going back, the view may be built again, so the content and photo load are awaited
        // before the next click.
        waitUntil(SERVER_WAIT_MS) { layOut(); details.view != null && visible(R.id.layout_fragment_details) && !visible(R.id.image_loading) }

        click(R.id.button_video_chat)
        assertEquals(R.id.dest_video_chat, navController.currentDestination!!.id)
    }

    @Test
    fun aMessageDialogIsWideEnoughForItsWholeMessage() {
        open(1012)
        // Submitting the empty form shows the required-fields dialog.
        click(R.id.button_submit_message)

        val message = (ShadowDialog.getLatestDialog() as MessageDialog).findViewById<TextView>(R.id.tvErrorMessage)
        assertEquals(activity.getString(R.string.fill_in_required_fields), message.text.toString())
        // The text view must be at least as wide as its measured text plus its left and right
        // paddings, so the message fits on one line.
        assertTrue(message.width >= message.paint.measureText(message.text.toString()) + message.totalPaddingLeft + message.totalPaddingRight)
    }

    @Test
    fun messageFormChecksFieldsSendsTheLeadAndDoesNotRepeatItsDialog() {
        open(1012)

        val complete = listOf("Ann", "Lee", "ann@mail.example", "5625550100", "Is it available?")
        // Each pass blanks one of the five fields in turn; every field is required, so each submit
        // shows the same message.
        for (i in complete.indices) {
            fill(complete.toMutableList().also { it[i] = "" })
            click(R.id.button_submit_message)
            assertEquals(activity.getString(R.string.fill_in_required_fields), latestMessage())
        }
        // Index 2 is the email field; a value without @ fails only the email check.
        fill(complete.toMutableList().also { it[2] = "ann-at-mail" })
        click(R.id.button_submit_message)
        assertEquals(activity.getString(R.string.please_enter_in_a_valid_email), latestMessage())

        fill(complete)
        click(R.id.button_submit_message)
        // Sending goes through the server, so the success dialog is awaited.
        waitUntil(SERVER_WAIT_MS) { latestMessage() == activity.getString(R.string.message_successfully_sent) }
        // The three texts are joined, so a value left in any of them makes the string non-empty.
        assertEquals("", text(R.id.edit_text_first_name) + text(R.id.edit_text_email) + text(R.id.edit_text_message))

        // Away to the check-availability form and back: the sent dialog is not shown again.
        val shown = ShadowDialog.getShownDialogs().size
        click(R.id.button_availability)
        navController.popBackStack()
        waitUntil(SERVER_WAIT_MS) { details.view != null && visible(R.id.layout_fragment_details) }
        // Coming back shows no new dialog: the count of shown dialogs is unchanged.
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun buyersPremiumLinkOpensTheDialogWithTheServersTable() {
        open(1012)

        // The link shows a BuyersPremiumDialog, whose table fills only once the server's values
        // arrive, hence the wait for a non-zero count.
        click(R.id.view_buyers_text_view)
        val dialog = ShadowDialog.getLatestDialog() as BuyersPremiumDialog
        waitUntil(SERVER_WAIT_MS) { (dialog.findViewById<RecyclerView>(R.id.rvPremiumValues).adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun videoGalleryPausesTheShownPageWhenSwipedBackAfterFourVideos() {
        open(1010, "Premium")
        // Four videos built here, apart from the listing's own media.
        val videos = List(4) { i -> Video().apply { thumbnailUrl = "http://media.example/thumb$i.jpg"; videoUrl = "http://media.example/video$i.mp4" } }
        // Shown under its own tag, so the lookup below does not depend on the tag the details
        // screen uses.
        VideoGalleryDialog(videos, 4).show(activity.supportFragmentManager, "videos")
        layOut()
        val pager = (activity.supportFragmentManager.findFragmentByTag("videos") as VideoGalleryDialog).dialog!!.findViewById<ViewPager>(R.id.view_pager)

        // Jumps without animation to the last page and then to the second, so each layOut settles
        // the pager on the new page.
        pager.setCurrentItem(3, false)
        layOut()
        pager.setCurrentItem(1, false)
        layOut()
        // The shown page is the child whose left edge equals the pager's scroll offset; single
        // fails when none or several match.
        val shown = (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.left == pager.scrollX }
        // The video on the page swiped back to must be paused, as the shadow's recorded state
        // shows.
        assertEquals(ShadowVideoView.PAUSE, shadowOf(shown.findViewById<VideoView>(R.id.video_player)).currentVideoState)
    }
}
