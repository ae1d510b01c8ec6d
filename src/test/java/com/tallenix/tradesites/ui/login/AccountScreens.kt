package com.tallenix.tradesites.ui.login

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.RegistrationRepositoryImpl
import com.tallenix.tradesites.data.api.repository.TradeSiteRepositoryImpl
import com.tallenix.tradesites.data.model.api.tallenix.framework.Registration
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteWatchListContext
import com.tallenix.tradesites.di.NetworkModule
import com.tallenix.tradesites.testing.waitUntil
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.SelectionDialog.SelectionDialog
import com.tallenix.tradesites.ui.watchlist.WatchListFragment
import com.tallenix.tradesites.ui.watchlist.WatchListFragmentAdapter
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The app started from MainActivity, driven the way a user does it (drawer, tabs, fields, buttons,
 * pickers), for the log-in, register, watch-list and contact-form tests.
 */
internal class AccountScreens {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity get() = controller.get()

    init {
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets frames run, so lists lay out their rows. */
    fun layOut() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** The user leaves the app and comes back to it. */
    fun leaveAndComeBack() {
        controller.pause().stop()
        idle()
        controller.restart().start().resume()
        layOut()
    }

    /** The device turns: the activity is built again from its saved state. */
    fun turn() {
        controller.recreate()
        layOut()
    }

    fun showsPicker() = activity.supportFragmentManager.fragments.any { it is SelectionDialog }

    val mainNav: NavController get() = Navigation.findNavController(activity, R.id.nav_host_main)

    fun drawer(itemId: Int) {
        activity.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(itemId, 0)
        idle()
    }

    fun hasDrawerItem(itemId: Int) = activity.findViewById<NavigationView>(R.id.navigation).menu.findItem(itemId) != null

    fun tab(itemId: Int) {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = itemId
        idle()
    }

    /** The navigation of the tab whose nav host has [navHostId]. */
    fun tabNav(navHostId: Int): NavController =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
            .childFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments
            .mapNotNull { it.childFragmentManager.findFragmentById(navHostId) as? NavHostFragment }
            .single().navController

    /** The resumed fragment of this type, anywhere in the activity. */
    fun <T : Fragment> resumed(type: Class<T>): T? = find(activity.supportFragmentManager, type)

    private fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? =
        fm.fragments.firstNotNullOfOrNull {
            if (type.isInstance(it) && it.isResumed) type.cast(it) else find(it.childFragmentManager, type)
        }

    fun <T : Fragment> waitFor(type: Class<T>): T {
        var found: T? = null
        waitUntil(WAIT) { found = resumed(type); found?.view != null }
        return found!!
    }

    fun type(root: View, id: Int, text: String) {
        root.findViewById<EditText>(id).setText(text)
    }

    fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        idle()
    }

    /** Fills the log-in screen shown now and logs in; waits until it has left. */
    fun logIn(email: String, password: String) {
        val login = waitFor(LogInFragment::class.java).requireView()
        type(login, R.id.edit_text_email, email)
        type(login, R.id.edit_text_password, password)
        click(login, R.id.button_login)
        waitUntil(WAIT) { resumed(LogInFragment::class.java) == null }
    }

    /** The rows of the picker shown now, as (row, its text). */
    private fun pickerRows(): List<Pair<View, String>> {
        var dialog: SelectionDialog? = null
        waitUntil(WAIT) { layOut(); dialog = activity.supportFragmentManager.fragments.filterIsInstance<SelectionDialog>().lastOrNull(); dialog?.dialog?.isShowing == true }
        val recycler = dialog!!.requireDialog().findViewById<RecyclerView>(R.id.recycler_view_selectable)
        return (0 until recycler.adapter!!.itemCount).map { position ->
            recycler.scrollToPosition(position)
            layOut()
            val row = recycler.findViewHolderForAdapterPosition(position)!!.itemView
            row to row.findViewById<TextView>(R.id.text_view_value).text.toString()
        }
    }

    /** Taps the row showing [text] in the picker shown now. */
    fun pick(text: String) {
        val row = pickerRows().firstOrNull { it.second == text } ?: throw AssertionError("no option $text")
        row.first.performClick()
        idle()
    }

