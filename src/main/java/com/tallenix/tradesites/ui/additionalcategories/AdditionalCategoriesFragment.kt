/*
 * Shows a list of extra home-page categories passed in through the "categories" navigation
 * argument, and hides the main activity's toolbar while visible. onViewCreated reads the argument
 * and builds the adapter, and onStart then pushes the list into it, so setup must run before the
 * first update. Tapping a category with a destination URL opens it in a Custom Tab; any other
 * category navigates to a listing screen filtered by its ID. The customChromeTabOpen flag is
 * shared by openBrowser, onPause and onResume so that the toolbar stays hidden while the tab
 * covers this screen.
 */
package com.tallenix.tradesites.ui.additionalcategories

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.data.model.serializable.SerializableCategoryIDs
import com.tallenix.tradesites.data.model.serializable.SerializableWebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.serializable.SerializableWebListingHomePageCategoryList
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.main.MainActivity

class AdditionalCategoriesFragment : BaseFragment() {

    /**
     * Set by openBrowser just before the tab launches, read in onPause to keep the toolbar hidden,
     * and cleared again in onResume once the user is back.
     */
    private var customChromeTabOpen = false

    private lateinit var adapter: AdditionalCategoriesAdapter
    /**
     * Starts empty, so a missing argument or one of another type leaves the list with no rows.
     */
    private var additionalCategories = listOf<WebListingHomePageCategory>()

    private val viewModel: AdditionalCategoriesViewModel by viewModels<AdditionalCategoriesViewModelImpl> { factory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as MainActivity).toolbarVisible(false)
        return inflater.inflate(R.layout.fragment_additional_categories, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments bundle may be null or lack the key; either way the type check below fails
        // and the empty default is kept.
        val item = arguments?.get("categories")

        if (item is SerializableWebListingHomePageCategoryList) {
            additionalCategories = item.categories
        }

        setupAdditionalCategories()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from a pushed screen or a Custom Tab, and hands
        // the same list to the adapter created in onViewCreated.
        updateAdditionalCategories()
    }

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).toolbarVisible(false)

        // Reset here so that later pauses, such as navigating to another screen, show the toolbar
        // again.
        if (customChromeTabOpen) {
            customChromeTabOpen = false
        }
    }

    override fun onPause() {
        super.onPause()
        // Leave the toolbar hidden while a custom tab is covering this screen
        if (!customChromeTabOpen)
            (activity as MainActivity).toolbarVisible(true)
    }

    private fun setupAdditionalCategories() {
        adapter = AdditionalCategoriesAdapter()

        adapter.categoryListener = categoryListener@{ category ->
            if (category.destinationURL.isNotEmpty()) {
                openBrowser(category.destinationURL)
                return@categoryListener
            }

            // For a category with ID 42, this passes 42 as the ID, ["42"] as the ID list, no
            // attachment search, an empty search text and no search criteria; a null ID is passed
            // as 0.
            val direction =
                AdditionalCategoriesFragmentDirections.homeTabNavigationActionList(
                    category.categoryID ?: 0,
                    SerializableCategoryIDs(listOf(category.categoryID.toString())),
                    isSearchingAttachment = false,
                    "",
                    SerializableWebListingElasticSearchCriterion(listOf())
                )

            findNavController().navigate(direction)
        }

        (activity as MainActivity).runOnUiThread {

            // Inside run, adapter names the RecyclerView's property, which is why the fragment's
            // field is reached through the qualified this.
            requireView().findViewById<RecyclerView>(R.id.categories_recycler_view).run {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = this@AdditionalCategoriesFragment.adapter
            }

        }

        requireView().findViewById<ImageView>(R.id.back_button).setOnClickListener {
            findNavController().popBackStack()
        }

    }

    private fun updateAdditionalCategories() {
        (activity as MainActivity).runOnUiThread {
            // Depends on the adapter field set in setupAdditionalCategories, which onViewCreated
            // calls before onStart.
            adapter.updateRecyclerViewList(additionalCategories)
        }
    }

    private fun openBrowser(url: String) {
        // Must be set before launching, so the onPause caused by the tab sees it and leaves the
        // toolbar hidden.
        customChromeTabOpen = true
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        // The close button is a bitmap of the text "Done", drawn by MainActivity.textAsBitMap.
        builder.setCloseButtonIcon((activity as MainActivity).textAsBitMap("Done", 20, 20))
        builder.addDefaultShareMenuItem()
        builder.setStartAnimations(
            requireContext(),
            R.anim.zoom_center_in,
            R.anim.zoom_center_out
        )
        builder.setExitAnimations(
            requireContext(),
            R.anim.zoom_center_in,
            R.anim.zoom_center_out
        )
        builder.build().launchUrl(requireContext(), Uri.parse(url))
    }
}
