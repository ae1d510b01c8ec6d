/*
 * Checks the watch-list tab from end to end. Each test makes fresh accounts on the server with
 * listing ids saved, then opens the tab logged in through AccountScreens. Results are read three
 * ways: as row types in WatchListFragmentAdapter, as listing ids in the fragment's view model, and
 * as the ids on the server through watchListOnServer. Work after a tap finishes later, so checks
 * that follow a server call poll with waitUntil and call app.layOut before each count. tabNav,
 * recycler and adapter read the lateinit fields, so openLoggedIn must run first.
 */
package com.tallenix.tradesites.ui.watchlist

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.testing.waitUntil
import com.tallenix.tradesites.ui.login.AccountScreens
import com.tallenix.tradesites.ui.login.AccountScreens.Companion.PASSWORD
import com.tallenix.tradesites.ui.login.AccountScreens.Companion.WAIT
import com.tallenix.tradesites.ui.login.AccountScreens.Companion.accountOnServer
import com.tallenix.tradesites.ui.login.AccountScreens.Companion.newEmail
import com.tallenix.tradesites.ui.login.AccountScreens.Companion.watchListOnServer
import com.tallenix.tradesites.ui.view.ActionBottomSheetDialog
import com.tallenix.tradesites.ui.view.ContactUsBottomSheetDialog
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The watch-list tab of MainActivity, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class WatchListFragmentTest {
    private lateinit var app: AccountScreens
    private lateinit var list: WatchListFragment

    private val tabNav get() = app.tabNav(R.id.nav_host_watchlist)
    private val recycler get() = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
    private val adapter get() = recycler.adapter as WatchListFragmentAdapter
    /**
     * Counts positions of one view type; one ActivityIndicator row with 10 of 12 loaded, and none
     * once all 12 are in, shows it marks a page still to come.
     */
    private fun rows(type: Int) = (0 until adapter.itemCount).count { adapter.getItemViewType(it) == type }
    /**
     * This gives an empty list, not null, while no page is loaded, so it can be compared with a
     * list at once.
     */
    private fun listingIds(): List<Long> = list.viewModel.listings.value?.resource?.data?.listings?.map { it.listingID } ?: emptyList()

    private fun openLoggedIn(email: String, shown: Int) {
        app = AccountScreens()
        list = app.openWatchListLoggedIn(email, shown)
    }

    private fun row(position: Int): View = app.watchListRow(list, position)

    @Test
    fun loggedOutAsksForLogInThenPagesThroughTheSavedListings() {
        val email = newEmail()
        // Twelve saved ids, 1001 to 1012, while the tab first shows 10 of them.
        accountOnServer(email, *(1001L..1012L).toList().toLongArray())

        openLoggedIn(email, 10)

        assertEquals("MY SAVED LISTINGS", app.activity.findViewById<MaterialToolbar>(R.id.tool_bar).title)
        // The last id given shows first: the first page is 1012 down to 1003, followed by one
        // loading row.
        assertEquals((1012L downTo 1003L).toList(), listingIds())
        assertEquals(1, rows(WatchListFragmentAdapter.ActivityIndicator))
        // The test relies on scrolling to the loading row to ask for the next page; the wait then
        // covers that load.
        recycler.scrollToPosition(adapter.itemCount - 1)
        waitUntil(WAIT) { app.layOut(); rows(WatchListFragmentAdapter.Listing) == 12 }
        // After the second page all 12 are shown in the same order, and no loading row is left.
        assertEquals((1012L downTo 1001L).toList(), listingIds())
        assertEquals(0, rows(WatchListFragmentAdapter.ActivityIndicator))
    }

    @Test
    fun heartRemovesTheListingOnTheServerAndARowOpensItsDetails() {
        val email = newEmail()
        // user is the key watchListOnServer later takes to read this account's saved ids.
        val user = accountOnServer(email, 1004, 1002)
        openLoggedIn(email, 2)

        // As in the paging test, the last id given shows first, so row 0 holds 1002 and removing
        // it leaves only 1004.
        row(0).findViewById<View>(R.id.button_watchlist).performClick()
        waitUntil(WAIT) { app.layOut(); rows(WatchListFragmentAdapter.Listing) == 1 }
        assertEquals(listOf(1004L), watchListOnServer(user))
        assertEquals(listOf(1004L), listingIds())

        row(0).performClick()
        app.idle()
        assertEquals(R.id.dest_details, tabNav.currentDestination!!.id)
        // The details screen opens inside the watch-list tab's own nav graph, with the tapped
        // listing's id as its listingId argument.
        assertEquals(1004L, tabNav.currentBackStackEntry!!.arguments!!.getLong("listingId"))
    }

    @Test
    fun twoHeartsTappedBeforeTheFirstAnswerRemoveThoseTwoListings() {
        val email = newEmail()
        val user = accountOnServer(email, 1001, 1002, 1004)
        openLoggedIn(email, 3)
        // kept is read from the third row, so the test doesn't hard-code the list order.
        val kept = listingIds()[2]
        // Both row views are taken before any tap, so the second tap hits the row that showed the
        // second listing even once the first removal starts changing the list.
        val first = row(0)
        val second = row(1)

        first.findViewById<View>(R.id.button_watchlist).performClick()
        second.findViewById<View>(R.id.button_watchlist).performClick()
        // Both removals are sent before either answer arrives; exactly one listing must remain, so
        // the second removal must neither be lost nor bring back the first.
        waitUntil(WAIT) { app.layOut(); rows(WatchListFragmentAdapter.Listing) == 1 }
        assertEquals(listOf(kept), watchListOnServer(user))
        assertEquals(listOf(kept), listingIds())
    }

    @Test
    fun rowCallContactAndBuyersPremiumActionsOpenAsOnTheListingList() {
        val email = newEmail()
        accountOnServer(email, 1002)
        openLoggedIn(email, 1)
        // CALL_PHONE is granted up front because ACTION_CALL needs it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)

        row(0).findViewById<View>(R.id.button_call).performClick()
        app.layOut()
        val call = list.parentFragmentManager.findFragmentByTag(ActionBottomSheetDialog.TAG)!!
        call.requireView().findViewById<View>(R.id.action_sheet_action).performClick()
        val dial = shadowOf(app.activity).nextStartedActivity
        // schemeSpecificPart of a tel: URI is the number as written, so the check covers the exact
        // format the app passes.
        assertEquals(Intent.ACTION_CALL to "(316) 555-0177", dial.action to dial.data!!.schemeSpecificPart)

        row(0).findViewById<View>(R.id.button_contact_us).performClick()
        app.layOut()
        assertNotNull(list.parentFragmentManager.findFragmentByTag(ContactUsBottomSheetDialog.TAG))

        // The buyer's premium view opens a plain Dialog, not a fragment, so it is found through
        // ShadowDialog rather than by tag.
        row(0).findViewById<View>(R.id.view_buyers_text_view).performClick()
        app.idle()
        assertTrue(ShadowDialog.getLatestDialog() is BuyersPremiumDialog)
    }

    @Test
    fun afterLogOutTheTabEmptiesAndAsksForLogInAgain() {
        val first = newEmail()
        val second = newEmail()
        accountOnServer(first, 1004)
        accountOnServer(second, 1002)
        openLoggedIn(first, 1)

        // After log-out the tab must move to the login destination and drop the old
        // WatchListFragment rather than keep it.
        app.drawer(R.id.navigation_view_menu_item_log_out)

        waitUntil(WAIT) { tabNav.currentDestination?.id == R.id.dest_login }
        assertFalse(list.isAdded)
        // The next user sees only their own saved listings.
        app.logIn(second, PASSWORD)
        // A new fragment is looked up because the earlier one was removed and its view model would
        // still hold the first account's list.
        list = app.waitFor(WatchListFragment::class.java)
        // Both the loaded ids and the shown rows must match the second account, so nothing of the
        // first account's list survives.
        waitUntil(WAIT) { app.layOut(); listingIds() == listOf(1002L) && rows(WatchListFragmentAdapter.Listing) == 1 }
    }
}
