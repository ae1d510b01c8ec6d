/*
 * Shows a paged list of listings in a RecyclerView, with ads inserted and per-row actions for
 * contacting the seller, the watch list and navigation. onViewCreated turns the fragment arguments
 * into the view model's search criteria. setupListingsFragment builds a single adapter or reuses
 * it, wires the adapter's callbacks to navigation, dialogs and intents, and attaches
 * scroll-to-load and swipe-to-refresh. Observers on the view model's LiveData streams (listings,
 * watch-list add and remove, two ad units) are attached in onResume and removed in onPause. A
 * listings success on alternate pages requests the standard ad unit, and placing that ad in turn
 * requests the bottom ad unit.
 */
package com.tallenix.tradesites.ui.listings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.extensions.adUnitId
import com.tallenix.tradesites.data.model.api.tallenix.framework.DSCRMeInventoryType
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdGroup
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListPageModel
import com.tallenix.tradesites.data.model.serializable.SerializableCategoryIDs
import com.tallenix.tradesites.data.model.serializable.SerializableListingModel
import com.tallenix.tradesites.data.model.serializable.SerializableWebListingElasticSearchCriterion
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.ContactUsBottomSheetDialog
import com.tallenix.tradesites.ui.view.ContactUsListener
import com.tallenix.tradesites.ui.view.RecyclerViewItemListener
import com.tallenix.tradesites.ui.view.WarrantyBadgeListener
import com.tallenix.tradesites.ui.view.WatchListButtonClickListener
import com.tallenix.tradesites.ui.view.ActionBottomSheetDialog
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialog
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialogViewModelImpl
import kotlinx.android.synthetic.main.fragment_list.*
import java.util.Hashtable
import java.util.LinkedList
import java.util.Queue
import javax.inject.Inject

class ListFragment : BaseFragment() {

    /**
     * Keys read from the arguments Bundle in onViewCreated. BASE_CATEGORY_ID,
     * IS_SEARCHING_ATTACHMENT, MANUFACTURER_NAME and SORT_ID are cast straight to non-null types
     * there, so callers must supply them with those types or the cast throws.
     */
    companion object Constants {
        const val CATEGORY_IDS = "categoryIDs"
        const val FACETED_ITEMS = "facetedItems"
        const val BASE_CATEGORY_ID = "baseCategoryId"
        const val IS_SEARCHING_ATTACHMENT = "isSearchingAttachment"
        const val MANUFACTURER_NAME = "manufacturerName"
        const val SORT_ID = "sortId"
        const val LAYOUT_MANAGER_STATE = "ListFragment.recycler.layout"
    }

    @Inject
    lateinit var environmentProvider: EnvironmentProvider
    /**
     * Set to "<total> RESULTS" on each successful load and put back on the toolbar in onResume; it
     * stays null until the first success, which shows an empty title.
     */
    private var fragmentTitle: String? = null
    private var snackbar: Snackbar? = null
    /**
     * Created once in setupListingsFragment and kept for the fragment's lifetime, so the rows
     * already loaded survive the view being rebuilt and a later resume.
     */
    private var adapter: ListFragmentAdapter? = null
    /**
     * Set to true when openBrowser launches a Custom Tab and cleared again in onResume once the
     * user returns.
     */
    private var customChromeTabOpen = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    /**
     * Built through the factory from BaseFragment and scoped to this fragment, so paging state
     * outlives the fragment's view.
     */
    internal val viewModel: ListFragmentViewModel by viewModels<ListFragmentViewModelImpl> { factory }

    override fun onStart() {
        super.onStart()

        // The first onStart builds the list. onResume builds it again each time, which attaches
        // the listeners again and replaces the scroll listener.
        if (needsSetUp) {
            setupListingsFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including a return from a detail screen, not only on first
        // display.
        firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.ListingsList)
        activity?.findViewById<MaterialToolbar>(R.id.tool_bar)?.apply {
            this.title = fragmentTitle ?: ""
        }

        // setObservers makes new observer lambdas each time it runs; the matching removal in
        // onPause stops every resume from adding one more set, which would handle each response
        // several times.
        setObservers()

        setupListingsFragment()

        // Loads page one only when no adapter exists yet or the adapter holds no listings, so
        // returning from another screen keeps the list as it was instead of reloading it.
        if (adapter == null || adapter?.hasListings()?.not() == true) {
            viewModel.requestFirstPage()
        }

        if (customChromeTabOpen) {
            customChromeTabOpen = false
        }
    }

