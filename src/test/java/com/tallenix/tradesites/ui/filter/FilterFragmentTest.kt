/*
 * Robolectric tests of the filter screen driven through MainActivity. Helpers open the search
 * tab's list, a category list or a parts list, tap its filter button and wait for the filter's
 * rows. Tests then open facet and sort dialogs, tap rows, apply and wait for the refresh before
 * reading rows and chips. The fields controller, activity and filter are shared by every helper
 * and are replaced on each start or turn, so any helper that reads filter needs openFilterFrom or
 * turn first. RecyclerViews bind only rows in view, so lookups scroll each position into view and
 * lay out before reading it; layOut moves the paused main looper's clock 50 ms per call.
 */
package com.tallenix.tradesites.ui.filter

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.slider.RangeSlider
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.SortValues
import com.tallenix.tradesites.testing.waitUntil
import com.tallenix.tradesites.ui.base.SettingsPreferences
import com.tallenix.tradesites.ui.listings.ListFragment
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.parts.list.PartsListFragment
import com.tallenix.tradesites.ui.view.FilterSelectionDialog
import com.tallenix.tradesites.ui.view.SortByDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The filter screen, opened from the search tab's listing list (this site's 19 aircraft on the stub
 * server) or from a parts list, and what it hands back.
 */
@RunWith(RobolectricTestRunner::class)
class FilterFragmentTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var filter: FilterFragment

    /**
     * A match counts only once it has a view; otherwise the search goes on into its children, so a
     * fragment that is still being built or is being torn down is passed over.
     */
    private fun <F : Fragment> find(fm: FragmentManager, type: Class<F>): F? =
        fm.fragments.firstNotNullOfOrNull { if (type.isInstance(it) && it.view != null) type.cast(it) else find(it.childFragmentManager, type) }

    private fun layOut() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun toolbar() = activity.findViewById<MaterialToolbar>(R.id.tool_bar)
    private fun list(): ListFragment? = find(activity.supportFragmentManager, ListFragment::class.java)
    private fun filterView(id: Int): View = filter.requireView().findViewById(id)
    private val options get() = filterView(R.id.filter_options_recycler_view) as RecyclerView
    private val chips get() = filterView(R.id.selected_options_recycler_view) as RecyclerView

    /**
     * Builds the activity and runs it through create, start, resume and visible.
     */
    private fun startApp() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
    }

    /** The device turns: the activity is built again from its saved state. */
    private fun turn() {
        controller.recreate()
        activity = controller.get()
        layOut()
        // The filter must exist after the turn; the non-null assertion fails the test otherwise.
        filter = find(activity.supportFragmentManager, FilterFragment::class.java)!!
    }

    private fun openListOfSearchTab() {
        // Selecting the bottom navigation item navigates as a tap would.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId =
            R.id.bottom_navigation_view_menu_item_search
        listLoaded()
    }

    /** Waits for the shown listing list's first page and its enabled filter button. */
    private fun listLoaded() {
        // The list counts as loaded once its adapter holds more than one item and its filter
        // button is enabled; a missing list or adapter counts as zero items.
        waitUntil(30_000) { list()?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0 > 1 && list()!!.requireView().findViewById<View>(R.id.button_filter).isEnabled }
        layOut()
    }

    /** The list's filter button, then the filter screen with its rows bound. */
    private fun openFilterFrom(host: Fragment) {
        host.requireView().findViewById<View>(R.id.button_filter).performClick()
        // The also stores the match in filter before options reads it; && stops at a null match,
        // so options is never read without a filter.
        waitUntil { find(activity.supportFragmentManager, FilterFragment::class.java)?.also { filter = it } != null && options.adapter!!.itemCount > 1 }
        layOut()
    }

    private fun openFilter() {
        startApp()
        openListOfSearchTab()
        openFilterFrom(list()!!)
    }

    /** Waits for the refresh a change started (loading label back, rows rebuilt). */
    private fun refreshed() {
        layOut()
        // The refresh is over once the progress bar is gone and the search label shows again;
        // layOut before and after lets the start and the rebinding run.
        waitUntil { filterView(R.id.progress_bar).visibility == View.GONE && filterView(R.id.tv_search).visibility == View.VISIBLE }
        layOut()
    }

    /** The faceted row titled [title], scrolled into view. */
    private fun row(title: String): View {
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so each
        // position is scrolled into view and laid out first; unbound positions are skipped.
        for (position in 0 until options.adapter!!.itemCount) {
            options.scrollToPosition(position)
            layOut()
            val view = options.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            if (view.findViewById<TextView?>(R.id.text_view_faceted_option)?.text == title) return view
        }
        // The first row with that title is returned; none at all fails the test.
        throw AssertionError("no row $title")
    }

    /**
     * mapNotNull drops positions that have no holder or no faceted title view.
     */
    private fun rowTitles(): List<String> = (0 until options.adapter!!.itemCount).mapNotNull { position ->
        options.scrollToPosition(position)
        layOut()
        options.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView?>(R.id.text_view_faceted_option)?.text?.toString()
    }

    private fun chipTexts(): List<String> {
        layOut()
        // Reads only the chip views laid out now, so chips hidden behind view all are not counted;
        // the four-chip checks rely on this.
        return (0 until chips.childCount).map { chips.getChildAt(it).findViewById<TextView>(R.id.text_view_faceted_option).text.toString() }
    }

    /**
     * first fails when no chip has that text.
     */
    private fun chip(text: String): View = (0 until chips.childCount).map { chips.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.text_view_faceted_option).text == text }

    /** The selection dialog a pop-up facet's row opens. */
    private fun openDialog(title: String): FilterSelectionDialog<*> {
        row(title).findViewById<View>(R.id.faceted_option_wrapper).performClick()
        layOut()
        // The newest dialog is taken as the last one in the activity manager's fragment list.
        return activity.supportFragmentManager.fragments.filterIsInstance<FilterSelectionDialog<*>>().last()
    }

    /**
     * Dialog rows use one of two text ids: text_view_option when the row has it, otherwise
     * text_view_value.
     */
    private fun optionText(row: View) =
        (row.findViewById<TextView?>(R.id.text_view_option) ?: row.findViewById(R.id.text_view_value)).text.toString()

    /** The dialog's rows, each scrolled into view in turn. */
    private fun dialogRows(dialog: DialogFragment): Sequence<View> {
        val recycler = dialog.dialog!!.findViewById<RecyclerView>(R.id.recycler_view_selectable)
        // A sequence, so dialogRow stops scrolling at the first match, while dialogTexts walks
        // every row.
        return (0 until recycler.adapter!!.itemCount).asSequence().mapNotNull { position ->
            recycler.scrollToPosition(position)
            layOut()
            recycler.findViewHolderForAdapterPosition(position)?.itemView
        }
    }

    private fun dialogTexts(dialog: DialogFragment) = dialogRows(dialog).map { optionText(it) }.toList()

    private fun dialogRow(dialog: DialogFragment, text: String): View =
        dialogRows(dialog).firstOrNull { optionText(it) == text } ?: throw AssertionError("no option $text")

    /**
     * A row is checked while its check image is visible.
     */
    private fun isChecked(row: View) = row.findViewById<View>(R.id.image_view_selected_check).visibility == View.VISIBLE

    private fun applyDialog(dialog: DialogFragment) {
        // Apply in the dialog starts the filter's refresh, which refreshed waits out.
        dialog.dialog!!.findViewById<View>(R.id.apply_filters_button).performClick()
        refreshed()
    }

    /**
     * The dialog opens once, each value is tapped in order, and all are applied together.
     */
    private fun pick(title: String, vararg values: String) {
        val dialog = openDialog(title)
        values.forEach { dialogRow(dialog, it).performClick() }
        applyDialog(dialog)
    }

    private fun pressEnter(editText: EditText) {
        // Down then up, as a key press sends them, for listeners that act on either event.
        editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
    }

    private fun sortLabel() = row("Sort By").findViewById<TextView>(R.id.text_view_sort_order).text.toString()

    private fun openSortDialog(): SortByDialog<*> {
        // The sort row's toggle, not its wrapper, opens the sort dialog.
        row("Sort By").findViewById<View>(R.id.toggle).performClick()
        layOut()
        return activity.supportFragmentManager.fragments.filterIsInstance<SortByDialog<*>>().last()
    }

    @Test
    fun opensOverTheListWithTheServersFacetsAsRows() {
        openFilter()

        // While the filter is open the activity's toolbar is not shown.
        assertFalse(toolbar().isShown)
        // Sort By first, then the server's facets in their order.
        assertEquals(
            listOf("Sort By", "Category", "Manufacturer", "Model", "Year", "Price", "Condition", "Listing Type", "Registration #", "Serial/Series #", "Equipment"),
            rowTitles()
        )
        // With no criteria there are no chips and no view-all link.
        assertEquals(emptyList<String>(), chipTexts())
        assertEquals(View.GONE, filterView(R.id.tv_view_all).visibility)
    }

    @Test
    fun pickedOptionsOfAMultipleChoiceFacetBecomeCriteriaAndTheCountsRefresh() {
        openFilter()
        val dialog = openDialog("Manufacturer")
        // Counts show as "n results" from the server's facet counts; CESSNA has 3.
        assertEquals("3 results", dialogRow(dialog, "CESSNA").findViewById<TextView>(R.id.text_view_option_count).text)
        dialogRow(dialog, "CESSNA").performClick()
        dialogRow(dialog, "PIPER").performClick()
        // Both stay checked: Manufacturer takes several values at once.
        assertTrue(isChecked(dialogRow(dialog, "CESSNA")) && isChecked(dialogRow(dialog, "PIPER")))
        applyDialog(dialog)

        assertEquals(listOf("CESSNA", "PIPER"), chipTexts())
        // After the refresh, Model offers only the models of the two makers picked.
        val models = openDialog("Model")
        assertEquals(
            setOf("172S SKYHAWK SP", "182T SKYLANE", "CITATION CJ3+", "PA-28-181 ARCHER III", "PA-34-220T SENECA V", "M600/SLS", "PA-28-161 WARRIOR II"),
            dialogTexts(models).toSet()
        )
        applyDialog(models)

        // A checked option scrolled off and back, then unchecked, is no longer applied.
        val again = openDialog("Manufacturer")
        // Reading every row scrolls CESSNA off screen and back, so its checked state has to
        // survive row recycling.
        dialogTexts(again)
        dialogRow(again, "CESSNA").performClick()
        applyDialog(again)
        assertEquals(listOf("PIPER"), chipTexts())
    }

    @Test
    fun auctionResultsIsChosenAlone() {
        openFilter()
        val dialog = openDialog("Listing Type")
        dialogRow(dialog, "For Sale").performClick()
        dialogRow(dialog, "Auction Results").performClick()

        // Picking Auction Results clears For Sale; it cannot be combined with another listing
        // type.
        assertFalse(isChecked(dialogRow(dialog, "For Sale")))
        assertTrue(isChecked(dialogRow(dialog, "Auction Results")))
        applyDialog(dialog)
        assertEquals(listOf("Auction Results"), chipTexts())
    }

    @Test
    fun aRangeAnEntryAndTheQuickSearchSetTheirCriteria() {
        openFilter()
        val year = row("Year")
        year.findViewById<View>(R.id.faceted_option_wrapper).performClick()
        // One tap on the wrapper opens the slider.
        assertEquals(View.VISIBLE, year.findViewById<View>(R.id.slider_wrapper).visibility)
        val slider = year.findViewById<RangeSlider>(R.id.rangeSlider)
        layOut()
        // Drags the upper thumb from the track's right end to the middle; the right padding and
        // one pixel are subtracted so the press lands on the track's last pixel.
        drag(slider, slider.width - slider.paddingRight - 1f, slider.width / 2f)
        refreshed()
        // A range adds a single chip named after the facet.
        assertEquals(listOf("Year"), chipTexts())

        // After the rows are rebound, one tap opens the slider again.
        val rebound = row("Year")
        rebound.findViewById<View>(R.id.faceted_option_wrapper).performClick()
        assertEquals(View.VISIBLE, rebound.findViewById<View>(R.id.slider_wrapper).visibility)

        val serial = row("Serial/Series #")
        serial.findViewById<View>(R.id.faceted_option_wrapper).performClick()
        // The 1978 Warrior, inside any year range.
        serial.findViewById<EditText>(R.id.edit_text_entry).setText("PA-2-76107")
        // Enter commits the entry, which adds its chip after the refresh.
        pressEnter(serial.findViewById(R.id.edit_text_entry))
        refreshed()
        assertTrue(chipTexts().contains("Serial/Series #"))

        val search = filterView(R.id.edit_text_quick_search) as EditText
        search.setText("warrior")
        pressEnter(search)
        refreshed()
        // Quick-search text becomes a Keywords chip.
        assertTrue(chipTexts().contains("Keywords"))
    }

    /**
     * Sends a down, two moves (halfway, then the end) and an up, 10 ms apart, along the view's
     * middle line, so the slider sees a drag and not a tap.
     */
    private fun drag(view: View, fromX: Float, toX: Float) {
        val y = view.height / 2f
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, toX, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, toX, y, 0))
    }

    @Test
    fun chipsRemoveTheirCriterionShowFourOrAllAndClearAllResetsCriteriaAndSort() {
        // A stored sort that is not the default, so clear all has a sort to reset.
        SettingsPreferences(RuntimeEnvironment.getApplication()).sortId = 9
        openFilter()
        pick("Manufacturer", "CESSNA", "PIPER", "CIRRUS", "DIAMOND", "BEECHCRAFT")

        // Chips are in alphabetical order and only four show, so PIPER, the fifth, is hidden.
        assertEquals(listOf("BEECHCRAFT", "CESSNA", "CIRRUS", "DIAMOND"), chipTexts())
        assertEquals(View.VISIBLE, filterView(R.id.tv_view_all).visibility)
        filterView(R.id.tv_view_all).performClick()
        // View all shows all five chips, and show fewer goes back to four.
        assertEquals(5, chipTexts().size)
        filterView(R.id.tv_show_fewer).performClick()
        assertEquals(4, chipTexts().size)

        // Tapping a chip removes its criterion; with four chips left, view all hides and PIPER
        // comes into view.
        chip("CESSNA").performClick()
        refreshed()
        assertEquals(listOf("BEECHCRAFT", "CIRRUS", "DIAMOND", "PIPER"), chipTexts())
        assertEquals(View.GONE, filterView(R.id.tv_view_all).visibility)

        val sort = openSortDialog()
        dialogRow(sort, "Year: High to Low").performClick()
        sort.dialog!!.findViewById<View>(R.id.apply_filters_button).performClick()
        refreshed()
        filterView(R.id.tv_clear_all).performClick()
        refreshed()
        assertEquals(emptyList<String>(), chipTexts())
        // Clear all empties the chips and also undoes the sort chosen just before.
        assertEquals("Recently Added", sortLabel())
    }

    @Test
    fun sortListsTheValuesWithoutDistanceAndAppliesTheChosenOne() {
        openFilter()
        val dialog = openSortDialog()
        val labels = dialogTexts(dialog)
        // Without a location on the device, Distance is not offered.
        assertFalse(labels.contains("Distance"))
        assertTrue(labels.containsAll(listOf("Best Match", "Price: Low to High", "Price: High to Low", "Year: High to Low")))

        dialogRow(dialog, "Price: High to Low").performClick()
        dialog.dialog!!.findViewById<View>(R.id.apply_filters_button).performClick()
        refreshed()
        assertEquals("Price: High to Low", sortLabel())
        // Opened again, the dialog marks the sort now in force.
        assertTrue(isChecked(dialogRow(openSortDialog(), "Price: High to Low")))
    }

    @Test
    fun aSortTappedOffThenAnotherTappedAppliesTheOther() {
        openFilter()
        val current = sortLabel()
        val dialog = openSortDialog()
        // Tapping the current sort unchecks it; the other sort tapped next must still be applied.
        dialogRow(dialog, current).performClick()
        dialogRow(dialog, "Price: High to Low").performClick()
        dialog.dialog!!.findViewById<View>(R.id.apply_filters_button).performClick()
        refreshed()

        assertEquals("Price: High to Low", sortLabel())
    }

    @Test
    fun sheetsOpenWhileTheDeviceTurnsCloseAndTheFilterStillApplies() {
        openFilter()
        openDialog("Manufacturer")
        turn()
        // Each dialog closes across a rotation, while turn checks that the filter itself is
        // rebuilt.
        assertTrue(activity.supportFragmentManager.fragments.none { it is FilterSelectionDialog<*> })
        openSortDialog()
        turn()
        assertTrue(activity.supportFragmentManager.fragments.none { it is SortByDialog<*> })

        // The rebuilt filter still takes picks and refreshes.
        pick("Manufacturer", "CESSNA")
        assertEquals(listOf("CESSNA"), chipTexts())
    }

    @Test
    fun theQuickSearchTakesTheDeleteKey() {
        openFilter()
        val search = filterView(R.id.edit_text_quick_search) as EditText
        // "warriors" with the cursor at the end; one delete key removes the last character,
        // leaving "warrior".
        search.setText("warriors")
        search.setSelection(search.length())
        search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))

        assertEquals("warrior", search.text.toString())
    }

    @Test
    fun backWhileTheFilterReloadsLeavesTheAppTakingTouches() {
        openFilter()
        val dialog = openDialog("Manufacturer")
        dialogRow(dialog, "CESSNA").performClick()
        dialog.dialog!!.findViewById<View>(R.id.apply_filters_button).performClick()
        // Loading: the window takes no touches, but back still works.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE != 0)

        // Back while the load runs.
        activity.onBackPressed()
        // The screen goes before the server answers.
        filter.parentFragmentManager.executePendingTransactions()
        waitUntil { find(activity.supportFragmentManager, FilterFragment::class.java) == null && list() != null }
        // Touches are taken again once the filter has gone.
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * Grants the location permissions, enables GPS and gives it a last known fix with the current
     * time.
     */
    private fun giveTheDeviceALocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 35.43
            longitude = -82.54
            time = System.currentTimeMillis()
        })
    }

    @Test
    fun closingTheFilterWhileItWaitsForAFixStopsItsLocationRequest() {
        openFilter()
        // The device gets a location provider but no fix yet: the next refresh waits for one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val dialog = openDialog("Manufacturer")
        dialogRow(dialog, "CESSNA").performClick()
        dialog.dialog!!.findViewById<View>(R.id.apply_filters_button).performClick()
        layOut()
        // One listener: the refresh waits for a fix through a location update request.
        assertEquals(1, shadowOf(locationManager).locationUpdateListeners.size)

        filterView(R.id.close_button).performClick()
        waitUntil { find(activity.supportFragmentManager, FilterFragment::class.java) == null && list() != null }
        layOut()
        // Closing the filter removes that listener.
        assertEquals(0, shadowOf(locationManager).locationUpdateListeners.size)
    }

    @Test
    fun distanceIsASortWhileTheDeviceHasALocation() {
        giveTheDeviceALocation()
        openFilter()

        // With a fix on the device, Distance is offered.
        assertTrue(dialogTexts(openSortDialog()).contains("Distance"))
    }

    @Test
    fun aListSortedByDistanceWhoseLocationWentAwayOpensTheFilterAsBestMatch() {
        giveTheDeviceALocation()
        // The list is sorted by distance before the location permission is taken away below.
        SettingsPreferences(RuntimeEnvironment.getApplication()).sortId = SortValues.DISTANCE.sortId
        startApp()
        openListOfSearchTab()
        // Denied after the list loaded, so only the filter meets the missing location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        openFilterFrom(list()!!)
        assertEquals("Best Match", sortLabel())
        filterView(R.id.apply_filters_button).performClick()
        waitUntil { find(activity.supportFragmentManager, FilterFragment::class.java) == null && list() != null }
        // Apply hands the list the fallback sort as its sortId argument.
        assertEquals(1, list()!!.requireArguments().getInt("sortId"))
    }

    @Test
    fun enterInAnEntryRowFollowedByAnotherRowAddsItsChip() {
        // As on a device that is touched, not driven by keys.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        openFilter()
        val registration = row("Registration #")
        registration.findViewById<View>(R.id.faceted_option_wrapper).performClick()
        val entry = registration.findViewById<EditText>(R.id.edit_text_entry)
        // Focus first, so Enter acts on a focused field while in touch mode.
        entry.requestFocus()
        entry.setText("N2571P")
        pressEnter(entry)
        refreshed()

        assertEquals(listOf("Registration #"), chipTexts())
    }

    @Test
    fun applyShowsTheListForTheChosenCriteriaAndSort() {
        openFilter()
        pick("Manufacturer", "CESSNA")
        val sort = openSortDialog()
        dialogRow(sort, "Price: Low to High").performClick()
        sort.dialog!!.findViewById<View>(R.id.apply_filters_button).performClick()
        refreshed()

        filterView(R.id.apply_filters_button).performClick()
        // After apply, the toolbar title carries the result count, 3 for CESSNA.
        waitUntil { find(activity.supportFragmentManager, FilterFragment::class.java) == null && toolbar().title == "3 RESULTS" }
        assertTrue(toolbar().isShown)
        val list = list()!!
        // Item views without a model text are skipped, so the first one with it is the first
        // listing.
        val first = list.requireView().findViewById<RecyclerView>(R.id.recycler_view).let { recycler ->
            (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView?>(R.id.text_listing_model) }.first { it != null }!!
        }
        // Price low to high puts the 2018 172S first among the CESSNA listings.
        assertEquals("2018 CESSNA 172S SKYHAWK SP", first.text)

        // The list's criteria and sort come back to a filter opened from it.
        openFilterFrom(list)
        assertEquals(listOf("CESSNA"), chipTexts())
        assertEquals("Price: Low to High", sortLabel())
    }

    @Test
    fun fromAPartsListApplyShowsThePartsForTheTypedPartNumberSearchTypeAndCondition() {
        startApp()
        val home = find(activity.supportFragmentManager, NavHostFragment::class.java)!!
        waitUntil { home.requireView().findViewById<RecyclerView?>(R.id.home_recycler_view)?.adapter?.itemCount ?: 0 > 1 }
        val homeList = home.requireView().findViewById<RecyclerView>(R.id.home_recycler_view)
        // Scrolls the home list until a row holds the parts search field; firstNotNullOf fails
        // when no row has one.
        val search = (0 until homeList.adapter!!.itemCount).firstNotNullOf { position ->
            homeList.scrollToPosition(position)
            layOut()
            homeList.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<EditText?>(R.id.edit_text_parts_search)
        }
        search.setText("LW")
        // Typing a part-number prefix and pressing Done opens the parts list.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE)
        var parts: PartsListFragment? = null
        waitUntil { find(activity.supportFragmentManager, PartsListFragment::class.java)?.also { parts = it }?.view?.findViewById<View>(R.id.button_filter) != null }
        // The parts list is ready once its filter button exists and its title ends in RESULTS.
        waitUntil { layOut(); toolbar().title?.endsWith("RESULTS") == true }
        openFilterFrom(parts!!)

        // A filter opened from parts has only two rows, Part # and Condition.
        assertEquals(listOf("Part #", "Condition"), rowTitles())
        // Parts facets take one value: a second pick replaces the first.
        val dialog = openDialog("Condition")
        dialogRow(dialog, "Overhauled").performClick()
        dialogRow(dialog, "Serviceable").performClick()
        assertFalse(isChecked(dialogRow(dialog, "Overhauled")))
        assertTrue(isChecked(dialogRow(dialog, "Serviceable")))
        dialog.dialog!!.findViewById<View>(R.id.apply_filters_button).performClick()
        // The chips are the typed part number and the picked condition.
        waitUntil { layOut(); chipTexts() == listOf("Part #", "Serviceable") }

        val partRow = row("Part #")
        partRow.findViewById<View>(R.id.faceted_option_wrapper).performClick()
        // Exact match is chosen before typing and reaches the parts list as searchType Exact.
        partRow.findViewById<View>(R.id.text_view_exact_match).performClick()
        partRow.findViewById<EditText>(R.id.edit_text_part_number).setText("LW-13388")
        partRow.findViewById<EditText>(R.id.edit_text_part_number).onEditorAction(EditorInfo.IME_ACTION_DONE)
        // LW-13388 is an overhauled part: no serviceable one is left to list.
        waitUntil { layOut(); chipTexts() == listOf("Part #") }

        filterView(R.id.apply_filters_button).performClick()
        waitUntil { find(activity.supportFragmentManager, FilterFragment::class.java) == null }
        val args = find(activity.supportFragmentManager, PartsListFragment::class.java)!!.requireArguments()
        assertEquals("LW-13388", args.getString("partNumber"))
        assertEquals("Exact", args.getString("searchType"))
        // The parts list gets the filter's choices as arguments: part number, search type and
        // condition.
        assertEquals("Serviceable", args.getString("condition"))
    }

    @Test
    fun closeReturnsToTheListUnchanged() {
        startApp()
        openListOfSearchTab()
        // The title is kept so the check below can show the list came back unchanged.
        val before = toolbar().title
        openFilterFrom(list()!!)
        filterView(R.id.close_button).performClick()
        waitUntil { find(activity.supportFragmentManager, FilterFragment::class.java) == null && list() != null }
        layOut()

        assertTrue(toolbar().isShown)
        assertEquals(before, toolbar().title)
    }

    @Test
    fun aFilteredCategoryListShowsTheFacetsCountAndOnlyThatCategory() {
        startApp()
        val home = find(activity.supportFragmentManager, NavHostFragment::class.java)!!
        // Categories come from the server, so the same long wait as listLoaded is used.
        waitUntil(30_000) { home.requireView().findViewById<RecyclerView?>(R.id.recycler_view_categories)?.adapter?.itemCount ?: 0 > 0 }
        layOut()
        // Piston Single Aircraft
        home.requireView().findViewById<RecyclerView>(R.id.recycler_view_categories).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        listLoaded()
        openFilterFrom(list()!!)
        val dialog = openDialog("Manufacturer")
        // Keeps the number from "n results" to compare with the list's title after apply.
        val count = dialogRow(dialog, "CESSNA").findViewById<TextView>(R.id.text_view_option_count).text.toString().substringBefore(" ")
        dialogRow(dialog, "CESSNA").performClick()
        applyDialog(dialog)

        filterView(R.id.apply_filters_button).performClick()
        waitUntil { find(activity.supportFragmentManager, FilterFragment::class.java) == null && toolbar().title?.endsWith("RESULTS") == true }
        assertEquals("$count RESULTS", toolbar().title.toString())
        // Every listing shown has category id 6, so the filter kept the category the list came
        // from.
        assertEquals(setOf(6), list()!!.viewModel.listings.value?.resource?.data?.listings?.map { it.categoryID }?.toSet())
    }
}
