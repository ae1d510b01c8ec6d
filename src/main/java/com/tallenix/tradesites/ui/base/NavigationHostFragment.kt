/*
 * Each tab fragment is built by create, which stores the layout, the nav host id and the graph in
 * its arguments; every later step reads them back, so the fragment must come from create. Back
 * presses, pop-to-root and reset all act on the nested nav host's controller, and each does
 * nothing while that host is missing.
 */
package com.tallenix.tradesites.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.NavigationRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/**
 * A tab page: inflates [LAYOUT], which holds the tab's own [NavHostFragment] ([NAV_HOST_ID])
 * showing [GRAPH], so each tab keeps its own back stack.
 */
class NavigationHostFragment : Fragment(), NavigationHost {

    /** Null until the tab's view, and with it the nav host, exists. */
    private val navController: NavController?
        get() = (childFragmentManager.findFragmentById(requireArguments().getInt(NAV_HOST_ID)) as? NavHostFragment)?.navController

    /**
     * requireArguments throws if the fragment was made without the bundle from create.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(requireArguments().getInt(LAYOUT), container, false)

    /** Pops the tab's own back stack; false when the tab is on its first screen. */
    override fun onBackPressed(): Boolean =
        navController?.let { it.previousBackStackEntry != null && it.popBackStack() } ?: false

    /**
     * Pops down to the start destination but keeps it, because inclusive is false.
     */
    override fun popToRoot() {
        navController?.let { it.popBackStack(it.graph.startDestination, false) }
    }

    /** Starts the tab's graph again from a fresh start destination. */
    fun reset() {
        // Null-safe, so a reset before the view exists does nothing.
        navController?.setGraph(requireArguments().getInt(GRAPH))
    }

    companion object {
        private const val LAYOUT = "layout"
        private const val NAV_HOST_ID = "navHostId"
        private const val GRAPH = "graph"

        /** [toolbarId] is accepted for the callers' form; the tab's screens set the toolbar themselves. */
        @Suppress("UNUSED_PARAMETER")
        fun create(@LayoutRes layout: Int, @IdRes toolbarId: Int, @IdRes navHostId: Int, @NavigationRes graph: Int) =
            NavigationHostFragment().apply {
                // Kept in arguments rather than fields so the values come back when the system
                // recreates the fragment.
                arguments = bundleOf(LAYOUT to layout, NAV_HOST_ID to navHostId, GRAPH to graph)
            }
    }
}