    override fun onPause() {
        super.onPause()

        // Undoes setObservers, so responses that arrive while another screen is in front are not
        // handled here; the last value is delivered once the observers are attached again.
        removeObservers()

        activity?.findViewById<MaterialToolbar>(R.id.tool_bar)?.apply {
            // Puts the app title back while another screen is shown; onResume restores the result
            // count.
            this.title = this@ListFragment.context?.getString(R.string.app_title) ?: ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.apply {
            baseCategoryId = arguments?.get(BASE_CATEGORY_ID) as Int
            searchingAttachment = arguments?.get(IS_SEARCHING_ATTACHMENT) as Boolean
            manufacturerName = arguments?.get(MANUFACTURER_NAME) as String
            // The sort order goes through setSortOrder rather than a property, and, like the three
            // values above it, must be present in the arguments.
            setSortOrder(arguments?.get(SORT_ID) as Int)
        }
        // The faceted items, category IDs and manufacturer are optional and become null when the
        // arguments lack them.
        val incomingFacetedItems = if (arguments?.get(FACETED_ITEMS) != null) {
            arguments?.get(FACETED_ITEMS) as SerializableWebListingElasticSearchCriterion
        } else {
            null
        }
        val categoryIDs = if (arguments?.get(CATEGORY_IDS) != null) {
            arguments?.get(CATEGORY_IDS) as SerializableCategoryIDs
        } else {
            null
        }
        val manufacturerName = if (arguments?.get(MANUFACTURER_NAME) != null) {
            arguments?.get(MANUFACTURER_NAME) as String
        } else {
            null
        }
        // Criteria are assembled in a fixed order: incoming faceted items, then one Category
        // criterion, then an optional Manufacturer criterion. For example, incoming [Price],
        // category IDs ["12","34"] and manufacturer "X" give [Price, Category(12, 34),
        // Manufacturer(X)].
        val facetedItems = mutableListOf<WebListingElasticSearchCriterion>()
        incomingFacetedItems?.facetedItems?.let {
            if (it.isNotEmpty()) {
                facetedItems.addAll(it)
            }
        }
        facetedItems.add(WebListingElasticSearchCriterion().apply {
            name = "Category"
            val categoryIdList = categoryIDs?.categoryIDs
            // An empty ID list counts the same as none. When the app label matches none of the
            // names below, values keeps the default that WebListingElasticSearchCriterion gives
            // it.
            if (!categoryIdList.isNullOrEmpty()) {
                values = categoryIdList
            } else {
                // Without explicit categories, fall back to the inventory type of the current app
                when (requireContext().applicationInfo.loadLabel(requireContext().packageManager).toString()) {
                    "TractorHouse", "debug_TractorHouse" -> {
                        values = listOf("${DSCRMeInventoryType.AGRICULTURAL_EQUIPMENT.typeID}")
                    }
                    "Controller", "debug_Controller" -> {
                        values = listOf("${DSCRMeInventoryType.AIRCRAFT.typeID}")
                    }
                    "MachineryTrader", "debug_MachineryTrader" -> {
                        values = listOf("${DSCRMeInventoryType.CONSTRUCTION_EQUIPMENT.typeID}")
                    }
                    "RVUniverse", "debug_RVUniverse" -> {
                        values = listOf("${DSCRMeInventoryType.RECREATIONAL_VEHICLES.typeID}")
                    }
                    "TruckPaper", "debug_TruckPaper" -> {
                        values = listOf("${DSCRMeInventoryType.TRUCKS.typeID}")
                    }
                }
            }
        })

        // Added only when the name is non-null and non-empty, which is what makes the !! below
        // hold.
        if (manufacturerName.isNullOrEmpty().not()) {
            facetedItems.add(WebListingElasticSearchCriterion().apply {
                name = "Manufacturer"
                values = listOf(manufacturerName!!)
            })
        }

        // Replaces the view model's criteria wholesale each time the view is created.
        viewModel.facetedItemsList = facetedItems
    }

    /**
     * Maps isAttachment onto the analytics listing type used by several of the log calls below.
     */
    internal fun ListingModel.listingType(): FirebaseEventHelper.ListingType {
        return when (isAttachment) {
            true -> FirebaseEventHelper.ListingType.Attacment
            false -> FirebaseEventHelper.ListingType.Listing
        }
    }

    /**
     * FIFO of (listingID, adapterPosition) pairs, one pushed per watch-list request and popped by
     * the add and remove observers. Each response takes the head of the queue, so pairs line up
     * with responses only if responses arrive in the order the requests were made.
     */
    private val listingsToUpdate: Queue<Pair<Long, Int>> = LinkedList()
    /**
     * Stays true until the first setup, so onStart runs setupListingsFragment only once.
     */
    private var needsSetUp: Boolean = true

    private fun setupListingsFragment() {
        needsSetUp = false

        // StateRestorationPolicy.ALLOW lets the RecyclerView apply its saved layout state as soon
        // as the adapter is attached.
        if (adapter == null) {
            adapter = ListFragmentAdapter(firebaseEventHelper)
            adapter?.apply {
                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
            }
        }
        adapter?.apply {
            this.setItemClickListener(object : RecyclerViewItemListener {
                // Read from MainActivity on each access, so the fragment must be hosted by
                // MainActivity or this cast throws; the watch-list, close-button and site-name
                // code all rely on that cast.
                override val siteName: SiteNames
                    get() = (activity as MainActivity).getSiteName()

                override fun onItemSelected(listingId: Long, displayGroup: String) {
                    findNavController().navigate(
                        ListFragmentDirections.tabbedNavigationActionDetails(
                            listingId = listingId,
                            displayGroup = displayGroup
                        )
                    )
                }
            })

            this.setContactUsListener(object : ContactUsListener {
                override fun contactUsClicked(listing: ListingModel) {
                    displayContactUsOptions(listing)
                }

                // checkAvailability, videoChat and checkWarranty all log EventType.Email, then
                // navigate with a serializable copy of the listing built for the navigation
                // arguments.
                override fun checkAvailability(listingModel: ListingModel) {
                    val serializableListing = SerializableListingModel(listingModel)
                    val action = ListFragmentDirections.tabbedNavigationActionCheckAvailability(serializableListing)
                    firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingModel.listingType())
                    findNavController().navigate(action)
                }

                override fun videoChat(listingModel: ListingModel) {
                    val serializableListing = SerializableListingModel(listingModel)
                    val action = ListFragmentDirections.tabbedNavigationActionVideoChat(serializableListing)
                    firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingModel.listingType())
                    findNavController().navigate(action)
                }

                // The click is logged as soon as the number is tapped, before the user confirms in
                // the bottom sheet. The runnable places the call directly when CALL_PHONE is
                // granted; otherwise it requests the permission with request code 1, and that tap
                // places no call.
                override fun makePhoneCall(listingID: Long, phoneNumber: String, formattedNumber: String) {
                    viewModel.logPhoneClick(listingID, phoneNumber, "Retail Phone")
                    val runnablePhoneNumber = Runnable {
                        val uri = Uri.parse("tel:$phoneNumber")
                        val callIntent = Intent(Intent.ACTION_CALL, uri)
                        if (context != null && ContextCompat.checkSelfPermission(context!!, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(callIntent)
                        } else {
                            requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 1)
                        }
                    }
                    val fragment = ActionBottomSheetDialog.create(formattedNumber, runnablePhoneNumber)
                    fragment.show(parentFragmentManager, ActionBottomSheetDialog.TAG)
                }

                // Opens with a plain ACTION_VIEW intent, whereas rental and lease links go through
                // openBrowser into a Custom Tab.
                override fun navigateToURL(url: String) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    activity?.startActivity(intent)
                }
            })

