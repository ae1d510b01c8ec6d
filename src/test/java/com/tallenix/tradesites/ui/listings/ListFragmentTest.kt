/*
 * Robolectric tests drive MainActivity to the search tab's listing list and check it against the
 * stub server: the result count and sort order, paging and pull-to-refresh, and what each button
 * on a row does. Every test except the location-request one calls openSearchTab first. It builds
 * the activity, selects the tab and waits for a ListFragment that shows at least one listing row.
 * The recycler, adapter and navController getters read that fragment's current view, so they only
 * work after that call. The row helper scrolls down the adapter one position at a time and waits
 * out the progress row, so looking a listing up by its title can load later pages. Location,
 * permissions, sort order and the logged-in user are set through Robolectric shadows or stored
 * preferences before the activity is built.
 */
package com.tallenix.tradesites.ui.listings

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.serializable.SerializableListingModel
import com.tallenix.tradesites.testing.waitUntil
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.SettingsPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.home.HomeFragment
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.ActionBottomSheetDialog
import com.tallenix.tradesites.ui.view.ContactUsBottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The listing list of the search tab (its start: this site's whole inventory, 19 aircraft on the
 * stub server, 12 a page), reached from MainActivity, and the actions on its rows.
 */
@RunWith(RobolectricTestRunner::class)
class ListFragmentTest {
    /**
     * Permissions granted on this application's shadow and preferences written through it are
     * already in place when the activity is built later.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by openSearchTab or directly by a test; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity
    private lateinit var list: ListFragment

    private fun openSearchTab() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId =
            R.id.bottom_navigation_view_menu_item_search
        // The also stores the fragment as soon as it is found, and listings() keeps returning 0
        // until its view exists and rows of the Listing type arrive, so this wait also covers the
        // first server answer.
        waitUntil { listFragment(activity.supportFragmentManager)?.also { list = it } != null && listings() > 0 }
    }

    /**
     * A depth-first search through nested fragment managers, because the list sits inside a tab's
     * NavHostFragment under the main host, not in the activity's own manager.
     */
    private fun listFragment(fm: FragmentManager): ListFragment? =
        fm.fragments.firstNotNullOfOrNull { it as? ListFragment ?: listFragment(it.childFragmentManager) }

    private fun homeFragment(fm: FragmentManager): HomeFragment? =
        fm.fragments.firstNotNullOfOrNull { it as? HomeFragment ?: homeFragment(it.childFragmentManager) }

    /**
     * These are getters, so each access reads the fragment's current view and adapter rather than
     * ones captured earlier.
     */
    private val recycler get() = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
    private val adapter get() = recycler.adapter as ListFragmentAdapter
    /**
     * Counts adapter positions of one view type; after the first page the list holds 12 Listing
     * rows and one ActivityIndicator row.
     */
    private fun count(type: Int) = (0 until adapter.itemCount).count { adapter.getItemViewType(it) == type }
    /**
     * Returns 0 while the fragment is detached or has no view, so waitUntil can poll this before
     * requireView would throw.
     */
    private fun listings() = if (list.isAdded && list.view != null) count(ListFragmentAdapter.Listing) else 0
    private val navController get() = NavHostFragment.findNavController(list)

    /**
     * Advances the main looper's clock by 50 ms, so posted scrolls and layout passes run and view
     * holders get bound.
     */
    private fun layOut() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** The row of the listing with this "year make model" title, scrolled into view (paging on). */
    private fun row(title: String): View {
        // The position only advances past a bound row whose title does not match; a position
        // holding the progress row is retried once it has turned into a listing.
        var position = 0
        while (position < adapter.itemCount) {
            recycler.scrollToPosition(position)
            layOut()
            // Scrolling onto the progress row asks for the next page; when that page arrives the
            // same position holds a listing, which is why the loop continues without incrementing.
            if (adapter.getItemViewType(position) == ListFragmentAdapter.ActivityIndicator) {
                waitUntil { layOut(); adapter.getItemViewType(position) != ListFragmentAdapter.ActivityIndicator }
                continue
            }
            // findViewHolderForAdapterPosition returns null for a row that has not been laid out;
            // the safe calls then make the match fail, and the search moves on.
            val row = recycler.findViewHolderForAdapterPosition(position)?.itemView
            if (row?.findViewById<TextView?>(R.id.text_listing_model)?.text == title) return row
            position++
        }
        throw AssertionError("no row $title")
    }

