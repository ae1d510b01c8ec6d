/*
 * Robolectric tests start MainActivity, switch to its settings tab, tap setting rows and options
 * in the "Setting Options" sheet, then check what is stored in the settings preferences and what
 * the rows show. openSettings builds the activity, and the tests share the controller and activity
 * fields it sets. The helpers reach each tab's list by walking nested fragment managers down to
 * that tab's NavHostFragment. Every tap or tab change is followed by idling the main looper, so
 * fragment transactions and clicks have run before any assertion reads views or preferences.
 */
package com.tallenix.tradesites.ui.settings

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.testing.waitUntil
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.SettingsPreferences
import com.tallenix.tradesites.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    /**
     * Kept so a test can call recreate; activity must then be read again from it.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    /**
     * A getter rather than a stored value, so after recreation it reads the new activity's
     * preferences.
     */
    private val preferences get() = activity.settingsPreferences

    /**
     * Runs the queued main-looper tasks; without this, navigation and click handlers would not
     * have run when views are read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun selectTab(itemId: Int) {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = itemId
        idle()
    }

    /** Starts the app and opens the settings tab. */
    private fun openSettings() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        selectTab(R.id.bottom_navigation_view_menu_item_settings)
    }

    /** The list of the screen the tab with [navHostId] shows. */
    private fun tabList(navHostId: Int): RecyclerView =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
            .childFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments
            .mapNotNull { it.childFragmentManager.findFragmentById(navHostId) as? NavHostFragment }
            .single().childFragmentManager.primaryNavigationFragment!!
            .requireView().findViewById(R.id.recycler_view)

    private fun settingsList() = tabList(R.id.nav_host_settings)

    /** The years of the first listings the search tab shows, in list order. */
    private fun searchYears(): List<Int> = tabList(R.id.nav_host_search).let { list ->
        (0 until minOf(list.adapter?.itemCount ?: 0, 6)).mapNotNull { position ->
            list.scrollToPosition(position)
            // The scroll lays out the row, so its view holder can be found; mapNotNull drops
            // positions whose holder is still missing.
            idle()
            // The year is taken as the first space-separated word of the model text.
            list.findViewHolderForAdapterPosition(position)?.itemView
                ?.findViewById<TextView>(R.id.text_listing_model)?.text?.split(" ")?.first()?.toInt()
        }
    }

    /** Each row's name and the value it shows, in list order. */
    private fun rows(): List<Pair<String, String>> = settingsList().let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.map {
            // Only rows attached to the list are read, so indexes such as 0 for the account name
            // and 2 for the sort direction depend on the layout order.
            it.findViewById<TextView>(R.id.text_view_setting_name).text.toString() to
                it.findViewById<TextView>(R.id.text_view_setting_value).text.toString()
        }
    }

    /** Taps the row [setting], which opens its sheet. */
    private fun tapRow(setting: String) {
        val list = settingsList()
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.text_view_setting_name).text == setting }
            .performClick()
        idle()
    }

    /** Taps the row [setting], then the option [option] in the sheet it opens. */
    private fun choose(setting: String, option: String) {
        tapRow(setting)
        // The cast throws if no sheet with this tag is open, so tapRow must have opened it.
        val sheet = activity.supportFragmentManager.findFragmentByTag("Setting Options") as DialogFragment
        val options = sheet.requireDialog().findViewById<RecyclerView>(R.id.recycler_view_selectable)
        (0 until options.childCount).map { options.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.text_view_value).text == option }
            .performClick()
        idle()
    }

    @Test
    fun settingsShowTheLoggedInAccountName() {
        // Stored before the activity starts, so the settings screen reads it when it first builds.
        EncryptedSharedPreferences(RuntimeEnvironment.getApplication())
            .saveUserInformation("settings@mail.example", 1L, 7.0, 8.0, 2)
        SettingsPreferences(RuntimeEnvironment.getApplication()).accountName = "settings@mail.example"

        openSettings()

        assertEquals("Account Name" to "settings@mail.example", rows()[0])
    }

    @Test
    fun choosingSortOrderAndDirectionStoresTheSortId() {
        openSettings()

        choose("Sort Order", "Year")
        // The test expects Year with Ascending to store 4 and Descending to store 5.
        assertEquals(4, preferences.sortId)
        assertEquals("Sort Direction" to "Ascending", rows()[2])

        choose("Sort Direction", "Descending")
        assertEquals(5, preferences.sortId)

        // The next listing list is requested in that order: newest first.
        selectTab(R.id.bottom_navigation_view_menu_item_search)
        // Listings arrive later than the tab switch, so the test waits until at least two years
        // can be read.
        waitUntil { searchYears().size > 1 }
        assertEquals(searchYears().sortedDescending(), searchYears())
    }

    @Test
    fun choosingADirectionComparesWithTheCurrentSortNotTheOneAtStart() {
        // Seeded before start: with sortId 3 the row shows Descending, and Ascending must store 2.
        // That shows the direction is applied to the current sort, not to the one loaded at start.
        SettingsPreferences(RuntimeEnvironment.getApplication()).sortId = 3
        openSettings()
        assertEquals("Sort Direction" to "Descending", rows()[2])

        choose("Sort Direction", "Ascending")
        assertEquals(2, preferences.sortId)
        choose("Sort Direction", "Descending")
        assertEquals(3, preferences.sortId)
    }

    @Test
    fun whenTheDeviceTurnsTheOpenSheetClosesAndTheRebuiltSettingsFillAndChoose() {
        openSettings()
        tapRow("Sort Order")

        // Simulates a device rotation; the open sheet must not be restored afterward.
        controller.recreate()
        activity = controller.get()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("Setting Options"))
        choose("Sort Order", "Year")
        assertEquals(4, preferences.sortId)
        assertEquals("Sort Direction" to "Ascending", rows()[2])
    }

    @Test
    fun settingsShowVersionAndBuild() {
        openSettings()

        // Assumes Version and Build are the last two rows attached to the list.
        assertEquals(listOf("Version" to "6.0.6", "Build" to "112"), rows().takeLast(2))
    }
}
