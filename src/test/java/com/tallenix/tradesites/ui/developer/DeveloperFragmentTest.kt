/*
 * Checks the developer screen inside MainActivity. Rows are tapped and options picked from the
 * AlertDialog each row opens. Around each test, the default ProxySelector is replaced with one
 * that records every host OkHttp connects to and sends it direct, and the system selector is
 * restored afterwards; this is how the test shows that switching environment changes the host of
 * later requests.
 */
package com.tallenix.tradesites.ui.developer

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.testing.waitUntil
import com.tallenix.tradesites.ui.main.MainActivity
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DeveloperFragmentTest {

    private lateinit var activity: MainActivity

    /** The hosts the app opens connections to (OkHttp asks the default proxy selector for each). */
    private val hosts = Collections.synchronizedList(mutableListOf<String>())
    private val systemProxySelector = ProxySelector.getDefault()

    @Before
    fun recordHosts() = ProxySelector.setDefault(object : ProxySelector() {
        // Records each host and returns no proxy, so connections are opened directly.
        override fun select(uri: URI): List<Proxy> = listOf(Proxy.NO_PROXY).also { hosts.add(uri.host) }
        override fun connectFailed(uri: URI?, address: SocketAddress?, e: IOException?) = Unit
    })

    @After
    fun restoreProxySelector() = ProxySelector.setDefault(systemProxySelector)
    private val mainNav: NavController get() = Navigation.findNavController(activity, R.id.nav_host_main)
    /**
     * The main nav host's primary fragment cast to DeveloperFragment; reading it when another
     * screen is showing fails the cast.
     */
    private val developer get() =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
            .childFragmentManager.primaryNavigationFragment as DeveloperFragment

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openDeveloperScreen() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.navigateToAction(R.id.main_activity_navigation_destination_developer)
        idle()
    }

    /** Taps the developer row named [row] and picks [option] in the list it opens. */
    private fun choose(row: String, option: String) {
        val list = developer.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.name).text == row }
            .findViewById<android.view.View>(R.id.layout).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val items = dialog.listView
        // Options are matched on the adapter item's toString; single fails if the option is
        // missing or listed twice.
        val position = (0 until items.adapter.count).single { items.adapter.getItem(it).toString() == option }
        // performItemClick needs a row view, so one is built from the adapter for that position.
        items.performItemClick(items.adapter.getView(position, null, items), position, position.toLong())
        idle()
    }

    @Test
    fun choosingAnEnvironmentSwitchesItAndTellsTheObservers() {
        openDeveloperScreen()

        choose("Environment", "STG")

        assertEquals(EnvironmentProvider.Environment.STG, developer.environmentProvider.environment)
        assertEquals("STG", activity.findViewById<TextView>(R.id.text_view_environment).text.toString())
        // The next requests (the home page) go to the staging host.
        assertFalse("staging-one.example" in hosts)
        choose("Fragments", "Home")
        // Uses waitUntil's default 10 s limit.
        waitUntil { "staging-one.example" in hosts }
    }

    @Test
    fun fragmentsListOpensEachScreen() {
        openDeveloperScreen()
        mapOf(
            "Home" to R.id.dest_home,
            "List" to R.id.dest_list,
            "Details" to R.id.dest_details,
            "Log In" to R.id.dest_login,
            "Register" to R.id.dest_register,
            "Listing - Video Chat" to R.id.dest_video_chat,
            "Details - Video Chat" to R.id.dest_video_chat
        ).forEach { (option, screen) ->
            choose("Fragments", option)
            // The option name serves as the assertion message, so a failure names the entry that
            // opened the wrong screen.
            assertEquals(option, screen, mainNav.currentDestination!!.id)
            // Pops back to the developer screen without removing it, ready for the next entry.
            mainNav.popBackStack(R.id.main_activity_navigation_destination_developer, false)
            idle()
        }
    }
}
