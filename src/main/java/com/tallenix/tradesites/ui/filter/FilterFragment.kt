/*
 * Runs the filter-and-sort screen for one of two searches, chosen by the "pageModel" argument:
 * trade-site listings or parts. onViewCreated loads the arguments into the view model before
 * setUpFilterFragment builds two lists, the selected-criteria chips and the faceted options, whose
 * adapters read view-model state when they are created. Listener objects from the adapters and
 * dialogs pass criteria into the view model. Its listings and parts LiveData then drive the list
 * refreshes and the loading state. The apply button packs the current criteria into a bundle and
 * navigates to a results screen.
 */
package com.tallenix.tradesites.ui.filter

import android.content.Context
import android.graphics.Rect
import android.content.res.TypedArray
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.snackbar.Snackbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListPageModel
import com.tallenix.tradesites.data.model.serializable.SerializableCategoryIDs
import com.tallenix.tradesites.data.model.serializable.SerializablePartsPageModel
import com.tallenix.tradesites.data.model.serializable.SerializableWebListingElasticSearchCriterion
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes
import com.tallenix.tradesites.ui.filter.adapters.FacetedOptionsAdapter
import com.tallenix.tradesites.ui.filter.adapters.FilteringByAdapter
import com.tallenix.tradesites.ui.filter.decorators.FacetedOptionDecorator
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.FacetedItemListener
import com.tallenix.tradesites.ui.view.FilterEntryListener
import com.tallenix.tradesites.ui.view.FilterPopupListener
import com.tallenix.tradesites.ui.view.FilterSelectionDialog
import com.tallenix.tradesites.ui.view.SliderListener
import com.tallenix.tradesites.ui.view.SortByDialog

/**
 * Hides the activity toolbar while shown. During a load it blocks touches on the whole window.
 */
class FilterFragment : BaseFragment() {
    /**
     * The view model is kept in this fragment's own viewModelStore, so it lives as long as this
     * fragment. `viewModel` exposes it only through the FilterFragmentViewModel interface.
     */
    private val viewModelLazy: Lazy<FilterFragmentViewModelImpl> =
        createViewModelLazy(FilterFragmentViewModelImpl::class, { viewModelStore }) { factory }
    private val viewModel: FilterFragmentViewModel get() = viewModelLazy.value

    /**
     * Written by the global layout listener on every layout pass. Read by the quick-search focus
     * listener and by the entry listener's keyboardOpen().
     */
    var keyboardOpen: Boolean = false