            this.setWatchListClickListener(object : WatchListButtonClickListener {
                // When the user is logged out, nothing is queued or sent and the user is taken to
                // the login screen.
                override fun addToWatchList(listingID: Long, adapterPosition: Int) {
                    val isLoggedIn = (activity as MainActivity).loggedIn()

                    if (isLoggedIn) {
                        listingsToUpdate.add(Pair(listingID, adapterPosition))
                        viewModel.addToWatchList(listingID)
                        // Finds the listing by its ID; ad rows shift adapter positions.
                        val listing = viewModel.listings.value?.resource?.data?.listings?.find { it.listingID == listingID }

                        // The !! requires the listing to be in the currently loaded page model;
                        // the lookup above returns null for an ID that is not there.
                        val listingType = if (listing!!.isAttachment) FirebaseEventHelper.ListingType.Attacment else FirebaseEventHelper.ListingType.Listing
                        firebaseEventHelper.log(FirebaseEventHelper.EventType.Watchlist, listingType)
                    } else {
                        findNavController().navigate(R.id.dest_login)
                    }
                }

                override fun removeFromWatchList(listingID: Long, adapterPosition: Int) {
                    val isLoggedIn = (activity as MainActivity).loggedIn()

                    if (isLoggedIn) {
                        // Uses the same queue as the add path, so mixed add and remove requests
                        // share one order.
                        listingsToUpdate.add(Pair(listingID, adapterPosition))
                        viewModel.removeFromWatchList(listingID)
                    } else {
                        findNavController().navigate(R.id.dest_login)
                    }
                }
            })
            this.setRentalLeaseListener { url ->
                openBrowser(url)
            }

