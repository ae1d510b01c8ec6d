/*
 * Robolectric tests of the parts list. Each test builds PartsScreens and runs a part search from
 * the home tab with a number and a search type, then checks the toolbar's result count and the
 * rows. Rows are counted and read through PartsScreens, which scrolls and lays the recycler out so
 * that view holders exist. The tests cover paging, refresh, the row buttons, opening details and
 * the filter round trip. Waits use SERVER_WAIT_MS because each page from the server arrives
 * asynchronously.
 */
package com.tallenix.tradesites.ui.parts

import android.Manifest
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.serializable.SerializablePartsPageModel
import com.tallenix.tradesites.testing.waitUntil
import com.tallenix.tradesites.ui.filter.FilterFragment
import com.tallenix.tradesites.ui.parts.details.PartDetailsFragment
import com.tallenix.tradesites.ui.view.ActionBottomSheetDialog
import com.tallenix.tradesites.ui.view.ContactUsBottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The parts list, reached from MainActivity's home tab by the home page's part search, against the
 * stub server's parts.
 */
@RunWith(RobolectricTestRunner::class)
class PartsListFragmentTest {

    @Test
    fun startsWithSearchShowsTheCountLoadsPagesOnScrollingAndRefreshStartsAgain() {
        val screens = PartsScreens().searchParts("AN", "Start")

        assertEquals("28 RESULTS", screens.title)
        // A page holds 25; more remain, so a loading row follows them.
        assertEquals(25, screens.parts())
        // itemCount includes the loading row and parts() does not: 25 + 1 = 26.
        assertEquals(26, screens.adapter.itemCount)

        // Scrolling to the last item, the loading row, makes the list ask for the next page. The
        // wait lays out on each poll so the scroll takes effect and the remaining 3 parts arrive.
        screens.recycler.scrollToPosition(screens.adapter.itemCount - 1)
        waitUntil(SERVER_WAIT_MS) { screens.layOut(); screens.parts() == 28 }
        // The total is reached: no loading row, and scrolling to the end asks for nothing more.
        assertEquals(28, screens.adapter.itemCount)
        // Position 27 is now the last part; another layout must not add a loading row or fetch
        // anything more.
        screens.recycler.scrollToPosition(27)
        screens.layOut()
        assertEquals(28, screens.adapter.itemCount)

        // SwipeRefreshLayout offers no public call that fires its listener, so the private
        // mListener field is read by reflection and called as a swipe would call it.
        val refresh = screens.list.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Refresh starts again from the first page, so the count drops back to 25 while the title
        // still gives the full 28.
        waitUntil(SERVER_WAIT_MS) { screens.parts() == 25 }
        assertEquals("28 RESULTS", screens.title)
    }

    @Test
    fun exactSearchShowsOnlyThatPart() {
        val screens = PartsScreens().searchParts("CH48108-1", "Exact")

        // The title uses the same plural word even for a single result.
        assertEquals("1 RESULTS", screens.title)
        assertEquals(listOf("CH48108-1"), screens.partNumbers())
    }

    @Test
    fun rowOpensThePartAndItsButtonsCallAndContact() {
        val screens = PartsScreens().searchParts("REM38E", "Exact")
        // CALL_PHONE is granted so the call sheet's action starts an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        // The sheets are looked up on the list's parent fragment manager, which is where the row
        // buttons show them.
        val fm = screens.list.parentFragmentManager

        screens.row(0).findViewById<View>(R.id.button_call).performClick()
        screens.layOut()
        (fm.findFragmentByTag(ActionBottomSheetDialog.TAG) as ActionBottomSheetDialog)
            .requireView().findViewById<View>(R.id.action_sheet_action).performClick()
        val dial = shadowOf(screens.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, dial.action)
        assertEquals("tel:(828) 555-0142", dial.dataString)

        // Text and WhatsApp: the one contact button opens the sheet of both.
        screens.row(0).findViewById<View>(R.id.button_contact_us).performClick()
        screens.layOut()
        assertTrue(fm.findFragmentByTag(ContactUsBottomSheetDialog.TAG) is ContactUsBottomSheetDialog)
        (fm.findFragmentByTag(ContactUsBottomSheetDialog.TAG) as ContactUsBottomSheetDialog).dismiss()

        // Tapping the row itself opens the details fragment, which receives the part's id as its
        // partID argument.
        screens.row(0).performClick()
        waitUntil(SERVER_WAIT_MS) { screens.find(PartDetailsFragment::class.java)?.view != null }
        assertEquals(5003L, screens.find(PartDetailsFragment::class.java)!!.requireArguments().getLong("partID"))
    }

    @Test
    fun filterButtonOpensThePartsFilterAndApplyingShowsTheChosenParts() {
        val screens = PartsScreens().searchParts("C", "Start")
        assertEquals("5 RESULTS", screens.title)
        // The first list is kept so that awaitList can tell it apart from the list created after
        // the filter is applied.
        val first = screens.list

        screens.list.requireView().findViewById<View>(R.id.button_filter).performClick()
        var filter: FilterFragment? = null
        // filter is captured only once its view exists, so the later requireView calls do not
        // throw.
        waitUntil(SERVER_WAIT_MS) { screens.find(FilterFragment::class.java)?.takeIf { it.view != null }?.also { filter = it } != null }
        // The list hands its page model to the filter as a serializable argument.
        assertTrue(filter!!.requireArguments().getSerializable("pageModel") is SerializablePartsPageModel)

        val keywords = filter!!.requireView().findViewById<EditText>(R.id.edit_text_quick_search)
        keywords.setText("HARTZELL")
        // An ENTER key-up runs the quick search; the wait then lets its progress bar go away
        // before applying.
        keywords.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        waitUntil(SERVER_WAIT_MS) { filter!!.requireView().findViewById<View>(R.id.progress_bar).visibility != View.VISIBLE }
        filter!!.requireView().findViewById<View>(R.id.apply_filters_button).performClick()

        screens.awaitList(previous = first)
        assertEquals("2 RESULTS", screens.title)
        assertEquals(listOf("C161-4", "C161-9"), screens.partNumbers())
        // Applying returns to the parts-list destination, which now holds the new list.
        assertEquals(R.id.dest_parts_list, NavHostFragment.findNavController(screens.list).currentDestination!!.id)
    }
}