    /**
     * Set when the "Keywords" chip is removed. It is read and reset only when a load finishes in
     * isLoading(false), which then empties the quick-search box.
     */
    private var keywordRemoved = false
    private lateinit var filteringByAdapter: FilteringByAdapter
    private lateinit var facetedOptionsAdapter: FacetedOptionsAdapter
    /**
     * Holds the most recent error snackbar; each error state replaces it, or sets it to null when
     * the resource has no message.
     */
    private var snackbar: Snackbar? = null
    /**
     * Kept so that onDestroyView can unregister the keyboard-detection listener it created.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Hides the toolbar before inflating the view; onResume hides it again, and onPause shows it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as MainActivity).toolbarVisible(false)
        return inflater.inflate(R.layout.fragment_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The class of "pageModel" selects the mode. For trade-site lists, the four extra keys are
        // read with hard casts, so a missing or wrongly typed key throws here. For parts, only the
        // flag is set. For any other type, or with no arguments, the view model is left as it was.
        arguments?.let {
            when (val pageModel = it["pageModel"]) {
                is TradeSiteListPageModel -> {
                    val baseCategoryIDs =
                        (it["baseCategoryIDs"] as SerializableCategoryIDs).categoryIDs
                    val isSearchingAttachment = it["isSearchingAttachment"] as Boolean
                    val manufacturerName = it["manufacturerName"] as String
                    val sortId = it["sortId"] as Int
                    viewModel.updateBaseCategoryIDs(baseCategoryIDs)
                    viewModel.updateFacetedItems(pageModel)
                    viewModel.isSearchingAttachment = isSearchingAttachment
                    viewModel.manufacturerName = manufacturerName
                    viewModel.setSortOrder(sortId, false)
                }
                is SerializablePartsPageModel -> {
                    // Must be set before setUpFilterFragment, because setUpFacetedOptions copies
                    // this flag into the adapter only once.
                    viewModel.filteringParts = true
                    viewModel.updateFacetedItems(pageModel.partsPageModel)
                }
            }
        }

        // Runs after the view model has been seeded, so the first list updates already show the
        // incoming criteria.
        setUpFilterFragment()
    }

    /**
     * Gives the toolbar back to the rest of the app whenever this screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        (activity as MainActivity).toolbarVisible(true)
    }

    override fun onResume() {
        super.onResume()
        // Logs a view event on every resume, not only on first creation.
        firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.FilterSort)
        (activity as MainActivity).toolbarVisible(false)
    }

    /**
     * Clearing FLAG_NOT_TOUCHABLE here matters when the view goes away during a load:
     * isLoading(false) would never run, and the window would keep ignoring touches.
     */
    override fun onDestroyView() {
        // The listener sits on the window's observer; this view may already be detached from it.
        globalLayoutListener?.let { (activity as MainActivity).window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        globalLayoutListener = null
        (activity as MainActivity).window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        super.onDestroyView()
    }

    /**
     * Both adapters must be created before their update calls, since those read lateinit
     * properties and would throw otherwise. The observers are registered afterwards.
     */
    private fun setUpFilterFragment() {
        setUpFilteringBySection()
        updateFilteringBySection()
        setUpFacetedOptions()
        updateFacetedOptions()
        requireView().findViewById<RelativeLayout>(R.id.apply_filters_button)
            .setOnClickListener { filteredSearch() }

        setQuickSearch()

        requireView().findViewById<ImageView>(R.id.close_button)
            .setOnClickListener { findNavController().popBackStack() }

        // LOADING shows the spinner and blocks touches. SUCCESS redraws both lists from the view
        // model. Any other state shows the message, if there is one, in a long snackbar and
        // unblocks the window.
        viewModel.listings.observe(viewLifecycleOwner) { resource ->
            when (resource.state) {
                StatefulResource.State.LOADING -> {
                    isLoading(true)
                }
                StatefulResource.State.SUCCESS -> {
                    updateFilteringBySection()
                    updateFacetedOptions()
                    isLoading(false)
                }
                else -> {
                    snackbar = resource.message?.let { message ->
                        Snackbar.make(
                            requireView().findViewById<RecyclerView>(R.id.filter_options_recycler_view),
                            message,
                            Snackbar.LENGTH_LONG
                        )
                    }
                    snackbar?.show()
                    isLoading(false)
                }
            }
        }

        // Same handling as the listings observer, for parts results.
        viewModel.parts.observe(viewLifecycleOwner) { resource ->
            when (resource.state) {
                StatefulResource.State.LOADING -> {
                    isLoading(true)
                }
                StatefulResource.State.SUCCESS -> {
                    updateFilteringBySection()
                    updateFacetedOptions()
                    isLoading(false)
                }
                else -> {
                    snackbar = resource.message?.let { message ->
                        Snackbar.make(
                            requireView().findViewById<RecyclerView>(R.id.filter_options_recycler_view),
                            message,
                            Snackbar.LENGTH_LONG
                        )
                    }
                    snackbar?.show()
                    isLoading(false)
                }
            }
        }


        val layout = requireView().findViewById<ConstraintLayout>(R.id.root_layout)
        // Treats the keyboard as open when the visible frame is at most 70% of the root height.
        // With a root of 2000 px, a frame of 1300 px gives 1300 <= 1400, so open; a frame of 1500
        // px gives closed.
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            layout.getWindowVisibleDisplayFrame(r)
            val screenHeight: Int = layout.rootView.height
            keyboardOpen = r.height() <= screenHeight * 0.7
        }
        globalLayoutListener = layoutListener
        layout?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)