            // The dialog receives the listing id, the fixed currency "USD" and a view model scoped
            // to this fragment; when the fragment has no context, nothing is shown.
            this.setOpenBuyersPremium { id ->
                BuyersPremiumDialog(context ?: return@setOpenBuyersPremium, id, "USD", viewModel = viewModels<BuyersPremiumDialogViewModelImpl> { factory }.value).apply {
                    window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
                }.show()
            }

            this.setEnvironment(environmentProvider.environment)

            this.setWarrantyBadgeListener(object : WarrantyBadgeListener {
                override fun checkWarranty(listingModel: ListingModel) {
                    val serializableListing = SerializableListingModel(listingModel)
                    val action = ListFragmentDirections.tabbedNavigationActionSendMessageFragment(serializableListing)
                    firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingModel.listingType())
                    findNavController().navigate(action)
                }
            })
        }

        // The layout manager is set only once, so re-running setup on resume keeps its scroll
        // state.
        if (recycler_view.layoutManager == null) {
            recycler_view.layoutManager = LinearLayoutManager(context)
        }

        recycler_view.adapter = adapter

        // Clearing first keeps exactly one scroll listener even though setup runs on every resume.
        recycler_view.clearOnScrollListeners()
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val scrollOffset = recyclerView.computeVerticalScrollOffset()
                val scrollExtent = recyclerView.computeVerticalScrollExtent()
                val scrollRange = recyclerView.computeVerticalScrollRange()

                // For example, offset 800, range 2000 and extent 1000 give 100*800/1000 = 80,
                // which requests the next page. The request repeats on every scroll event past the
                // threshold. When the content fits on screen, the divisor is 0: offset 0 gives
                // NaN, which fails the check.
                val percentage = 100.0 * scrollOffset / (scrollRange - scrollExtent)

                // Load the next page once the list is scrolled at least 80% down
                if (percentage >= 80.0) {
                    viewModel.requestNextPage()
                }
            }
        })

        // Emptying the recycled view pool and the adapter before reloading makes page one start
        // from an empty list.
        swipeContainer.setOnRefreshListener {
            val viewPool = recycler_view.recycledViewPool
            viewPool.clear()
            this.adapter?.clear()
            this.viewModel.requestFirstPage()
        }

        // Hands the view model a way to resolve a theme attribute to a string. It reads one
        // attribute, recycles the TypedArray, and returns "" when there is no context or the
        // attribute has no string value.
        viewModel.styledAttributes = (object : StyledAttributes {
            override fun getString(attributeID: Int): String {
                return context?.obtainStyledAttributes(intArrayOf(attributeID))?.let { array ->
                    array.getString(0).also {
                        array.recycle()
                    }
                }.orEmpty()
            }
        })

        button_filter.apply {
            this.setOnClickListener {
                // allowFilterNavigation is false while a page is loading; the !! on the page model
                // needs a loaded result, which a prior SUCCESS provides.
                if (allowFilterNavigation) {
                    val action = ListFragmentDirections.tabbedNavigationActionFilter(
                        pageModel = viewModel.listings.value?.resource?.data!!,
                        baseCategoryIDs = SerializableCategoryIDs(listOf(viewModel.baseCategoryId.toString())),
                        isSearchingAttachment = viewModel.searchingAttachment,
                        manufacturerName = viewModel.manufacturerName,
                        sortId = viewModel.sortOrder
                    )
                    findNavController().navigate(action)
                }
            }
        }
    }

    private fun setObservers() {
        viewModel.listings.observe(this) { resource ->
            when (resource.state) {
                StatefulResource.State.SUCCESS -> {
                    // A total of 42 gives the title "42 RESULTS"; the !! requires the success
                    // payload to carry a total.
                    fragmentTitle = "${resource.resource?.data?.total!!} RESULTS"
                    activity?.findViewById<MaterialToolbar>(R.id.tool_bar)?.apply {
                        this.title = fragmentTitle
                    }
                    val adapterListings = mutableListOf<Any>()
                    adapterListings.addAll(resource.resource?.data?.listings!!)
                    // The "ProgressBarToken" string is appended as an extra row after the listings
                    // while the view model reports more pages.
                    if (viewModel.hasMoreData) {
                        adapterListings.add("ProgressBarToken")
                    }
                    adapter?.updateRecyclerViewList(adapterListings)
                    swipeContainer.isRefreshing = false
                    allowFilterNavigation = true
                    // Requests ads on alternate pages: page 1 gives (1-1)%2 = 0 and requests, page
                    // 2 gives 1 and skips, page 3 requests again. The identity check stops an
                    // observer attached again on resume from requesting for the same resource
                    // object twice.
                    if ((viewModel.page - 1) % 2 == 0 && resource !== adRequestedListingsResource) {
                        adRequestedListingsResource = resource
                        viewModel.getAdUnit(DoubleClickAdGroup.StandardListings)
                    }
                    button_filter.isEnabled = true
                }
                StatefulResource.State.LOADING -> {
                    allowFilterNavigation = false
                    // Only while page 0 is loading is the whole list replaced by a single progress
                    // row; later pages keep their existing rows.
                    if (viewModel.page == 0) {
                        adapter?.updateRecyclerViewList(listOf("ProgressBarToken"))
                    }
                    button_filter.isEnabled = false
                }
                else -> {
                    // On failure the list is emptied and the refresh spinner stopped; the message
                    // text is parsed with toInt and used as a string resource ID for the snackbar.
                    adapter?.updateRecyclerViewList(emptyList<Any>())
                    swipeContainer.isRefreshing = false
                    snackbar = resource.message?.let {
                        Snackbar.make(
                            recycler_view,
                            it.toInt(), Snackbar.LENGTH_LONG
                        )
                    }
                    snackbar?.show()
                    button_filter.isEnabled = true
                }
            }
        }

        viewModel.addResponse.observe(this) { resource ->
            when (resource.state) {
                StatefulResource.State.SUCCESS -> {
                    // On success the head pair is popped, the view model's copy of that listing is
                    // marked as watched, and only that adapter position is redrawn.
                    if (listingsToUpdate.isNotEmpty()) {
                        val pair = listingsToUpdate.remove()
                        viewModel.updateWatchListStatus(pair.first, true)
                        recycler_view.adapter.apply {
                            val adapter = recycler_view.adapter as ListFragmentAdapter
                            adapter.notifyItemChanged(pair.second)
                        }
                    }
                }
                StatefulResource.State.LOADING -> {
                }
                else -> {
                    // On failure the head pair is dropped without changing status; here the
                    // snackbar appears only when a pair was queued, unlike the remove observer,
                    // which always shows it.
                    if (listingsToUpdate.isNotEmpty()) {
                        listingsToUpdate.remove()
                        snackbar = resource.message?.let {
                            Snackbar.make(
                                recycler_view,
                                it.toInt(),
                                Snackbar.LENGTH_LONG
                            )
                        }
                        snackbar?.show()
                    }
                }
            }
        }

        viewModel.removeResponse.observe(this) { resource ->
            when (resource.state) {
                StatefulResource.State.SUCCESS -> {
                    if (listingsToUpdate.isNotEmpty()) {
                        val pair = listingsToUpdate.remove()
                        viewModel.updateWatchListStatus(pair.first, false)
                        recycler_view.adapter.apply {
                            val adapter = recycler_view.adapter as ListFragmentAdapter
                            adapter.notifyItemChanged(pair.second)
                        }
                    }
                }
                StatefulResource.State.LOADING -> {
                }
                else -> {
                    // The pair is dropped even without a message, and the snackbar below shows
                    // whenever the response carries a message.
                    if (listingsToUpdate.isNotEmpty()) {
                        listingsToUpdate.remove()
                    }
                    snackbar = resource.message?.let {
                        Snackbar.make(
                            recycler_view,
                            it.toInt(),
                            Snackbar.LENGTH_LONG
                        )
                    }
                    snackbar?.show()
                }
            }
        }

        viewModel.standardListingsAdUnit.observe(this) { resource ->
            when (resource.state) {
                StatefulResource.State.SUCCESS -> {
                    // The identity check keeps a re-attached observer from placing the same ad
                    // again. Placing the standard ad is what requests the bottom ad unit, so the
                    // bottom ad always follows a placed standard ad.
                    if (resource !== placedStandardAdResource) {
                        placedStandardAdResource = resource
                        val standardListingsAd = resource.data?.let { getAd(it) }
                        standardListingsAd?.let {
                            adapter?.placeAd(it)
                            viewModel.getAdUnit(DoubleClickAdGroup.Listings_Bottom)
                        }
                    }
                }
                else -> {
                }
            }
        }

        viewModel.listingsBottomAdUnit.observe(this) { resource ->
            when (resource.state) {
                StatefulResource.State.SUCCESS -> {
                    // Same identity guard as the standard ad, so each bottom ad resource is placed
                    // once.
                    if (resource !== placedBottomAdResource) {
                        placedBottomAdResource = resource
                        val listingsBottomAd = resource.data?.let { getAd(it) }
                        listingsBottomAd?.let {
                            adapter?.placeAd(it)
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun removeObservers() {
        viewModel.listings.removeObservers(this)
        viewModel.addResponse.removeObservers(this)
        viewModel.removeResponse.removeObservers(this)
        viewModel.standardListingsAdUnit.removeObservers(this)
        viewModel.listingsBottomAdUnit.removeObservers(this)
    }

    /**
     * Cleared while listings are loading and set again on success, to gate the filter button's
     * navigation.
     */
    private var allowFilterNavigation = true
    // The last values acted on, so an observer attached again on resume skips the value it
    // already handled.
    private var adRequestedListingsResource: StatefulResource<TradeSiteListPageModel>? = null
    private var placedStandardAdResource: StatefulResource<DoubleClickAdUnit>? = null
    private var placedBottomAdResource: StatefulResource<DoubleClickAdUnit>? = null

    internal fun displayContactUsOptions(listing: ListingModel) {
        // Collects up to three contact actions keyed "Text", "Messenger" and "WhatsApp", each
        // added only when the listing has the matching non-empty field. Two or more actions open a
        // bottom sheet, with null passed for any that are missing; exactly one runs at once; none
        // does nothing.
        val actionsHash = Hashtable<String, Runnable>()

        if (listing.callStatPhoneNumber.isNullOrEmpty().not()) {
            val phoneNumber = listing.callStatPhoneNumber
            val runnable = Runnable {
                viewModel.logPhoneClick(listing.listingID, phoneNumber ?: "", "Retail Text Phone")
                val smsIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("sms:$phoneNumber")
                )
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Text, listing.listingType())
                // The message is prefilled with year, manufacturer, model and the listing's
                // website URL from getTextMessageBody.
                smsIntent.putExtra("sms_body", getTextMessageBody(listing))
                startActivity(smsIntent)
            }
            actionsHash["Text"] = runnable
        }

        if (listing.fbMessengerURL.isNullOrEmpty().not()) {
            val fbURL = listing.fbMessengerURL
            val fbMessengerURL = listing.fbMessengerURL ?: ""
            val fbPhoneNumber = fbMessengerURL.replace("https://m.me/", "")
            val runnable = Runnable {
                viewModel.logPhoneClick(listing.listingID, fbPhoneNumber, "Facebook Messaging")
                val fbMessengerIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(fbURL)
                )

                firebaseEventHelper.log(FirebaseEventHelper.EventType.Messenger, listing.listingType())
                startActivity(fbMessengerIntent)
            }
            actionsHash["Messenger"] = runnable
        }

        if (listing.whatsAppURL.isNullOrEmpty().not()) {
            val whatsAppURL = listing.whatsAppURL ?: ""
            val whatsAppPhoneNumber = whatsAppURL.replace("https://wa.me/", "+").replaceAfterLast('?', "").replace("?", "")
            val runnable = Runnable {
                viewModel.logPhoneClick(listing.listingID, whatsAppPhoneNumber, "WhatsApp Text Phone")
                val fbMessengerIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(whatsAppURL)
                )

                firebaseEventHelper.log(FirebaseEventHelper.EventType.Whatsapp, listing.listingType())
                startActivity(fbMessengerIntent)
            }
            actionsHash["WhatsApp"] = runnable
        }

        when {
            actionsHash.size > 1 -> {
                val textAction = actionsHash["Text"]
                val whatsAppAction = actionsHash["WhatsApp"]
                val facebookAction = actionsHash["Messenger"]
                val fragment = ContactUsBottomSheetDialog.create(
                    textAction,
                    whatsAppAction,
                    facebookAction
                )
                fragment.show(parentFragmentManager, ContactUsBottomSheetDialog.TAG)
            }
            actionsHash.size == 1 -> {
                // Hashtable has no defined order, but with a single entry the first key is the
                // only key.
                val firstKey = actionsHash.keys.toTypedArray()[0]
                actionsHash[firstKey]?.run()
            }
        }
    }

    private fun getTextMessageBody(listing: ListingModel): String {
        return "I have a question about the ${listing.year} ${listing.manufacturer} ${listing.model} ${listing.websiteURL}"
    }

    /**
     * Builds an ad view for the adapter to place. It starts at 1x1, loads the request at once and
     * switches to SMART_BANNER after a successful load. A failure is only logged, and the returned
     * view is still placed.
     */
    private fun getAd(doubleClickAdUnit: DoubleClickAdUnit): PublisherAdView {
        val adView = PublisherAdView(context)
        adView.setAdSizes(AdSize(1, 1))
        adView.adUnitId = doubleClickAdUnit.adUnitId()

        val adRequest = PublisherAdRequest.Builder()
        // Custom targeting keys from the view model are added only when the unit's categoryID is
        // above 0; a null categoryID counts as 0 and sends an untargeted request.
        if ((doubleClickAdUnit.categoryID ?: 0) > 0) {
            viewModel.targetingKeys.forEach { pair ->
                adRequest.addCustomTargeting(pair.first, pair.second)
            }
        }

        adView.loadAd(adRequest.build())
        adView.visibility = View.VISIBLE

        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                adView.setAdSizes(AdSize.SMART_BANNER)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                Log.e("Banner Ad Msg", "Error - " + adError.message)
            }
        }

        val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Wrap-content size, centred horizontally within a FrameLayout parent.
        params.gravity = Gravity.CENTER_HORIZONTAL

        adView.layoutParams = params
        return adView
    }

    /**
     * Opens the URL in a Custom Tab with the primary-colour toolbar, a "Done" close icon drawn by
     * MainActivity, a share item and zoom animations in both directions. It sets
     * customChromeTabOpen, which onResume clears.
     */
    private fun openBrowser(url: String) {
        customChromeTabOpen = true
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorPrimary
            )
        )
        builder.setCloseButtonIcon((activity as MainActivity).textAsBitMap("Done", 20, 20))
        builder.addDefaultShareMenuItem()
        builder.setStartAnimations(requireContext(), R.anim.zoom_center_in, R.anim.zoom_center_out)
        builder.setExitAnimations(requireContext(), R.anim.zoom_center_in, R.anim.zoom_center_out)
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(requireContext(), Uri.parse(url))
    }
}
