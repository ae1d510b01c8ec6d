/*
 * Runs the app's main activity under Robolectric and checks what the home screen builds and where
 * its controls lead. It covers the rows and ads it shows, the tiles, part-number search, salvaged
 * pickers and view-all link, and how it behaves when requests stall or fail. Each test begins with
 * launch or start, which find the HomeFragment by walking the fragment tree. The recycler, adapter
 * and nav helpers re-resolve through the current home fragment, so they keep working after
 * navigation or recreation rebuilds it. Failure is forced through JVM proxy system properties, and
 * the @After method clears them.
 */
package com.tallenix.tradesites.ui.home

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.model.serializable.SerializableCategoryIDs
import com.tallenix.tradesites.data.model.serializable.SerializableWebListingElasticSearchCriterion
import com.tallenix.tradesites.testing.waitUntil
import com.tallenix.tradesites.ui.additionalcategories.AdditionalCategoriesFragment
import com.tallenix.tradesites.ui.details.DetailsFragment
import com.tallenix.tradesites.ui.home.adapter.HomeFragmentAdapter
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.SalvagedOptionsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration

/**
 * The home tab (the start screen) against the stub server: its page, browsing from it, the parts
 * and salvaged searches.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /**
     * Kept so a test can call recreate and then read the rebuilt activity through get.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    /**
     * Set by launch as a side effect of its wait condition, and reassigned after recreate; every
     * view helper goes through it, so it must point at the live fragment.
     */
    private lateinit var home: HomeFragment

    /**
     * Runs after every test and clears both the http and https pairs, covering unreachable as well
     * as the progress test that sets the https pair directly.
     */
    @After
    fun noProxy() {
        listOf("http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort").forEach { System.clearProperty(it) }
    }

    /** Requests of [scheme] go through a proxy that is not there: they fail as a network issue. */
    private fun unreachable(scheme: String) {
        // The test relies on the networking client honouring these standard JVM proxy properties
        // for requests of this scheme.
        System.setProperty("$scheme.proxyHost", "127.0.0.1")
        System.setProperty("$scheme.proxyPort", "9")
    }

    private fun launch() {
        // setup() drives the activity through create, start, resume and visible before the home
        // fragment is searched for.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // Each attempt first idles the looper, then searches the fragment tree; a found fragment
        // is stored in home, but the wait only ends once its view exists.
        waitUntil { layOut(); homeFragment(activity.supportFragmentManager)?.also { home = it }?.view != null }
    }

    private fun start() {
        launch()
        // Waits until the page has loaded rather than only showing the progress row, using a
        // BannerAd row as the sign that the server's sections arrived; 30_000 is passed to
        // waitUntil as its limit.
        waitUntil(30_000) { adapter.hasItems() && types().contains(HomeFragmentAdapter.BannerAd) }
    }

    /**
     * Depth-first: each fragment is returned if it matches, otherwise its child fragments are
     * searched, so destinations hosted inside the NavHostFragment are found; null when none
     * matches.
     */
    private fun homeFragment(fm: FragmentManager): HomeFragment? =
        fm.fragments.firstNotNullOfOrNull { it as? HomeFragment ?: homeFragment(it.childFragmentManager) }

    private fun details(fm: FragmentManager): DetailsFragment? =
        fm.fragments.firstNotNullOfOrNull { it as? DetailsFragment ?: details(it.childFragmentManager) }

    private fun additionalCategories(fm: FragmentManager): AdditionalCategoriesFragment? =
        fm.fragments.firstNotNullOfOrNull { it as? AdditionalCategoriesFragment ?: additionalCategories(it.childFragmentManager) }

    /**
     * A getter, not a stored value, so each access finds the list in the current home view.
     */
    private val recycler get() = home.requireView().findViewById<RecyclerView>(R.id.home_recycler_view)
    private val adapter get() = recycler.adapter as HomeFragmentAdapter
    private val navController: NavController get() = NavHostFragment.findNavController(home)
    /**
     * View types in adapter order; while loading this is [ActivityIndicator], once loaded the
     * seven section types.
     */
    private fun types() = (0 until adapter.itemCount).map { adapter.getItemViewType(it) }
    /**
     * The main looper is paused under Robolectric; idling it for 50 ms runs the queued layout,
     * navigation and callback work that is due.
     */
    private fun layOut() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** The first home row of [type], scrolled into view. */
    private fun row(type: Int): View {
        // If the type is absent, indexOf gives -1, no view holder is found and the !! throws,
        // failing the test.
        val position = types().indexOf(type)
        // Off-screen rows have no view holder until the list has scrolled to them and laid out.
        recycler.scrollToPosition(position)
        layOut()
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The cell at [position] of a row's inner list, scrolled into view. */
    private fun cell(row: View, listId: Int, position: Int): View {
        val list = row.findViewById<RecyclerView>(listId)
        list.scrollToPosition(position)
        layOut()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Taps, waits for the destination, checks it and comes back to the home page. */
    private fun tapOpens(view: View, destination: Int): android.os.Bundle {
        // The click only queues navigation; layOut lets it run before the destination is read.
        view.performClick()
        layOut()
        assertEquals(destination, navController.currentDestination?.id)
        // Arguments are read before popping, since afterwards the current entry is home.
        val arguments = navController.currentBackStackEntry!!.arguments!!
        navController.popBackStack()
        // Popping rebuilds the home view, so the wait also covers its recycler getting an adapter
        // again before the next row lookup.
        waitUntil { navController.currentDestination?.id == R.id.dest_home && home.view != null && recycler.adapter != null }
        return arguments
    }

    /**
     * Null when the bundle has no category IDs, as for the salvaged search.
     */
    private fun categoryIDs(arguments: android.os.Bundle) =
        (arguments.getSerializable("categoryIDs") as SerializableCategoryIDs?)?.categoryIDs

    /**
     * Recursive search for a shown TextView with exactly this text; an EditText also matches,
     * being a TextView.
     */
    private fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.isShown && view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    /**
     * Masks the window flags with FLAG_NOT_TOUCHABLE; zero means the flag is clear and the window
     * takes touches.
     */
    private fun touchable() = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE == 0

    /**
     * Looks the dialog up by tag on the activity's fragment manager; the nullable cast gives null
     * when no such fragment exists.
     */
    private fun salvagedDialog() = activity.supportFragmentManager.findFragmentByTag("Custom Bottom Sheet") as SalvagedOptionsDialog?

    /** Waits for the salvaged options dialog, checks its rows and applies the one with [choice]. */
    private fun pickSalvaged(expectedRows: List<String>, choice: String) {
        waitUntil { salvagedDialog()?.dialog?.isShowing == true }
        layOut()
        val dialog = salvagedDialog()!!.dialog!!
        val list = dialog.findViewById<RecyclerView>(R.id.recycler_view_selectable)
        // Reads every option row; this needs all of them laid out at once in the dialog list.
        val rows = (0 until list.adapter!!.itemCount).map {
            text(list.findViewHolderForAdapterPosition(it)!!.itemView, R.id.text_view_option)
        }
        // Rows are compared sorted so the check ignores the server's order, while the tap below
        // uses the unsorted index of the choice.
        assertEquals(expectedRows, rows.sorted())
        list.findViewHolderForAdapterPosition(rows.indexOf(choice))!!.itemView.performClick()
        dialog.findViewById<View>(R.id.apply_filters_button).performClick()
        layOut()
        // After applying, the window must accept touches again, so a touch block held while the
        // picker worked has been lifted.
        assertTrue(touchable())
    }

    @Test
    fun homePageShowsTheServersSectionsAndGoesThroughTheAdUnits() {
        start()
        // The whole page in exact order: one banner ad row followed by the six sections.
        assertEquals(
            listOf(
                HomeFragmentAdapter.BannerAd,
                HomeFragmentAdapter.HomeCategoryGroup,
                HomeFragmentAdapter.HomePopularBrandsGroup,
                HomeFragmentAdapter.HomePartsGroup,
                HomeFragmentAdapter.HomeSecondaryAttachmentsGroup,
                HomeFragmentAdapter.HomePrimaryAttachmentsGroup,
                HomeFragmentAdapter.HomeLatestAddedGroup
            ), types()
        )
        val middleAd = row(HomeFragmentAdapter.BannerAd).findViewById<ViewGroup>(R.id.banner_ad_wrapper)
        assertEquals("/NETWORK_CODE/Controller_App/Controller_App_Homepage_Middle", (middleAd.getChildAt(0) as PublisherAdView).adUnitId)
        // The top ad is the last child added to the home layout.
        val topAd = home.requireView().findViewById<FrameLayout>(R.id.home_layout).let { it.getChildAt(it.childCount - 1) }
        assertEquals("/NETWORK_CODE/Controller_App/Controller_App_Top_PopUp", (topAd as PublisherAdView).adUnitId)

        val categories = row(HomeFragmentAdapter.HomeCategoryGroup)
        assertEquals("Browse by Category", text(categories, R.id.text_view_section_title))
        assertEquals(5, categories.findViewById<RecyclerView>(R.id.recycler_view_categories).adapter!!.itemCount)
        assertEquals("Piston Single Aircraft", text(cell(categories, R.id.recycler_view_categories, 0), R.id.text_view_category_name))
        val additional = categories.findViewById<RecyclerView>(R.id.recycler_view_additional_categories)
        assertEquals(2, additional.adapter!!.itemCount)
        assertEquals("Aircraft Wanted", text(cell(categories, R.id.recycler_view_additional_categories, 1), R.id.text_view_component))

        // Pairs each attachment row's view type with its inner list id, then reads the names of
        // every cell, scrolling each into view.
        val attachmentNames = listOf(
            HomeFragmentAdapter.HomeSecondaryAttachmentsGroup to R.id.recycler_view_avionics,
            HomeFragmentAdapter.HomePrimaryAttachmentsGroup to R.id.recycler_view_components
        ).map { (type, listId) ->
            val row = row(type)
            (0 until row.findViewById<RecyclerView>(listId).adapter!!.itemCount).map { text(cell(row, listId, it), R.id.text_view_component) }
        }
        assertEquals(listOf(listOf("Avionics", "Autopilots", "Radios & Navigation"), listOf("Components", "Engines", "Propellers")), attachmentNames)

        assertEquals(8, row(HomeFragmentAdapter.HomePopularBrandsGroup).findViewById<RecyclerView>(R.id.recycler_view_popular).adapter!!.itemCount)
        assertEquals(8, row(HomeFragmentAdapter.HomeLatestAddedGroup).findViewById<RecyclerView>(R.id.recycler_view_latest).adapter!!.itemCount)
    }

    @Test
    fun theAttachmentRowsAreHeadedAvionicsThenComponents() {
        start()
        assertTrue("no avionics row", types().contains(HomeFragmentAdapter.HomeSecondaryAttachmentsGroup))
        assertEquals("Avionics", text(row(HomeFragmentAdapter.HomeSecondaryAttachmentsGroup), R.id.text_view_avionics_section_title))
        assertEquals("Components", text(row(HomeFragmentAdapter.HomePrimaryAttachmentsGroup), R.id.text_view_component_section_title))
    }

    @Test
    fun aProgressRowShowsWhileThePageLoadsAndAFailureClearsTheListAndShowsTheMessage() {
        // a proxy that takes connections and never answers holds the requests until it closes
        val proxy = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", proxy.localPort.toString())
        launch()
        // While requests hang, only the progress row is present.
        assertEquals(listOf(HomeFragmentAdapter.ActivityIndicator), types())

        // Closing the socket drops the held connections, so the pending request fails as a network
        // issue.
        proxy.close()
        val message = activity.getString(R.string.stateful_resource_issue_network)
        waitUntil { shows(activity.window.decorView, message) }
        // The failure empties the list rather than leaving the progress row.
        assertEquals(0, adapter.itemCount)
    }

    @Test
    fun tilesOpenTheirListsAndALatestListingItsDetails() {
        start()

        val category = cell(row(HomeFragmentAdapter.HomeCategoryGroup), R.id.recycler_view_categories, 0)
        // A category tile opens the list with its base category and a single category ID, flagged
        // as not an attachment search.
        tapOpens(category, R.id.dest_list).let {
            assertEquals(13, it.getInt("baseCategoryId"))
            assertEquals(listOf("6"), categoryIDs(it))
            assertFalse(it.getBoolean("isSearchingAttachment"))
        }

        val attachment = cell(row(HomeFragmentAdapter.HomeSecondaryAttachmentsGroup), R.id.recycler_view_avionics, 1)
        // The second avionics cell opens the list as an attachment search under base category
        // 30000.
        tapOpens(attachment, R.id.dest_list).let {
            assertEquals(30000, it.getInt("baseCategoryId"))
            assertEquals(listOf("30010"), categoryIDs(it))
            assertTrue(it.getBoolean("isSearchingAttachment"))
        }

        val brand = cell(row(HomeFragmentAdapter.HomePopularBrandsGroup), R.id.recycler_view_popular, 0)
        // A brand tile passes the manufacturer name and base category 0.
        tapOpens(brand, R.id.dest_list).let {
            assertEquals(0, it.getInt("baseCategoryId"))
            assertEquals("CESSNA", it.getString("manufacturerName"))
        }

        // tapOpens is not used here because the test stays on the details screen to let it finish
        // loading.
        cell(row(HomeFragmentAdapter.HomeLatestAddedGroup), R.id.recycler_view_latest, 0).performClick()
        layOut()
        assertEquals(R.id.dest_details, navController.currentDestination?.id)
        navController.currentBackStackEntry!!.arguments!!.let {
            assertEquals(1015L, it.getLong("listingId"))
            assertEquals("Premium", it.getString("displayGroup"))
        }
        // the details screen's photo callback needs its view: let it finish before the test ends
        waitUntil { layOut(); details(activity.supportFragmentManager)?.view?.findViewById<View>(R.id.image_loading)?.visibility == View.GONE }
    }

    @Test
    fun aPartNumberSearchesStartingWithOrExactlyAndAnEmptyFieldNothing() {
        start()
        val parts = row(HomeFragmentAdapter.HomePartsGroup)
        val field = parts.findViewById<EditText>(R.id.edit_text_parts_search)

        // With an empty field, DONE navigates nowhere and home stays current.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        layOut()
        assertEquals(R.id.dest_home, navController.currentDestination?.id)

        // Starts With is chosen at first; a tap on the field's end icon searches
        field.setText("CH48108")
        // A single ACTION_UP event at the field's right edge, halfway down, is what the field's
        // end-icon handling reacts to.
        val now = SystemClock.uptimeMillis()
        val up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.right - 1f, field.height / 2f, 0)
        field.dispatchTouchEvent(up)
        layOut()
        assertEquals(R.id.dest_parts_list, navController.currentDestination?.id)
        assertEquals("CH48108", navController.currentBackStackEntry!!.arguments!!.getString("partNumber"))
        // The default search type is passed as Start.
        assertEquals("Start", navController.currentBackStackEntry!!.arguments!!.getString("searchType"))
        navController.popBackStack()
        // Home is rebuilt after popping, so the parts row is looked up again below.
        waitUntil { home.view != null && recycler.adapter != null }

        val again = row(HomeFragmentAdapter.HomePartsGroup)
        // Switches the search type before searching, so the same DONE action now sends Exact.
        again.findViewById<View>(R.id.text_view_exact_match).performClick()
        again.findViewById<EditText>(R.id.edit_text_parts_search).apply {
            setText("REM38E")
            onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        layOut()
        assertEquals(R.id.dest_parts_list, navController.currentDestination?.id)
        assertEquals("REM38E", navController.currentBackStackEntry!!.arguments!!.getString("partNumber"))
        assertEquals("Exact", navController.currentBackStackEntry!!.arguments!!.getString("searchType"))
    }

    @Test
    fun salvagedSearchPicksAManufacturerThenItsModelAndListsTheDismantledListings() {
        start()
        val parts = row(HomeFragmentAdapter.HomePartsGroup)

        // no model picker before a manufacturer: no request, no dialog
        parts.findViewById<View>(R.id.models_hit_box).performClick()
        layOut()
        assertNull(salvagedDialog())
        // The parts page model still being null shows no lookup request was made.
        assertNull(home.viewModel.tradeSitePartsListPageModel.value)
        assertTrue(touchable())

        parts.findViewById<View>(R.id.manufacturers_hit_box).performClick()
        pickSalvaged(listOf("PIPER", "ROBINSON"), "PIPER")
        assertEquals("PIPER", text(parts, R.id.text_view_salvaged_manufacturers))
        assertEquals(activity.getString(R.string.all_models), text(parts, R.id.text_view_salvaged_models))
        // The closed picker must be gone before the model picker opens, since both are found by
        // the same tag.
        waitUntil { salvagedDialog() == null }

        parts.findViewById<View>(R.id.models_hit_box).performClick()
        pickSalvaged(listOf("PA-28-161 WARRIOR II"), "PA-28-161 WARRIOR II")
        assertEquals("PA-28-161 WARRIOR II", text(parts, R.id.text_view_salvaged_models))

        parts.findViewById<View>(R.id.salvaged_search_button).performClick()
        layOut()
        assertEquals(R.id.dest_list, navController.currentDestination?.id)
        val arguments = navController.currentBackStackEntry!!.arguments!!
        // The salvaged search carries no category IDs, only faceted criteria, which must match in
        // this order, ending with the DISMANTLED condition.
        assertNull(categoryIDs(arguments))
        val criteria = (arguments.getSerializable("facetedItems") as SerializableWebListingElasticSearchCriterion)
            .facetedItems.map { it.name to it.values }
        assertEquals(
            listOf("Manufacturer" to listOf("PIPER"), "Model" to listOf("PA-28-161 WARRIOR II"), "Condition" to listOf("DISMANTLED")),
            criteria
        )
    }

    @Test
    fun aSalvagedPickerOpenWhileTheDeviceTurnsIsShownAgainWorkingAndAloneByTheRebuiltHome() {
        start()
        row(HomeFragmentAdapter.HomePartsGroup).findViewById<View>(R.id.manufacturers_hit_box).performClick()
        waitUntil { salvagedDialog()?.dialog?.isShowing == true }

        // recreate destroys and rebuilds the activity, so activity and home are read again; the
        // open dialog is restored by the fragment manager and must still work.
        controller.recreate()
        activity = controller.get()
        home = homeFragment(activity.supportFragmentManager)!!
        pickSalvaged(listOf("PIPER", "ROBINSON"), "PIPER")
        waitUntil { salvagedDialog() == null }
        // The pick reaches the rebuilt home, whose parts row shows it.
        assertEquals("PIPER", text(row(HomeFragmentAdapter.HomePartsGroup), R.id.text_view_salvaged_manufacturers))
    }

    @Test
    fun aFailedSalvagedLookupLetsTheScreenBeTouchedAgain() {
        // Only the http pair is set, so the initial page load still succeeds in start.
        unreachable("http")
        start()
        // the next lookup goes to the development host (plain http), which can't be reached
        (home.viewModel as HomeFragmentViewModelImpl).environmentProvider.environment = EnvironmentProvider.Environment.DEV

        row(HomeFragmentAdapter.HomePartsGroup).findViewById<View>(R.id.manufacturers_hit_box).performClick()
        // Waits for the view model to report a network error for the lookup; then the screen must
        // take touches, hide the activity indicator and show no dialog.
        waitUntil { home.viewModel.tradeSitePartsListPageModel.value?.state == com.tallenix.tradesites.ui.base.StatefulResource.State.ERROR_NETWORK }
        assertTrue(touchable())
        assertEquals(View.GONE, home.requireView().findViewById<View>(R.id.activity_indicator).visibility)
        assertNull(salvagedDialog())
    }

    @Test
    fun viewAllListsTheAdditionalCategoriesWhichOpenTheirUrlOrListAndBackReturns() {
        start()
        // Calls the adapter's view-all handler directly rather than tapping a view.
        adapter.viewAllClicked()
        waitUntil { layOut(); additionalCategories(activity.supportFragmentManager)?.view != null }
        assertEquals(R.id.dest_additional_categories, navController.currentDestination?.id)
        val toolbar = activity.findViewById<View>(R.id.tool_bar)
        // The toolbar is hidden on this screen and must be visible again after going back.
        assertEquals(View.GONE, toolbar.visibility)

        val screen = additionalCategories(activity.supportFragmentManager)!!.requireView()
        val list = screen.findViewById<RecyclerView>(R.id.categories_recycler_view)
        // Finds the one laid-out row with this name; single throws if none or several match.
        fun category(name: String) = (0 until list.adapter!!.itemCount)
            .map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { text(it, R.id.text_view_category_name) == name }
        assertEquals(2, list.adapter!!.itemCount)

        category("Aircraft Wanted").performClick()
        // A category with a web address starts an activity with that URI instead of navigating;
        // nextStartedActivity takes the recorded intent.
        assertEquals("http://dealers.tradelistings.example/wanted", shadowOf(activity).nextStartedActivity.data.toString())

        category("Light Sport Aircraft").performClick()
        layOut()
        assertEquals(R.id.dest_list, navController.currentDestination?.id)
        val arguments = navController.currentBackStackEntry!!.arguments!!
        // A category without one opens the list, using its own ID as both base and only category
        // ID.
        assertEquals(12, arguments.getInt("baseCategoryId"))
        assertEquals(listOf("12"), categoryIDs(arguments))

        navController.popBackStack()
        // Popping rebuilds the additional categories view, so it is looked up again before its
        // back button is tapped.
        waitUntil { layOut(); additionalCategories(activity.supportFragmentManager)?.view != null }
        additionalCategories(activity.supportFragmentManager)!!.requireView().findViewById<View>(R.id.back_button).performClick()
        layOut()
        assertEquals(R.id.dest_home, navController.currentDestination?.id)
        assertEquals(View.VISIBLE, toolbar.visibility)
    }
}