    /** Taps the row at [position] in the picker shown now; returns its text. */
    fun pickAt(position: Int): String {
        val row = pickerRows()[position]
        row.first.performClick()
        idle()
        return row.second
    }

    /** The options of the picker shown now, and the one marked as selected. */
    fun pickerOptions(): Pair<List<String>, String?> {
        val rows = pickerRows()
        return rows.map { it.second } to
            rows.firstOrNull { it.first.findViewById<View>(R.id.image_view_selected_check).visibility == View.VISIBLE }?.second
    }

    /** Opens the watch-list tab logged out, logs in there, and waits for [shown] saved listings. */
    fun openWatchListLoggedIn(email: String, shown: Int): WatchListFragment {
        tab(R.id.bottom_navigation_view_menu_item_watch_list)
        waitUntil(WAIT) { tabNav(R.id.nav_host_watchlist).currentDestination?.id == R.id.dest_login }
        logIn(email, PASSWORD)
        val list = waitFor(WatchListFragment::class.java)
        waitUntil(WAIT) { layOut(); listingRows(list) == shown }
        return list
    }

    fun listingRows(list: WatchListFragment): Int {
        val adapter = list.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter ?: return 0
        return (0 until adapter.itemCount).count { adapter.getItemViewType(it) == WatchListFragmentAdapter.Listing }
    }

    fun watchListRow(list: WatchListFragment, position: Int): View {
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recycler.scrollToPosition(position)
        layOut()
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Title and text of the dialog shown last, if it is a message dialog. */
    fun messageDialog(): Pair<String, String>? {
        val dialog = ShadowDialog.getLatestDialog() ?: return null
        val title = dialog.findViewById<TextView?>(R.id.tvPopupTitle) ?: return null
        return title.text.toString() to dialog.findViewById<TextView>(R.id.tvErrorMessage).text.toString()
    }

    fun snackbarText(): String? = findSnackbarText(activity.window.decorView)

    private fun findSnackbarText(view: View): String? = when {
        view.id == com.google.android.material.R.id.snackbar_text && view.isShown -> (view as TextView).text.toString()
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findSnackbarText(view.getChildAt(it)) }
        else -> null
    }

    fun string(id: Int): String = activity.getString(id)

    companion object {
        const val PASSWORD = "s3cret"
        /** How long to wait for the app (server calls share a busy machine). */
        const val WAIT = 30_000L
        private val network = NetworkModule()
        private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("account-test", Context.MODE_PRIVATE)
        // A client of its own per call, as the app's is per app.
        private val registrations get() = network.providesSharedOkHttpClient().let {
            RegistrationRepositoryImpl(network.providesRegistrationAPI(it, network.providesGson(), network.providesNetworkEnvironmentProvider(), network.providesAPIKeyProvider()), prefs)
        }
        private val tradeSites get() = network.providesSharedOkHttpClient().let {
            TradeSiteRepositoryImpl(network.providesMobileAPI(it, network.providesGson(), network.providesNetworkEnvironmentProvider(), network.providesAPIKeyProvider()), prefs)
        }

        fun newEmail() = "user-${UUID.randomUUID()}@example.com"

        /** An account made on the server beforehand (as from another device); returns the user's auth id. */
        fun accountOnServer(email: String, vararg watched: Long): Long = runBlocking {
            val user = registrations.registerNewUser(Registration().apply {
                firstName = "Ada"
                lastName = "Lane"
                address1 = "1 Field Road"
                city = "Wichita"
                postalCode = "67209"
                this.email = email
                username = email
                password = PASSWORD
            }).data!!
            val id = user.centralUserAuthid.toLong()
            watched.forEach { listing ->
                tradeSites.watchListAdd(TradeSiteWatchListContext().apply {
                    centralUserAuthID = id
                    listingID = listing
                })
            }
            id
        }

        fun usersOnServer(email: String, password: String): List<Registration> = runBlocking {
            registrations.search(email, password).data ?: emptyList()
        }

        fun watchListOnServer(userId: Long): List<Long> = runBlocking {
            tradeSites.watchListSearch(TradeSiteWatchListContext().apply {
                centralUserAuthID = userId
                pageNumber = 1
                pageSize = 100
            }).data!!.listings.map { it.listingID }
        }
    }
}
