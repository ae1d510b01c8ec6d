/*
 * Robolectric tests of MainActivity's shell: a view pager of four tabs, the bottom bar, the drawer
 * menu, the toolbar and back handling. Every test calls start first, which builds the activity and
 * drains the main looper. Each helper that acts on the UI idles the looper again, so navigation
 * and fragment transactions have run before the assertions. Per-tab navigation is reached through
 * tabNav. It walks from the main nav host through its primary navigation fragment down to the one
 * NavHostFragment with the given id.
 */
package com.tallenix.tradesites.ui.main

import android.Manifest
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.SortValues
import com.tallenix.tradesites.testing.waitUntil
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.home.HomeFragmentDirections
import com.tallenix.tradesites.ui.view.viewpager.NoScrollViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Set only by start; every getter below reads through it, so they throw if a test uses them
     * before start.
     */
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * These getters look views and controllers up again on every read, so they follow whatever the
     * activity shows after navigation.
     */
    private val activity get() = controller.get()
    private val pager get() = activity.findViewById<NoScrollViewPager>(R.id.view_pager)
    private val bottomBar get() = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
    private val drawerMenu get() = activity.findViewById<NavigationView>(R.id.navigation).menu
    private val mainNav: NavController get() = Navigation.findNavController(activity, R.id.nav_host_main)

    private fun start() {
        // setup() takes the activity through create, start and resume; idle then runs what those
        // steps posted to the main looper.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
    }

    /**
     * Runs every task queued on the paused main looper; without it, drawer actions, tab changes
     * and navigation would not take effect before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The navigation of the tab whose nav host has [navHostId], in the main screen shown now. */
    private fun tabNav(navHostId: Int): NavController =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
            .childFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments
            .mapNotNull { it.childFragmentManager.findFragmentById(navHostId) as? NavHostFragment }
            .single().navController

    private fun drawer(itemId: Int) {
        // performIdentifierAction runs the menu item through the same handler as a tap on the
        // drawer.
        drawerMenu.performIdentifierAction(itemId, 0)
        idle()
    }

    private fun select(tabItemId: Int) {
        // Setting selectedItemId goes through the bottom bar's listeners like a tap. Setting the
        // item that is already selected counts as a reselect, which the reselect test relies on.
        bottomBar.selectedItemId = tabItemId
        idle()
    }

    @Test
    fun startOpensHomeTabForLoggedOutUserAndAsksForLocation() {
        start()

        // Page 0 of the pager is the home tab, matching the bottom bar's home item.
        assertEquals(0, pager.currentItem)
        assertEquals(R.id.bottom_navigation_view_menu_item_home, bottomBar.selectedItemId)
        assertEquals(R.id.dest_home, tabNav(R.id.nav_host_home).currentDestination!!.id)
        assertEquals(activity.getString(R.string.app_title), activity.findViewById<MaterialToolbar>(R.id.tool_bar).title)
        assertNotNull(drawerMenu.findItem(R.id.navigation_view_menu_item_log_in))
        assertNull(drawerMenu.findItem(R.id.navigation_view_menu_item_log_out))
        assertFalse(drawerMenu.findItem(R.id.navigation_view_menu_item_developer).isVisible)
        // Start-up must request fine location alone; single() fails if other permissions were
        // requested in the same call.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
            shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        // The home tab's first page comes from the server.
        waitUntil(10_000) {
            // The categories row is looked for inside the recycler, so it is only found once the
            // home page's first row is bound, polled for up to 10 seconds.
            activity.findViewById<RecyclerView>(R.id.home_recycler_view).findViewById<View>(R.id.categories_layout) != null
        }
    }

    @Test
    fun toolbarNavigationButtonOpensDrawer() {
        start()
        val toolbar = activity.findViewById<MaterialToolbar>(R.id.tool_bar)
        val drawerLayout = activity.findViewById<DrawerLayout>(R.id.drawerLayout)

        (0 until toolbar.childCount).map(toolbar::getChildAt).filterIsInstance<ImageButton>().single().performClick()
        // A second of looper time lets the click's posted and delayed work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // The drawer slides in as frames are drawn; nothing draws here, so one frame's scroll step is run.
        drawerLayout.computeScroll()
        idle()
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun drawerSwitchesTabsAndOpensLogIn() {
        start()

        // Drawer items map to pager pages as settings 3, watch list 2 and categories 0. The order
        // means each step moves away from the page before it.
        drawer(R.id.navigation_view_menu_item_settings)
        assertEquals(3, pager.currentItem)
        drawer(R.id.navigation_view_menu_item_watch_list)
        assertEquals(2, pager.currentItem)
        drawer(R.id.navigation_view_menu_item_categories)
        assertEquals(0, pager.currentItem)

        drawer(R.id.navigation_view_menu_item_log_in)
        // Log-in is a destination of the main graph, not a tab, so it is checked on mainNav.
        assertEquals(R.id.dest_login, mainNav.currentDestination!!.id)

        // From another screen, the main screen opens again on the chosen page.
        drawer(R.id.navigation_view_menu_item_settings)
        assertEquals(R.id.main_activity_navigation_destination_main, mainNav.currentDestination!!.id)
        assertEquals(3, pager.currentItem)
    }

    @Test
    fun drawerLogOutClearsUserAndRefreshesWatchList() {
        // The user is saved before start, so the activity starts logged in and the watch list tab
        // opens its own screen instead of log-in.
        EncryptedSharedPreferences(RuntimeEnvironment.getApplication())
            .saveUserInformation("logout@mail.example", 1L, 7.0, 8.0, 2)
        start()
        // The account name is also set after start, so the check below shows log-out clearing it
        // rather than it never having been set.
        activity.settingsPreferences.accountName = "logout@mail.example"
        assertEquals(R.id.dest_watch_list, tabNav(R.id.nav_host_watchlist).currentDestination!!.id)

        drawer(R.id.navigation_view_menu_item_log_out)

        assertFalse(activity.loggedIn())
        assertEquals("", activity.settingsPreferences.accountName)
        assertNotNull(drawerMenu.findItem(R.id.navigation_view_menu_item_log_in))
        // The watch list starts again and, now logged out, sends the user to log in.
        assertEquals(R.id.dest_login, tabNav(R.id.nav_host_watchlist).currentDestination!!.id)
    }

    @Test
    fun sellTermsAndFeedbackOpenCustomTabs() {
        start()

        drawer(R.id.navigation_view_menu_item_sell_your_rv)
        // nextStartedActivity consumes the intent it returns, so each check reads the one started
        // by the click just before it.
        assertEquals(Uri.parse("https://api-one.example/sell"), shadowOf(activity).nextStartedActivity.data)
        activity.findViewById<TextView>(R.id.text_view_terms_of_use).performClick()
        assertEquals(Uri.parse(activity.getString(R.string.terms_of_use_url)), shadowOf(activity).nextStartedActivity.data)
        activity.findViewById<TextView>(R.id.text_view_feedback).performClick()
        assertEquals(Uri.parse(activity.getString(R.string.feedback_url)), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun bottomTabsShowTheirStartScreensAndReselectPopsToRoot() {
        start()
        // The tabs are selected in the order search, watch list, settings, home, so the expected
        // page is (index + 1) % 4. Search at index 0 lands on page 1, and home at index 3 gives (3
        // + 1) % 4 = 0.
        listOf(
            Triple(R.id.bottom_navigation_view_menu_item_search, R.id.nav_host_search, R.id.dest_list),
            // The watch list sends a logged-out user to log in.
            Triple(R.id.bottom_navigation_view_menu_item_watch_list, R.id.nav_host_watchlist, R.id.dest_login),
            Triple(R.id.bottom_navigation_view_menu_item_settings, R.id.nav_host_settings, R.id.dest_settings),
            Triple(R.id.bottom_navigation_view_menu_item_home, R.id.nav_host_home, R.id.dest_home)
        ).forEachIndexed { index, (item, navHost, screen) ->
            select(item)
            assertEquals((index + 1) % 4, pager.currentItem)
            assertEquals(screen, tabNav(navHost).currentDestination!!.id)
        }

        // Home is pushed one screen deep while still selected, so selecting home again must pop
        // its stack back to dest_home.
        val home = tabNav(R.id.nav_host_home)
        home.navigate(HomeFragmentDirections.homeTabNavigationActionList())
        idle()
        select(R.id.bottom_navigation_view_menu_item_home)
        assertEquals(R.id.dest_home, home.currentDestination!!.id)
    }

    @Test
    fun backGoesToPreviousTabThenUpInsideTabThenLeaves() {
        start()
        val home = tabNav(R.id.nav_host_home)
        // Home is left one screen deep before switching to settings. The first back returns to the
        // home tab, the second pops inside it, and only the third finishes the activity.
        home.navigate(HomeFragmentDirections.homeTabNavigationActionList())
        select(R.id.bottom_navigation_view_menu_item_settings)

        activity.onBackPressed()
        assertEquals(0, pager.currentItem)
        activity.onBackPressed()
        assertEquals(R.id.dest_home, home.currentDestination!!.id)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun resumingWithDistanceSortAndNoLocationResetsSortToOne() {
        start()
        // With a distance sort saved and no location available, resuming must fall back to sort id
        // 1.
        activity.settingsPreferences.sortId = SortValues.DISTANCE.sortId

        // A pause followed by a resume runs the resume-time check without recreating the activity.
        controller.pause().resume()

        assertEquals(1, activity.settingsPreferences.sortId)
    }
}
