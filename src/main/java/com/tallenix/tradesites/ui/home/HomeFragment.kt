/*
 * Shows the home screen: a single RecyclerView whose adapter is filled with an ordered list of
 * tokens built from the home page data, plus ad views placed above the list and at its head.
 * onResume drives everything. It logs the view, calls setupHomeFragment to attach the adapter,
 * listeners and LiveData observers, and requests data only while the adapter is empty. Each
 * observer turns a StatefulResource state into UI changes. Clicks in the list become navigation
 * actions or browser tabs. Salvaged-part searches open a bottom-sheet dialog, and its choice is
 * shown in two text views and saved back to the view model.
 */
package com.tallenix.tradesites.ui.home

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.doubleclick.AppEventListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.extensions.adUnitId
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdGroup
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomePageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListPageModel
import com.tallenix.tradesites.data.model.serializable.SerializableCategoryIDs
import com.tallenix.tradesites.data.model.serializable.SerializableWebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.serializable.SerializableWebListingHomePageCategoryList
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes
import com.tallenix.tradesites.ui.home.adapter.HomeFragmentAdapter
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.PartsAndSalvagedListener
import com.tallenix.tradesites.ui.view.SalvagedOptionsDialog
import com.tallenix.tradesites.ui.view.SalvagedOptionsDialogListener

class HomeFragment : BaseFragment() {

    /**
     * Created by the viewModels delegate with the inherited factory, so it lives as long as this
     * fragment. The rest of the file uses it through the viewModel property, typed as
     * HomeFragmentViewModel.
     */
    private val viewModelImpl: HomeFragmentViewModelImpl by viewModels { factory }

    /**
     * Holds the most recent error Snackbar. An error resource with no message sets it to null, and
     * then nothing is shown.
     */
    private var snackbar: Snackbar? = null

    /**
     * Kept in a field so it outlives the view: setupHomeFragment builds it once and attaches it to
     * each new RecyclerView. onResume asks it whether it has items to decide whether to fetch
     * again.
     */
    private var adapter: HomeFragmentAdapter? = null

    /**
     * Looked up from the current view on every access, so it always points at the live layout.
     * requireView throws if the view does not exist yet or was destroyed.
     */
    private val frameLayout: FrameLayout
        get() = requireView().findViewById(
            R.id.home_layout
        )

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    /**
     * Set by openBrowser just before a custom tab is launched, and cleared on the next onResume,
     * when the user returns.
     */
    private var customChromeTabOpen = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onStart() {
        super.onStart()


    }

    override fun onResume() {
        super.onResume()

        firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.Home)

        // Runs before the data requests below, so the adapter is attached and the observers are
        // registered when results arrive.
        setupHomeFragment()

        activity?.apply {
            findViewById<MaterialToolbar>(R.id.tool_bar)?.apply {
                // Falls back to an empty title if the string cannot be resolved.
                title = (activity as MainActivity).applicationContext?.getString(R.string.app_title)
                    ?: ""
            }
        }

        // True when the adapter is null or has no items. Example: returning from a listing screen
        // with the list already filled skips both requests and keeps the existing rows and ads.
        if (adapter?.hasItems() != true) {
            viewModel.getHomePage()
            viewModel.getAd(DoubleClickAdGroup.Top_PopUp)
        }

