/*
 * A helper that starts MainActivity under Robolectric and wraps steps the parts tests share.
 * searchParts waits for the home fragment and navigates its tab to the parts list with a number
 * and a search type. awaitList then waits for that list's first page and stores it in list. The
 * recycler and adapter getters read through list, so searchParts or awaitList must run first. find
 * searches the whole fragment tree depth first, and layOut runs the paused main looper for 20 ms
 * so posted layout passes and scrolls take effect.
 */
package com.tallenix.tradesites.ui.parts

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.testing.waitUntil
import com.tallenix.tradesites.ui.home.HomeFragment
import com.tallenix.tradesites.ui.home.HomeFragmentDirections
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.parts.list.PartsListFragment
import com.tallenix.tradesites.ui.parts.list.PartsListFragmentAdapter
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Waits on the stub server allow for a loaded machine. */
internal const val SERVER_WAIT_MS = 30_000L

/** The app started on its home tab, with the part search of the home page run from there. */
class PartsScreens {
    /**
     * setup() creates, starts and resumes the activity as soon as a PartsScreens is built.
     */
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()
    lateinit var list: PartsListFragment

    fun <T : Fragment> find(type: Class<T>, fm: FragmentManager = activity.supportFragmentManager): T? =
        fm.fragments.firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else find(type, it.childFragmentManager) }

    /**
     * Runs the looper for 20 ms rather than just idling, so work posted with a short delay, such
     * as layout after a scroll, also runs.
     */
    fun layOut() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    val title get() = activity.findViewById<MaterialToolbar>(R.id.tool_bar).title?.toString().orEmpty()
    val recycler get() = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
    val adapter get() = recycler.adapter as PartsListFragmentAdapter

    /** The part numbers of the rows shown, in order. */
    fun partNumbers(): List<String> = (0 until adapter.itemCount).mapNotNull { position ->
        recycler.scrollToPosition(position)
        layOut()
        // Only rows of the Part view type yield a title; the loading row gives null and is
        // dropped. The number is the text after the title's first space, so "X Y" gives "Y".
        recycler.findViewHolderForAdapterPosition(position)?.takeIf { adapter.getItemViewType(position) == PartsListFragmentAdapter.Part }
            ?.itemView?.findViewById<TextView>(R.id.listing_title)?.text?.toString()?.substringAfter(" ")
    }

    fun row(position: Int): View {
        recycler.scrollToPosition(position)
        layOut()
        // Throws if the row at position is still not laid out after the scroll.
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Waits for a parts list other than [previous] to show its results (its first page). */
    fun awaitList(previous: PartsListFragment? = null) {
        waitUntil(SERVER_WAIT_MS) {
            // The list must differ from previous and have a view, and the title must show a count.
            // The first row must also be a part rather than a loading row, unless the list is
            // empty.
            find(PartsListFragment::class.java)?.takeIf { it !== previous && it.view != null }?.also { list = it } != null &&
                title.endsWith("RESULTS") && (adapter.itemCount == 0 || adapter.getItemViewType(0) == PartsListFragmentAdapter.Part)
        }
    }

    fun searchParts(partNumber: String, searchType: String): PartsScreens {
        var home: HomeFragment? = null
        waitUntil(SERVER_WAIT_MS) { find(HomeFragment::class.java)?.also { home = it } != null }
        // The home tab's own nav controller carries out the search, as the home page's part search
        // would.
        NavHostFragment.findNavController(home!!).navigate(HomeFragmentDirections.homeTabNavigationActionPartsList(partNumber, searchType))
        awaitList()
        return this
    }

    fun parts(): Int = (0 until adapter.itemCount).count { adapter.getItemViewType(it) == PartsListFragmentAdapter.Part }
}