        // Resolves a theme attribute id to its string for the view model. Returns "" when the
        // fragment has no context or the attribute holds no string. The TypedArray is recycled
        // after its one value is read.
        viewModel.styledAttributes = object : StyledAttributes {
            override fun getString(id: Int): String {
                val styledAttributes: TypedArray? =
                    context?.obtainStyledAttributes(intArrayOf(id))
                val value = styledAttributes?.getString(0)
                styledAttributes?.recycle()
                return value ?: ""
            }
        }
    }


    /**
     * Builds the chip list of chosen criteria. The chips flow left-aligned in rows that wrap, with
     * each chip's removal reported through newFacetedItemListener. It also wires the clear-all,
     * view-all and show-fewer controls.
     */
    private fun setUpFilteringBySection() {
        filteringByAdapter = FilteringByAdapter()
        filteringByAdapter.facetedItemListener = newFacetedItemListener()
        val flexboxLayoutManager = FlexboxLayoutManager(requireContext())
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        (activity as MainActivity).runOnUiThread {
            requireView().findViewById<RecyclerView>(R.id.selected_options_recycler_view).adapter =
                filteringByAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.selected_options_recycler_view).layoutManager =
            flexboxLayoutManager
        requireView().findViewById<RecyclerView>(R.id.selected_options_recycler_view)
            .addItemDecoration(FacetedOptionDecorator(10))
        requireView().findViewById<TextView>(R.id.tv_clear_all)
            .setOnClickListener {
                viewModel.clearAll()
            }
        requireView().findViewById<TextView>(R.id.tv_view_all)
            .setOnClickListener {
                expandFilteringBy()
            }
        requireView().findViewById<TextView>(R.id.tv_show_fewer)
            .setOnClickListener {
                collapseFilteringBy()
            }
        // A tap on the layout's background hides the keyboard and drops focus. When the
        // quick-search box loses focus while the keyboard is open, its focus listener commits the
        // typed keyword.
        requireView().findViewById<LinearLayout>(R.id.layout_fragment_filter).setOnClickListener {
            if (it.id != tallenix.controller.app.R.id.edit_text_entry) {
                view?.let { rootView -> hideKeyboard(rootView) }
            }
            // Clears focus from the child that holds it, once: clearing can move the focus to
            // another child, or back to the same one.
            requireView().findViewById<LinearLayout>(R.id.layout_fragment_filter).focusedChild?.clearFocus()
        }
    }

    /**
     * The options adapter gets all three listeners. filteringParts is copied only here;
     * partsSearchType is copied only in parts mode and later kept in step by
     * partSearchTypeToggled.
     */
    private fun setUpFacetedOptions() {
        facetedOptionsAdapter = FacetedOptionsAdapter()
        facetedOptionsAdapter.sliderListener = newSliderListener()
        facetedOptionsAdapter.filterPopupListener = newFilterPopupListener()
        facetedOptionsAdapter.filterEntryListener = newEntryListener()
        facetedOptionsAdapter.filteringParts = viewModel.filteringParts
        if (viewModel.filteringParts) facetedOptionsAdapter.partsSearchType = viewModel.partsSearchType
        requireView().findViewById<RecyclerView>(R.id.filter_options_recycler_view).adapter =
            facetedOptionsAdapter
        requireView().findViewById<RecyclerView>(R.id.filter_options_recycler_view).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Loads the full chip list and then collapses it, so every refresh returns the section to its
     * collapsed form.
     */
    private fun updateFilteringBySection() {
        (activity as MainActivity).runOnUiThread {
            filteringByAdapter.updateRecyclerViewList(viewModel.displayedFacetedItems)
            collapseFilteringBy()
        }
    }

    /**
     * Replaces the option rows with the view model's current facetedOptions on the UI thread.
     */
    private fun updateFacetedOptions() {
        (activity as MainActivity).runOnUiThread {
            facetedOptionsAdapter.updateRecyclerViewList(viewModel.facetedOptions)
        }
    }

    /**
     * In parts mode it passes part number, search type, condition and keyword. Otherwise it passes
     * category ids, the attachment flag, manufacturer, the criteria list and the sort id.
     */
    private fun filteredSearch() {
        if (viewModel.filteringParts) {

            // Uses the first value of the "Part #" criterion (or the typed "PartNumber" one; the
            // later wins, as in the request), or an empty string when no such criterion is selected.
            val partNumber =
                if (viewModel.facetedItems.any { it.name == "Part #" || it.name == "PartNumber" }) viewModel.facetedItems.last { it.name == "Part #" || it.name == "PartNumber" }.values[0] else ""
            // The search type travels as its enum constant name.
            val searchType =
                viewModel.partsSearchType.name
            val condition = viewModel.partsCondition
            val keyWords = viewModel.keyword

            val bundle = bundleOf(
                "partNumber" to partNumber,
                "searchType" to searchType,
                "condition" to condition,
                "keyWords" to keyWords
            )

            findNavController().navigate(R.id.tabbed_navigation_action_filtered_parts_search_results,
                bundle)

        } else {
            // Convert values of categoryIDs to a serializable string list.
            val categoryIDsList = arrayListOf<String>()
            // toInt() drops any fractional part, so 12.0 becomes "12" and 12.7 becomes "12".
            for (number: Number in viewModel.baseCategoryIDs) {
                categoryIDsList.add(number.toInt().toString())
            }
            // The first category id, or null when the list is empty.
            val baseCategoryId = viewModel.baseCategoryIDs.firstOrNull()
            val categoryIDs = SerializableCategoryIDs(categoryIDsList)

            val isSearchingAttachment = viewModel.isSearchingAttachment
            val manufacturerName = viewModel.manufacturerName
            val facetedItems =
                SerializableWebListingElasticSearchCriterion(viewModel.facetedItems)
            val sortId = viewModel.sortOrder

            val bundle = bundleOf(
                "baseCategoryId" to baseCategoryId,
                "categoryIDs" to categoryIDs,
                "isSearchingAttachment" to isSearchingAttachment,
                "manufacturerName" to manufacturerName,
                "facetedItems" to facetedItems,
                "sortId" to sortId
            )
            // The bundle is sent only when a base category id exists. Otherwise the results screen
            // opens with no arguments, so the selected criteria, sort and keyword are not passed
            // on.
            if (baseCategoryId != null
                && !categoryIDs.categoryIDs.isNullOrEmpty()
            ) {
                findNavController().navigate(R.id.tabbed_navigation_action_filtered_search_results,
                    bundle
                )
            } else {
                findNavController().navigate(R.id.tabbed_navigation_action_filtered_search_results)
            }
        }
    }

    /**
     * Prefills the box with the current keyword and commits edits on Enter or on losing focus.
     */
    private fun setQuickSearch() {
        requireView().findViewById<EditText>(R.id.edit_text_quick_search)
            .setText(viewModel.keyword)
        requireView().findViewById<EditText>(R.id.edit_text_quick_search)
            .setOnKeyListener { view: View, i: Int, keyEvent: KeyEvent ->
                if (i == KeyEvent.KEYCODE_ENTER) {
                    if (keyEvent.action == KeyEvent.ACTION_UP) {
                        val search = requireView().findViewById<EditText>(
                            R.id.edit_text_quick_search
                        )
                            .text.toString()
                        viewModel.updateKeywords(search)
                        hideKeyboard(view)
                    }
                }
                // Consumes both down and up Enter events so the text field never sees them.
                // Returns false for other keys so normal typing still works.
                i == KeyEvent.KEYCODE_ENTER
            }
        // Commits only while keyboardOpen is true, so focus changes with the keyboard already
        // hidden do not send a keyword.
        requireView().findViewById<EditText>(R.id.edit_text_quick_search)
            .setOnFocusChangeListener { v, hasFocus ->
                if (v!!.id == requireView().findViewById<EditText>(R.id.edit_text_quick_search).id
                    && !hasFocus && keyboardOpen
                ) {
                    val search = requireView().findViewById<EditText>(
                        R.id.edit_text_quick_search
                    )
                        .text.toString()
                    viewModel.updateKeywords(search)
                    view?.let { hideKeyboard(it) }
                }
            }
    }

    /**
     * Shows "view all" and hides "show fewer". With more than four chips only the first four are
     * shown: 6 chips gives 4 shown with view all visible. With four or fewer, view all is hidden
     * too: 3 chips gives all 3 and neither control.
     */
    private fun collapseFilteringBy() {
        executeOnMainThread {
            requireView().findViewById<TextView>(R.id.tv_view_all).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_show_fewer).visibility = View.GONE
            if (viewModel.displayedFacetedItems.size > 4)
                filteringByAdapter.updateRecyclerViewList(viewModel.displayedFacetedItems.take(4))
            else requireView().findViewById<TextView>(R.id.tv_view_all).visibility = View.GONE
        }
    }

    /**
     * Shows every chip and swaps the control to "show fewer".
     */
    private fun expandFilteringBy() {
        executeOnMainThread {
            requireView().findViewById<TextView>(R.id.tv_view_all).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_show_fewer).visibility =
                View.VISIBLE
            filteringByAdapter.updateRecyclerViewList(viewModel.displayedFacetedItems)
        }
    }

    /**
     * While loading, the search label is replaced by the spinner and the apply button is marked
     * selected. FLAG_NOT_TOUCHABLE makes the whole window ignore touches until the load ends.
     */
    private fun isLoading(isLoading: Boolean) {
        executeOnMainThread {
            if (isLoading) {
                requireView().findViewById<TextView>(R.id.tv_search).visibility =
                    View.INVISIBLE
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                    View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.apply_filters_button).isSelected =
                    true
                (activity as MainActivity).window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } else {
                requireView().findViewById<TextView>(R.id.tv_search).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.apply_filters_button).isSelected =
                    false
                // The box is emptied only after the load that followed the keyword chip's removal,
                // not at the moment of removal.
                if (keywordRemoved) {
                    clearQuickSearch()
                }
                (activity as MainActivity).window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

    /**
     * Clears focus before hiding the keyboard, which can fire the quick-search focus listener.
     * HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
     */
    private fun hideKeyboard(view: View) {
        view.clearFocus()
        val imm =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Resets keywordRemoved so the box is cleared only once per removal.
     */
    private fun clearQuickSearch() {
        requireView().findViewById<EditText>(R.id.edit_text_quick_search)
            .setText("")
        keywordRemoved = false
    }

    /**
     * Chip removal goes straight to the view model. Removing the "Keywords" chip also marks the
     * quick-search box for clearing after the next load.
     */
    private fun newFacetedItemListener(): FacetedItemListener {
        return object : FacetedItemListener {
            override fun removeFacetedItem(facetedItem: WebListingElasticSearchCriterion) {
                if (facetedItem.name == "Keywords") keywordRemoved = true
                viewModel.removeFacetedItem(facetedItem)
            }
        }
    }

    /**
     * Slider moves add their criterion to the view model. Label text changes are posted to the UI
     * thread.
     */
    private fun newSliderListener(): SliderListener {
        return object : SliderListener {
            override fun getSliderValue(searchCriterion: WebListingElasticSearchCriterion) {
                viewModel.addFacetedItem(searchCriterion)
            }

            override fun updateLabels(labelValuePairs: Map<TextView, String>) {
                (activity as MainActivity).runOnUiThread {
                    labelValuePairs.forEach { (textView, newValue) ->
                        textView.text = newValue
                    }
                }
            }

            override fun hideKeyboard() {
                view?.let { hideKeyboard(it) }
            }
        }
    }

    /**
     * One object serves both the filter dialog and the sort dialog, and is handed back to them
     * through facetedOptionsAdapter.filterPopupListener. Selections are staged in potentialOptions
     * until apply() commits them or dismiss() drops them.
     */
    private fun newFilterPopupListener(): FilterPopupListener {
        return object : FilterPopupListener {
            /**
             * Assigned in showDialog; apply() and dismiss() throw if called before it.
             */
            lateinit var dialog: FilterSelectionDialog<Array<WebListingElasticSearchFacetedSearchProperty>>
            /**
             * Staged selections in the order they were picked, with no two equal entries.
             */
            val potentialOptions = mutableListOf<WebListingElasticSearchFacetedSearchProperty>()
            /**
             * Name and spec flag of the facet whose dialog is open, read by apply().
             */
            var facetedItemName: String = ""
            var isSpec = false
            /**
             * The sort order currently held by the view model.
             */
            val sortId get() = viewModel.sortOrder
            /**
             * Assigned in showSortBy; applySort throws if called before it.
             */
            lateinit var sortByDialog: SortByDialog<Array<String>>

            /**
             * Records the facet's name and spec flag before opening the bottom sheet. The sheet
             * opens only while the fragment is attached to an activity.
             */
            override fun showDialog(propertyValue: WebListingElasticSearchFacetedSearch) {
                facetedItemName = propertyValue.name
                isSpec = propertyValue.isSpec
                dialog = FilterSelectionDialog(
                    propertyValue,
                    facetedOptionsAdapter.filterPopupListener,
                    viewModel.filteringParts
                )
                activity?.supportFragmentManager?.let {
                    dialog.show(
                        it,
                        "Custom Bottom Sheet"
                    )
                }
            }

            /**
             * Adding an option already staged does nothing.
             */
            override fun addToPotential(propertyValue: WebListingElasticSearchFacetedSearchProperty) {
                if (!potentialOptions.contains(propertyValue)) potentialOptions.add(propertyValue)
            }

            override fun removeFromPotential(propertyValue: WebListingElasticSearchFacetedSearchProperty) {
                if (potentialOptions.contains(propertyValue)) potentialOptions.remove(
                    propertyValue
                )
            }

            /**
             * Parts mode keeps a single value, the first staged option's displayText. With nothing
             * staged, a criterion carrying only the facet name is passed to removeFacetedItem, and
             * the method returns after dismissing.
             */
            override fun apply() {
                if (viewModel.filteringParts) {
                    val facetedItem =
                        WebListingElasticSearchCriterion()
                    facetedItem.name = facetedItemName
                    if (potentialOptions.isEmpty()) {
                        viewModel.removeFacetedItem(facetedItem)
                        dismiss()
                        return
                    } else facetedItem.values = listOf(potentialOptions[0].displayText)
                    viewModel.addFacetedItem(facetedItem)
                } else {
                    // Spec facets become one criterion per staged option, named by the option's
                    // iD, added together as a group.
                    if (isSpec) {
                        val specGroupOptions = arrayListOf<WebListingElasticSearchCriterion>()
                        potentialOptions.forEach { option ->
                            val specGroupOptionsProperty =
                                WebListingElasticSearchCriterion()
                            specGroupOptionsProperty.name = option.iD
                            specGroupOptionsProperty.values = option.values
                            specGroupOptions.add(specGroupOptionsProperty)
                        }
                        viewModel.addSpecGroupOptions(specGroupOptions)
                    } else {
                        val facetedItem =
                            WebListingElasticSearchCriterion()
                        val value = arrayListOf<String>()
                        potentialOptions.forEach { option ->
                            if (option.isGroup) {
                                value.add(option.iD)
                                value.addAll(option.values)
                            } else {
                                for (selectedValue: String in option.values) {
                                    if (selectedValue !in value) {
                                        value.add(selectedValue)
                                    }
                                }
                            }
                        }
                        facetedItem.name = facetedItemName
                        facetedItem.values = value
                        viewModel.addFacetedItem(facetedItem)
                    }
                }
                // Clears the staged state and closes the sheet after committing.
                dismiss()
            }


            /**
             * isSpec is not reset here; the next showDialog overwrites it.
             */
            override fun dismiss() {
                potentialOptions.clear()
                facetedItemName = ""
                dialog.dismiss()
            }

            /**
             * Builds a new sort sheet each time, seeded with the live sort id and the view model's
             * options.
             */
            override fun showSortBy() {
                sortByDialog = SortByDialog(
                    sortId,
                    viewModel.sortOptions,
                    facetedOptionsAdapter.filterPopupListener
                )
                activity?.supportFragmentManager?.let {
                    sortByDialog.show(
                        it,
                        "Custom Bottom Sheet"
                    )
                }
            }

            /**
             * The parameter shadows the sortId property. The view model receives the new order
             * before the sheet closes.
             */
            override fun applySort(sortId: Int) {
                viewModel.setSortOrder(sortId)
                sortByDialog.dismiss()
            }

            /**
             * Label of the current sort choice, as held by the view model.
             */
            override fun getSortOption(): String = viewModel.selectedSortOption

            override fun hideKeyboard() {
                view?.let { hideKeyboard(it) }
            }
        }
    }

    /**
     * Typed entries and part-number searches both add their criterion to the view model.
     */
    private fun newEntryListener(): FilterEntryListener {
        return object : FilterEntryListener {
            override fun getEntryValue(searchCriterion: WebListingElasticSearchCriterion) {
                viewModel.addFacetedItem(searchCriterion)
            }

            override fun partNumberSearched(searchCriterion: WebListingElasticSearchCriterion) {
                viewModel.addFacetedItem(searchCriterion)
            }

            /**
             * Updates the view model and the adapter together, so filteredSearch and the option
             * rows use the same search type.
             */
            override fun partSearchTypeToggled(searchType: PartsModel.eSearchType) {
                viewModel.partsSearchType = searchType
                facetedOptionsAdapter.partsSearchType = searchType
            }

            override fun hideKeyboard() {
                view?.let { hideKeyboard(it) }
            }

            /**
             * Exposes the flag kept by the global layout listener.
             */
            override fun keyboardOpen(): Boolean {
                return keyboardOpen
            }
        }
    }

    /**
     * runOnUiThread runs the action at once when called on the UI thread and posts it otherwise.
     * It requires the fragment to be attached to a MainActivity.
     */
    private fun executeOnMainThread(action: () -> Unit) {
        (activity as MainActivity).runOnUiThread(action)
    }
}