        if (customChromeTabOpen) {
            customChromeTabOpen = false

        }


    }

    /**
     * Called on every resume. The adapter is built only once and the observers are guarded by
     * hasObservers, while the click callbacks and styledAttributes are reassigned each time.
     */
    private fun setupHomeFragment() {

        if (adapter == null) {
            // The adapter receives the site name's enum name with underscores removed, plus the
            // enum itself; for example RV_UNIVERSE becomes RVUNIVERSE.
            adapter = HomeFragmentAdapter(
                (activity as MainActivity).getSiteName().name.replace("_", ""),
                (activity as MainActivity).getSiteName()
            ).apply {
                // ALLOW lets RecyclerView restore saved scroll state as soon as this adapter is
                // attached to a recreated view.
                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
            }
        }

        // Reassigned on each resume so the callbacks belong to the fragment as it is now.
        adapter?.itemClickListener = newHomeRecyclerViewListener()
        adapter?.partsAndSalvagedListener = newPartsAndSalvagedListener()
        // Wraps the view model's additional categories in a serializable list and passes it as the
        // navigation argument.
        adapter?.viewAllClicked = {
            val navigationAction =
                HomeFragmentDirections.homeTabNavigationActionAdditionalCategories(
                    SerializableWebListingHomePageCategoryList(
                        viewModel.getAdditionalCategories()
                    )
                )
            findNavController().navigate(navigationAction)

        }

        // A recreated view has a fresh RecyclerView with no layout manager, so one is added only
        // in that case.
        if (requireView().findViewById<RecyclerView>(R.id.home_recycler_view).layoutManager == null) {
            requireView().findViewById<RecyclerView>(R.id.home_recycler_view).layoutManager =
                LinearLayoutManager(context)
        }

        requireView().findViewById<RecyclerView>(R.id.home_recycler_view).adapter = adapter

        // The observers are tied to the fragment's lifecycle rather than to the view's, so they
        // stay registered across view recreation. The hasObservers check keeps a second resume
        // from adding duplicates.
        if (!viewModel.tradeSiteHomePageModel.hasObservers()) {

            viewModel.tradeSiteHomePageModel.observe(
                this,
                object : Observer<StatefulResource<TradeSiteHomePageModel>> {

                    override fun onChanged(resource: StatefulResource<TradeSiteHomePageModel>) {
                        when {
                            resource.state == StatefulResource.State.LOADING -> {
                                // Appends a string token; the adapter decides what to render for
                                // it.
                                adapter?.append("ProgressBarToken")

                            }

                            resource.state == StatefulResource.State.SUCCESS -> {
                                // Tokens are added in a fixed order: categories, popular brands,
                                // the "PartsToken" marker, then latest listings. Absent sections
                                // are skipped. Example: an RV_UNIVERSE site with only categories
                                // and listings yields [categories, latestListings].
                                val tokens = mutableListOf<Any>()



                                // Reads the view model's current LiveData value rather than the
                                // resource parameter.
                                viewModel.tradeSiteHomePageModel.value?.resource?.data?.categories?.let {
                                    tokens.add(it)
                                }



                                viewModel.tradeSiteHomePageModel.value?.resource?.data?.popularBrands?.let {
                                    tokens.add(it)
                                }

                                // getStringAttribute returns "" when the attribute is missing, and
                                // "" never equals a site name, so the parts row is then included.
                                if (getStringAttribute(R.attr.siteName) != SiteNames.RV_UNIVERSE.name) {
                                    tokens.add("PartsToken")
                                }

                                viewModel.tradeSiteHomePageModel.value?.resource?.data?.latestListings?.let {
                                    tokens.add(it)
                                }


                                // Only a non-empty token list replaces the adapter contents and
                                // requests the mid-page ad. Otherwise the adapter is left
                                // untouched.
                                if (tokens.isNotEmpty()) {
                                    adapter?.updateRecyclerViewList(tokens)

                                    viewModel.getAd(DoubleClickAdGroup.Homepage_Middle)
                                }
                            }

                            else -> {

                                // Any state other than LOADING or SUCCESS empties the list before
                                // the optional message is shown.
                                adapter?.updateRecyclerViewList(emptyList<Any>())

                                snackbar = resource.message?.let { message ->
                                    Snackbar.make(
                                        requireView().findViewById(R.id.home_recycler_view),
                                        message,
                                        Snackbar.LENGTH_LONG
                                    )
                                }
                                snackbar?.show()

                            }
                        }

                    }
                })
        }

        // Drives the salvaged-options flow. LOADING blocks the window with a spinner, and SUCCESS
        // opens the options dialog with the view model's current property name and options.
        if (!viewModel.tradeSitePartsListPageModel.hasObservers()) {
            viewModel.tradeSitePartsListPageModel.observe(
                this,
                object : Observer<StatefulResource<TradeSiteListPageModel>> {

                    override fun onChanged(resource: StatefulResource<TradeSiteListPageModel>) {
                        when {
                            resource.state == StatefulResource.State.LOADING -> {
                                isLoading(true)
                            }

                            resource.state == StatefulResource.State.SUCCESS -> {

                                // The property name chosen here later decides which text view the
                                // dialog's selection updates.
                                val (propertyName, options) = viewModel.getSalvagedValues()
                                showSalvagedOptionsDialog(propertyName, options)

                                isLoading(false)

                            }

                            else -> {

                                // Errors only reach the log; touches blocked while loading are
                                // allowed again.
                                Log.i("Parts API", "Error - ${resource.message}")
                                isLoading(false)

                            }
                        }

                    }
                })
        }
        // Each successful result builds a new ad view and adds it to the home layout. Other states
        // are ignored, so earlier views are not removed.
        if (!viewModel.topPopUpAdUnit.hasObservers()) {
            viewModel.topPopUpAdUnit.observe(
                this,
                object : Observer<StatefulResource<DoubleClickAdUnit>> {
                    override fun onChanged(resource: StatefulResource<DoubleClickAdUnit>) {
                        when {
                            resource.state == StatefulResource.State.SUCCESS -> {
                                resource.data?.let { getAd(it) }?.let {
                                    frameLayout.addView(it)
                                }

                            }

                            else -> {
                            }
                        }

                    }
                })
        }

        // The mid-page ad is inserted at adapter position 0, before the first content token.
        if (!viewModel.homepageMiddleAdUnit.hasObservers()) {
            viewModel.homepageMiddleAdUnit.observe(
                this,
                object : Observer<StatefulResource<DoubleClickAdUnit>> {
                    override fun onChanged(resource: StatefulResource<DoubleClickAdUnit>) {
                        when {
                            resource.state == StatefulResource.State.SUCCESS -> {
                                resource.data?.let { getAd(it) }?.let {
                                    adapter?.insert(it, 0)

                                }

                            }

                            else -> {
                            }
                        }

                    }
                })
        }

        // Gives the view model a way to resolve theme string attributes through this fragment's
        // context; it is replaced on every setup.
        viewModel.styledAttributes = object : StyledAttributes {
            override fun getString(attr: Int): String {
                return getStringAttribute(attr)
            }
        }
    }

    /**
     * Builds an ad view that requests a 1x1 size and starts loading right away. Its size is
     * widened only after a successful load, according to the ad group ID of the unit.
     */
    private fun getAd(doubleClickAdUnit: DoubleClickAdUnit): PublisherAdView {
        val adView = PublisherAdView(context)
        adView.setAdSizes(AdSize(1, 1))
        adView.adUnitId = doubleClickAdUnit.adUnitId()
        adView.loadAd(PublisherAdRequest.Builder().build())
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                // Units from any other group keep the 1x1 size.
                when (doubleClickAdUnit.adGroupID) {
                    DoubleClickAdGroup.Homepage_Middle.adGroupId -> {
                        adView.setAdSizes(AdSize.SMART_BANNER)

                    }

                    DoubleClickAdGroup.Top_PopUp.adGroupId -> {

                        // Full width by 180 dp for the top pop-up.
                        adView.setAdSizes(AdSize(AdSize.FULL_WIDTH, 180))
                    }
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError?) {
                super.onAdFailedToLoad(adError)
                Log.e("Banner Ad Msg", "Error - ${adError!!.message}")
            }
        }

        // Topics are compared case-insensitively. On "load", MainActivity decides from the payload
        // whether the pop-up is shown, and false hides the view. On "close", the view is hidden
        // and MainActivity is told with the payload.
        adView.appEventListener = object : AppEventListener {
            override fun onAppEvent(topic: String, payload: String) {
                if (topic.equals("load", true)) {
                    if (!(activity as MainActivity).displayTopPopupAd(payload)) {
                        adView.visibility = View.GONE
                    }
                } else if (topic.equals("close", true)) {
                    adView.visibility = View.GONE //close caught
                    (activity as MainActivity).adDismissed(payload)
                }
            }

        }
        // Wrap-content size centred horizontally, which fits the home FrameLayout that holds the
        // top pop-up.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_HORIZONTAL
        adView.layoutParams = params

        return adView
    }

    /**
     * Each callback builds a generated navigation action. The list action takes a base category
     * ID, category IDs, a boolean, a brand name and a search criterion. The boolean is true only
     * in onComponentSelected.
     */
    private fun newHomeRecyclerViewListener() = object : HomeRecyclerViewListener {
        override fun onCategorySelected(baseCategoryID: Int, categoryID: Int) {

            // A single category ID becomes a one-item string list; for example 42 becomes ["42"].
            val categoryIDs =
                SerializableCategoryIDs(listOf(categoryID.toString()))

            val navigationAction = HomeFragmentDirections
                .homeTabNavigationActionList(
                    baseCategoryID,
                    categoryIDs,
                    false,
                    "",
                    SerializableWebListingElasticSearchCriterion(emptyList())
                )

            findNavController().navigate(navigationAction)
        }

        // External categories open in a custom tab instead of navigating inside the app.
        override fun onAdditionalCategorySelected(destinationUrl: String) {

            openBrowser(destinationUrl)
        }

        override fun onPopularBrandSelected(brandName: String) {

            // A brand search passes base category 0, no category IDs, and the brand name as the
            // fourth argument.
            val navigationAction = HomeFragmentDirections
                .homeTabNavigationActionList(
                    0,
                    SerializableCategoryIDs(emptyList()),
                    false,
                    brandName,
                    SerializableWebListingElasticSearchCriterion(emptyList())
                )

            findNavController().navigate(navigationAction)
        }

        override fun onComponentSelected(baseCategoryID: Int, categoryID: Int) {

            val categoryIDs =
                SerializableCategoryIDs(listOf(categoryID.toString()))

            val navigationAction = HomeFragmentDirections
                .homeTabNavigationActionList(
                    baseCategoryID,
                    categoryIDs,
                    true,
                    "",
                    SerializableWebListingElasticSearchCriterion(emptyList())
                )

            findNavController().navigate(navigationAction)
        }

        override fun onLatestAddedSelected(listingId: Long, displayGroup: String) {

            val navigationAction = HomeFragmentDirections
                .homeTabNavigationActionDetails(listingId, displayGroup)

            findNavController().navigate(navigationAction)
        }

        // Wrapped so the keyboard is hidden and navigation runs on the UI thread, in that order.
        override fun searchParts(partNumber: String, searchType: String) {

            executeOnMainThread {
                hideKeyboard()
                val navigationAction =
                    HomeFragmentDirections.homeTabNavigationActionPartsList(partNumber, searchType)

                findNavController().navigate(navigationAction)
            }
        }

        // Passes null category IDs and puts the view model's salvaged facets into the search
        // criterion.
        override fun searchSalvaged() {
            val navigationAction = HomeFragmentDirections.homeTabNavigationActionList(
                0,
                null,
                false,
                "",
                SerializableWebListingElasticSearchCriterion(viewModel.getSalvagedFacetedItems())
            )

            findNavController().navigate(navigationAction)
        }

        override fun hideKeyboard() {
            view?.let {
                hideKeyboard(it)
            }
        }

    }

    /**
     * Each method delegates to the view model: the first two start option requests, and the last
     * two return the saved manufacturer and model.
     */
    private fun newPartsAndSalvagedListener(): PartsAndSalvagedListener {
        return object : PartsAndSalvagedListener {
            override fun showManufacturerOptions() {
                viewModel.getSalvagedManufacturers()
            }

            override fun showModelOptions() {
                viewModel.getSalvagedModels()
            }

            override fun searchedManufacturer(): String {
                return viewModel.getSavedManufacturer()
            }

            override fun searchedModel(): String {
                return viewModel.getSavedModel()
            }

        }
    }

    /**
     * The listener sends the dialog's choice by property name: "Manufacturer" and "Model" update
     * their rows, and any other name is ignored. A null selection means "all".
     */
    private fun showSalvagedOptionsDialog(
        propertyName: String,
        options: List<WebListingElasticSearchFacetedSearchProperty>
    ) {
        val listener = object : SalvagedOptionsDialogListener {
            override var propertyName: String = propertyName

            override fun applySelectedOption(selectedOption: WebListingElasticSearchFacetedSearchProperty?) {
                if (propertyName == "Manufacturer") {
                    updateSalvagedManufacturer(selectedOption)
                } else if (propertyName == "Model") {
                    updateSalvagedModel(selectedOption)
                }
            }
        }

        val dialog = SalvagedOptionsDialog(options, listener)
        // Shown only while the fragment is attached to an activity, on that activity's fragment
        // manager.
        activity?.supportFragmentManager?.let { dialog.show(it, "Custom Bottom Sheet") }
    }

    /**
     * A null option restores the "all manufacturers" text in dark grey; a chosen option shows its
     * display text in black.
     */
    private fun updateSalvagedManufacturer(selectedOption: WebListingElasticSearchFacetedSearchProperty?) {
        if (selectedOption == null) {
            requireView().findViewById<TextView>(R.id.text_view_salvaged_manufacturers).text =
                resources.getString(R.string.all_manufacturers)
            requireView().findViewById<TextView>(R.id.text_view_salvaged_manufacturers)
                .setTextColor(resources.getColor(R.color.dark_grey))
        } else {
            requireView().findViewById<TextView>(R.id.text_view_salvaged_manufacturers).text =
                selectedOption.displayText
            requireView().findViewById<TextView>(R.id.text_view_salvaged_manufacturers)
                .setTextColor(Color.BLACK)
        }

        // Saves the display text, or "" when all manufacturers are selected.
        viewModel.saveSelectedManufacturer(selectedOption?.displayText ?: "")

        // A manufacturer change always resets the model row and its saved value to all models.
        updateSalvagedModel(null)
    }

    private fun updateSalvagedModel(selectedOption: WebListingElasticSearchFacetedSearchProperty?) {
        if (selectedOption == null) {
            requireView().findViewById<TextView>(R.id.text_view_salvaged_models).text =
                resources.getString(R.string.all_models)
            requireView().findViewById<TextView>(R.id.text_view_salvaged_models)
                .setTextColor(resources.getColor(R.color.dark_grey))
        } else {
            requireView().findViewById<TextView>(R.id.text_view_salvaged_models).text =
                selectedOption.displayText
            requireView().findViewById<TextView>(R.id.text_view_salvaged_models)
                .setTextColor(Color.BLACK)
        }

        // Unlike the manufacturer, the model is saved as the option's values list, which is empty
        // for all models.
        viewModel.saveSelectedModel(selectedOption?.values ?: emptyList())
    }

    /**
     * Besides showing the spinner, FLAG_NOT_TOUCHABLE makes the whole activity window ignore
     * touches until it is cleared in the false branch.
     */
    private fun isLoading(loading: Boolean) {
        executeOnMainThread {
            if (loading) {
                requireView().findViewById<ProgressBar>(R.id.activity_indicator).visibility =
                    View.VISIBLE
                (activity as MainActivity).window.setFlags(
                    FLAG_NOT_TOUCHABLE,
                    FLAG_NOT_TOUCHABLE
                )
            } else {
                requireView().findViewById<ProgressBar>(R.id.activity_indicator).visibility =
                    View.GONE
                (activity as MainActivity).window.clearFlags(FLAG_NOT_TOUCHABLE)
            }
        }
    }

    /**
     * Resolves a string attribute from the context's current theme and recycles the TypedArray. It
     * returns "" when the fragment has no context or the attribute has no string value.
     */
    private fun getStringAttribute(attr: Int): String {
        val typedArray = context?.obtainStyledAttributes(intArrayOf(attr))
        val result = typedArray?.getString(0)
        typedArray?.recycle()
        return result ?: ""
    }

    /**
     * Clears focus first, then asks the input method manager to hide the soft keyboard for this
     * view's window with HIDE_NOT_ALWAYS.
     */
    internal fun hideKeyboard(view: View) {
        view.clearFocus()
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
            view.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    /**
     * runOnUiThread runs the block at once when already on the UI thread, and otherwise posts it
     * to the UI thread.
     */
    internal fun executeOnMainThread(block: () -> Unit) {
        (activity as MainActivity).runOnUiThread(block)
    }

    /**
     * Sets customChromeTabOpen before launching, so the next onResume can tell a return from the
     * tab. The close button is a bitmap of the text "Done" drawn by MainActivity, and the same
     * zoom animations are used for entering and leaving.
     */
    internal fun openBrowser(destinationURL: String) {

        customChromeTabOpen = true
        CustomTabsIntent
            .Builder()
            .apply {
                setToolbarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))

                setCloseButtonIcon(
                    (activity as MainActivity).textAsBitMap(
                        "Done", 20, 20
                    )
                )
                addDefaultShareMenuItem()
                setStartAnimations(
                    requireContext(),
                    R.anim.zoom_center_in,
                    R.anim.zoom_center_out
                )
                setExitAnimations(
                    requireContext(),
                    R.anim.zoom_center_in,
                    R.anim.zoom_center_out
                )
            }
            .build()
            .apply {
                launchUrl(requireContext(), Uri.parse(destinationURL))

            }
    }

    /**
     * Exposes the implementation only through the HomeFragmentViewModel type.
     */
    internal val viewModel: HomeFragmentViewModel
        get() = viewModelImpl
}