    /**
     * The shadow hands out each started intent once, in order, and returns null when there are
     * none left.
     */
    private fun startedIntent(): Intent = shadowOf(activity).nextStartedActivity

    /**
     * Walks the whole view tree recursively and matches only a TextView that is shown and has
     * exactly this text.
     */
    private fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.isShown && view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    /**
     * Layout runs first, so the committed dialog fragment exists before the lookup by tag. The
     * cast is unchecked, so a wrong T only fails where the result is used.
     */
    private fun <T> sheet(tag: String): T {
        layOut()
        @Suppress("UNCHECKED_CAST")
        return list.parentFragmentManager.findFragmentByTag(tag) as T
    }

    @Test
    fun resultsShowCountSortedByStoredSortWithDeviceLocation() {
        // Written before the activity is built, so the list can read the stored sort when it first
        // loads.
        SettingsPreferences(app).sortId = 3 // price, highest first
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The last known fix carries the current time. With it the first load has a location, and
        // each row shows a distance.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 35.43
            longitude = -82.54
            time = System.currentTimeMillis()
        })

        openSearchTab()

        // The title counts the server's total of 19, not the 12 rows on the first page.
        assertEquals("19 RESULTS", activity.findViewById<MaterialToolbar>(R.id.tool_bar).title)
        // Takes the first position of the Listing type, skipping any other row types that come
        // before it.
        val first = recycler.findViewHolderForAdapterPosition((0 until adapter.itemCount)
            .first { adapter.getItemViewType(it) == ListFragmentAdapter.Listing })!!.itemView
        assertEquals("2020 EMBRAER PHENOM 300E", first.findViewById<TextView>(R.id.text_listing_model).text)
        assertTrue(first.findViewById<TextView>(R.id.distance_value).text.endsWith(" miles"))
    }

    @Test
    fun scrollingLoadsPagesUntilTheTotalAndRefreshStartsAgain() {
        openSearchTab()
        // The first page holds 12 listings, and one progress row follows them because 19 is more
        // than 12.
        assertEquals(12, listings())
        assertEquals(1, count(ListFragmentAdapter.ActivityIndicator))

        // The last position is the progress row; scrolling there fetches the second page of 7,
        // which makes 19.
        recycler.scrollToPosition(adapter.itemCount - 1)
        waitUntil { layOut(); listings() == 19 }
        // no more pages: no progress row, and scrolling to the end asks for nothing more
        assertEquals(0, count(ListFragmentAdapter.ActivityIndicator))
        recycler.scrollToPosition(adapter.itemCount - 1)
        layOut()
        assertEquals(19, listings())

        // A refresh starts again from the first page, so the count drops back to 12 and the
        // spinner stops.
        val refresh = pullToRefresh()
        waitUntil { listings() == 12 && !refresh.isRefreshing }
    }

    private fun pullToRefresh(): SwipeRefreshLayout {
        val refresh = list.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        // Robolectric cannot perform the drag gesture, so the private mListener field of
        // SwipeRefreshLayout is read by reflection and its onRefresh is called directly.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        refresh.isRefreshing = true // as the pull does
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        return refresh
    }

    @Test
    fun rowOpensItsDetails() {
        openSearchTab()
        row("2022 CIRRUS SR22T G6").performClick()
        layOut()
        assertEquals(R.id.dest_details, navController.currentDestination?.id)
        // The tapped row's listing id goes to the details screen as its listingId argument.
        assertEquals(1004L, navController.currentBackStackEntry?.arguments?.getLong("listingId"))
    }

    @Test
    fun callAsksWithTheNumberThenDialsOrAsksForThePermission() {
        openSearchTab()
        // The action sheet shows the number in its formatted form. The first call runs without
        // CALL_PHONE and only requests that permission. The second runs after the grant and starts
        // an ACTION_CALL intent whose tel: URI keeps the formatting.
        fun confirmCall() {
            row("2022 CIRRUS SR22T G6").findViewById<View>(R.id.button_call).performClick()
            val action = sheet<ActionBottomSheetDialog>(ActionBottomSheetDialog.TAG).requireView()
                .findViewById<TextView>(R.id.action_sheet_action)
            assertEquals("Call (562) 555-0110", action.text.toString())
            action.performClick()
            layOut()
        }
        confirmCall()
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CALL_PHONE))

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        confirmCall()
        val call = startedIntent()
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:(562) 555-0110", call.data.toString())
    }

    @Test
    fun contactRunsTheOnlyChannelAtOnceAndOffersSeveralInASheet() {
        openSearchTab()
        // 1006: text only
        val textOnly = row("2019 DIAMOND DA40 NG")
        // With a single channel the contact button is hidden and the text button opens the SMS
        // intent at once.
        assertEquals(View.GONE, textOnly.findViewById<View>(R.id.button_contact_us).visibility)
        textOnly.findViewById<View>(R.id.button_text_Seller).performClick()
        assertEquals("sms:(616) 555-0163", startedIntent().data.toString())

        // 1001: text and WhatsApp
        row("2018 CESSNA 172S SKYHAWK SP").findViewById<View>(R.id.button_contact_us).performClick()
        // This listing offers no messenger, so that entry is hidden. The WhatsApp intent carries
        // the listing id as its message text.
        val sheet = sheet<ContactUsBottomSheetDialog>(ContactUsBottomSheetDialog.TAG).requireView()
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.contact_sheet_messenger).visibility)
        sheet.findViewById<View>(R.id.contact_sheet_whatsapp).performClick()
        assertEquals("https://wa.me/18285550142?text=1001", startedIntent().data.toString())
    }

    @Test
    fun watchListLoggedOutOpensLogIn() {
        openSearchTab()
        row("2022 CIRRUS SR22T G6").findViewById<View>(R.id.button_watchlist).performClick()
        layOut()
        // Logged out, the watch-list button navigates to the log-in screen instead of calling the
        // server.
        assertEquals(R.id.dest_login, navController.currentDestination?.id)
    }

    @Test
    fun watchListLoggedInAddsOnTheServerAndAFailureShowsAMessage() {
        val user = EncryptedSharedPreferences(app)
        // The id runs from 1 to 1,000,000 and changes with each run, so the stored user most
        // likely starts with an empty server watch list.
        val id = System.nanoTime() % 1_000_000 + 1
        user.saveUserInformation("list-${id}", id, id.toDouble(), id.toDouble(), 1)
        openSearchTab()
        val title = "2022 CIRRUS SR22T G6"
        row(title).findViewById<View>(R.id.button_watchlist).performClick()
        // The label flips to Unsave only once the add has come back from the server.
        waitUntil { row(title).findViewById<TextView>(R.id.text_save).text == "Unsave" }

        // another user has nothing to remove: the server refuses
        user.saveUserInformation("list-other-${id}", id + 1, id + 1.0, id + 1.0, 1)
        // The button still reads Unsave, so this tap is a remove, sent as the second user.
        row(title).findViewById<View>(R.id.button_watchlist).performClick()
        val message = activity.getString(R.string.error_watchlist_remove_failure)
        // The whole window is searched, so the check does not depend on which view the message
        // appears in.
        waitUntil { shows(activity.window.decorView, message) }
    }

    @Test
    fun savingAListingWhileTheListReloadsKeepsTheList() {
        val id = System.nanoTime() % 1_000_000 + 1
        // A logged-in user is needed so the save tap reaches the server instead of opening the
        // log-in screen.
        EncryptedSharedPreferences(app).saveUserInformation("list-${id}", id, id.toDouble(), id.toDouble(), 1)
        openSearchTab()
        layOut()
        // The device gets a location provider but no fix yet: a reload waits for one.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The provider is enabled but has no last known location, so the reload started below
        // keeps waiting for a fix.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        // What a device would crash on: an exception thrown inside a coroutine on the main thread.
        val crashes = mutableListOf<Throwable>()
        val mainThread = Thread.currentThread()
        val handler = mainThread.uncaughtExceptionHandler
        // Exceptions that escape on the main thread are collected here instead of failing the run.
        // The finally block puts the previous handler back for later tests.
        mainThread.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            val first = (0 until adapter.itemCount).first { adapter.getItemViewType(it) == ListFragmentAdapter.Listing }
            recycler.findViewHolderForAdapterPosition(first)!!.itemView.findViewById<View>(R.id.button_watchlist).performClick()
            // The refresh comes straight after the save tap, so the save's answer lands while the
            // listings are still LOADING.
            pullToRefresh()
            // The server's answer to the save comes while the list is loading.
            waitUntil { list.viewModel.addResponse.value?.state == StatefulResource.State.SUCCESS }
        } finally {
            mainThread.uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), crashes)
        // Without a fix the reload is still waiting, and the list stays LOADING.
        assertEquals(StatefulResource.State.LOADING, list.viewModel.listings.value!!.state)

        // The simulated fix reaches the registered location listener, so the waiting reload
        // finishes with the first page of 12.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 35.43
            longitude = -82.54
            time = System.currentTimeMillis()
        })
        waitUntil { listings() == 12 }
    }

    @Test
    fun aListLeftBeforeTheDeviceHasAFixStopsItsLocationRequest() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var home: HomeFragment? = null
        // The home tab's fragment is used, so the list can be opened and left through that tab's
        // own navigation.
        waitUntil { homeFragment(activity.supportFragmentManager)?.also { home = it }?.view != null }
        val homeNav = NavHostFragment.findNavController(home!!)

        homeNav.navigate(R.id.dest_list)
        layOut()
        // Opened with an enabled provider but no fix, the list registers exactly one location
        // listener, and leaving it removes that listener again.
        assertEquals(1, shadowOf(locationManager).locationUpdateListeners.size)
        homeNav.popBackStack()
        layOut()
        assertEquals(0, shadowOf(locationManager).locationUpdateListeners.size)
    }

    @Test
    fun buyersPremiumShowsTheServersTableOrItsError() {
        openSearchTab()
        row("2010 BEECHCRAFT KING AIR 350").findViewById<View>(R.id.view_buyers_text_view).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val table = dialog.findViewById<RecyclerView>(R.id.rvPremiumValues)
        // The dialog's table fills in once the server answers; 3 laid-out rows means the whole
        // table has been bound.
        waitUntil { layOut(); table.childCount == 3 }
        val first = table.getChildAt(0)
        assertEquals("$0 - $100,000", first.findViewById<TextView>(R.id.tvWinningBidValue).text)
        assertEquals("3%", first.findViewById<TextView>(R.id.tvIBFValue).text)
        assertEquals("$1,500", first.findViewById<TextView>(R.id.tvIBFCapValue).text)
        // The additional-fee row of the first entry and the dialog's stacked label are both hidden
        // for this listing.
        assertEquals(View.GONE, first.findViewById<View>(R.id.rlAdditionalFee).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tvStacked).visibility)

        // 1002 has a premium but the server has no table for it: the dialog shows its error message
        dialog.dismiss()
        row("2015 CESSNA 182T SKYLANE").findViewById<View>(R.id.view_buyers_text_view).performClick()
        val failed = ShadowDialog.getLatestDialog()
        waitUntil { failed.findViewById<View>(R.id.tvErrorMessage).visibility == View.VISIBLE }
    }

    @Test
    fun financeLinkOpensTheTappedCardsOwnUrl() {
        openSearchTab()
        val card = row("2018 CESSNA 172S SKYHAWK SP")
        // Clicking the tapped card after others have been bound checks that the link uses that
        // card's listing (1001), not the last one bound.
        recycler.scrollBy(0, card.height / 2) // the cards below it are bound after it
        layOut()
        card.findViewById<View>(R.id.button_finance).performClick()
        assertEquals("http://dealers.tradelistings.example/finance?listing=1001", startedIntent().data.toString())
    }

    @Test
    fun rentalLinkOpensItsUrlAndFormsOpenForThatListing() {
        openSearchTab()
        row("2004 PIPER PA-28-181 ARCHER III").findViewById<View>(R.id.rental_lease_wrapper).performClick()
        // The rental URL ends with the listing's id, 1003.
        assertEquals("http://dealers.tradelistings.example/blue-ridge-aviation/rent/1003", startedIntent().data.toString())

        row("2022 CIRRUS SR22T G6").findViewById<View>(R.id.button_warranty_badge).performClick()
        layOut()
        assertEquals(R.id.dest_send_message, navController.currentDestination?.id)
        // The send-message form receives the whole listing as a serializable argument, and its
        // inner listing carries id 1004.
        val listing = navController.currentBackStackEntry?.arguments?.getSerializable("listing") as SerializableListingModel
        assertEquals(1004L, listing.listing.listingID)
    }
}
