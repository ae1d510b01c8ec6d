/*
 * Shows four tabs, each a navigation host, in a view pager that is kept in step with a bottom
 * navigation bar. Choosing a tab goes through setItem, which moves the pager and pushes the index
 * onto a stack of visited tabs. The pager's page-selected callback then updates the bar's
 * selection. A back press is offered first to the current tab's host; if that host does not handle
 * it, the tab stack is popped to return to the previously visited tab. Reselecting a tab returns
 * its host to the root.
 */
package com.tallenix.tradesites.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.NavigationHost
import com.tallenix.tradesites.ui.base.NavigationHostFragment
import com.tallenix.tradesites.ui.view.bottomnavigation.ListenableBottomNavigationView
import com.tallenix.tradesites.ui.view.viewpager.NoScrollViewPager
import java.util.Stack
import javax.inject.Inject

class MainFragment :
    BaseFragment(),
    ViewPager.OnPageChangeListener,
    BottomNavigationView.OnNavigationItemSelectedListener,
    BottomNavigationView.OnNavigationItemReselectedListener,
    NavigationHost {

    @Inject
    lateinit var encryptedSharedPreferences: EncryptedSharedPreferences

    private val viewModel: MainFragmentViewModel by viewModels<MainFragmentViewModelImpl>(factoryProducer = { factory })

    private var adapter: ViewPagerAdapter? = null

    /**
     * Starting tab from the "page" argument. Bundle.getInt gives 0 when the key is absent, so this
     * stays null only when there are no arguments.
     */
    private var page: Int? = null

    /**
     * Indices of visited tabs, with the most recent on top. Repeats are kept, so visiting home,
     * search, home gives [0, 1, 0]. The fragment holds this stack rather than the view, so it
     * survives view recreation.
     */
    private val backStack = Stack<Int>()

    /**
     * The order here defines tab indices 0 to 3 and must match indexToPage. The list is mutable so
     * the adapter can swap in restored fragments.
     */
    private val fragments = mutableListOf(
        NavigationHostFragment.create(
            R.layout.navigation_host_home,
            tallenix.controller.app.R.id.tool_bar,
            R.id.nav_host_home,
            R.navigation.navigation_home
        ),
        NavigationHostFragment.create(
            R.layout.navigation_host_search,
            tallenix.controller.app.R.id.tool_bar,
            R.id.nav_host_search,
            R.navigation.navigation_search
        ),
        NavigationHostFragment.create(
            R.layout.navigation_host_watchlist,
            tallenix.controller.app.R.id.tool_bar,
            R.id.nav_host_watchlist,
            R.navigation.navigation_watchlist
        ),
        NavigationHostFragment.create(
            R.layout.navigation_host_settings,
            tallenix.controller.app.R.id.tool_bar,
            R.id.nav_host_settings,
            R.navigation.navigation_settings
        )
    )

    /**
     * mapOf keeps insertion order, so values.indexOf(menu id) returns the same index as the key;
     * for example, the search item gives 1.
     */
    private val indexToPage = mapOf(
        Pair(0, R.id.bottom_navigation_view_menu_item_home),
        Pair(1, R.id.bottom_navigation_view_menu_item_search),
        Pair(2, R.id.bottom_navigation_view_menu_item_watch_list),
        Pair(3, R.id.bottom_navigation_view_menu_item_settings)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            page = it.getInt("page")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reuses one adapter across view recreations of this fragment.
        if (adapter == null) {
            adapter = ViewPagerAdapter(childFragmentManager)
        }

        requireView().findViewById<NoScrollViewPager>(R.id.view_pager).apply {
            adapter = this@MainFragment.adapter
            // A limit equal to the tab count keeps all four pages alive whichever tab is shown, so
            // no tab's page is destroyed while switching.
            offscreenPageLimit = fragments.size
            addOnPageChangeListener(this@MainFragment)
        }

        requireView().findViewById<ListenableBottomNavigationView>(R.id.bottom_navigation_view).apply {
            setOnNavigationItemSelectedListener(this@MainFragment)
            setOnNavigationItemReselectedListener(this@MainFragment)
        }

        // Only the first view creation picks the starting tab; a later one leaves the existing
        // stack untouched.
        if (backStack.isEmpty()) {
            setItem(page ?: 0)
        }
    }

    /**
     * Every call pushes, so callers check currentItem first to avoid recording the tab that is
     * already shown.
     */
    private fun setItem(position: Int) {
        requireView().findViewById<NoScrollViewPager>(R.id.view_pager).let { viewPager ->
            viewPager.setCurrentItem(position)
        }
        backStack.push(position)
    }

    /**
     * Switches tabs from outside this fragment; for example, updatePage(2) shows the watch list
     * and records it for back navigation. Asking for the current tab does nothing.
     */
    fun updatePage(page: Int) {
        requireView().findViewById<NoScrollViewPager>(R.id.view_pager).let { viewPager ->
            if (viewPager.currentItem != page) {
                setItem(page)
            }
        }
    }

    /**
     * Reset hooks exist only for home, search and watch list; settings has none.
     */
    fun updateHome() = fragments[0].reset()

    fun updateSearch() = fragments[1].reset()

    fun updateWatchList() = fragments[2].reset()

    override fun onPageScrollStateChanged(state: Int) = Unit

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    /**
     * Mirrors the pager onto the bar, and a position missing from indexToPage falls back to home.
     * The inequality check avoids setting an item that is already selected.
     */
    override fun onPageSelected(position: Int) {
        val pageId = indexToPage[position] ?: R.id.bottom_navigation_view_menu_item_home
        requireView().findViewById<ListenableBottomNavigationView>(R.id.bottom_navigation_view).apply {
            if (selectedItemId != pageId) {
                selectedItemId = pageId
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val position = indexToPage.values.indexOf(item.itemId)
        requireView().findViewById<NoScrollViewPager>(R.id.view_pager).apply {
            // If setting selectedItemId in onPageSelected calls back here, the pager is already on
            // that position, so this check prevents a second push.
            if (currentItem != position) {
                setItem(position)
            }
        }
        return true
    }

    /**
     * Tapping the current tab again sends its host back to its root destination.
     */
    override fun onNavigationItemReselected(item: MenuItem) {
        val position = indexToPage.values.indexOf(item.itemId)
        (fragments[position] as? NavigationHost)?.popToRoot()
    }

    /**
     * For example, with stack [0, 2] and a watch list host that cannot go back, the press pops 2
     * and shows tab 0 without pushing. With only [0] left, the press is reported as unhandled.
     */
    override fun onBackPressed(): Boolean {
        val navigationHost = fragments[requireView().findViewById<NoScrollViewPager>(R.id.view_pager).currentItem] as? NavigationHost
        var success = navigationHost?.onBackPressed() ?: false
        if (!success && backStack.size > 1) {
            backStack.pop()
            requireView().findViewById<NoScrollViewPager>(R.id.view_pager).setCurrentItem(backStack.peek())
            success = true
        }
        return success
    }

    /**
     * This fragment has no navigation stack of its own to unwind.
     */
    override fun popToRoot() = Unit

    inner class ViewPagerAdapter(
        fragmentManager: FragmentManager
    ) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Returns the list entry, which after recreation is the restored fragment set by
         * instantiateItem.
         */
        override fun getItem(position: Int): Fragment = fragments[position]

        // After recreation the pager hands back its restored fragments, so the list tracks them.
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            super.instantiateItem(container, position).also { item ->
                (item as? NavigationHostFragment)?.let { fragments[position] = it }
            }

        override fun getCount(): Int = fragments.size
    }
}
