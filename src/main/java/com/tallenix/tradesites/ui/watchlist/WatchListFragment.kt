/*
 * Shows the signed-in user's saved listings in a paged RecyclerView and handles what each row can
 * trigger: opening details, contacting the seller, warranty checks, removal and browser links.
 * onCreate registers the LiveData observers once, and each onResume rebuilds the adapter's
 * listeners, rebinds the list and asks the view model for the first page when nothing is loaded
 * yet. Page results pass from the view model's listings LiveData into the adapter, with a
 * "ProgressBarToken" string marking a loading row. A removal puts the row's adapter position into
 * indicesToUpdate before the request, and the removeResponse observer takes positions back out in
 * the same first-in order, so responses must arrive in request order.
 */
package com.tallenix.tradesites.ui.watchlist

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.serializable.SerializableListingModel
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.ActionBottomSheetDialog
import com.tallenix.tradesites.ui.view.ContactUsBottomSheetDialog
import com.tallenix.tradesites.ui.view.ContactUsListener
import com.tallenix.tradesites.ui.view.RecyclerViewItemListener
import com.tallenix.tradesites.ui.view.WarrantyBadgeListener
import com.tallenix.tradesites.ui.view.WatchListButtonClickListener
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialog
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialogViewModelImpl
import java.util.Hashtable
import java.util.LinkedList
import java.util.Queue
import javax.inject.Inject

class WatchListFragment : BaseFragment() {

    @Inject lateinit var environmentProvider: EnvironmentProvider
    @Inject lateinit var encryptedSharedPreferences: EncryptedSharedPreferences

    /**
     * Created lazily through the factory from BaseFragment; the view model is scoped to this
     * fragment, so it outlives view recreation while the fragment stays on the back stack.
     */
    private val viewModelDelegate = viewModels<WatchListFragmentViewModelImpl> { factory }

    internal val viewModel: WatchListFragmentViewModel
        get() = viewModelDelegate.value

    private var needsSetUp = true

    private var adapter: WatchListFragmentAdapter? = null

    private var snackbar: Snackbar? = null
    /**
     * Adapter positions of rows whose removal request has not yet been answered, oldest first;
     * filled in removeFromWatchList and drained by the removeResponse observer.
     */
    private val indicesToUpdate: Queue<Int> = LinkedList()

    /**
     * Set by openBrowser and cleared on the next onResume, which is when the user comes back from
     * the Custom Tab.
     */
    private var customChromeTabOpen = false


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Leave this screen when the login flow reports that it was not completed
        with(findNavController().currentBackStackEntry!!) {
            savedStateHandle.getLiveData<Boolean>("LOGIN_SUCCESSFUL").observe(this) {
                if (!it) {
                    requireActivity().onBackPressed()
                }
            }
        }
        // Observers are bound to the fragment's own lifecycle here rather than to the view, so
        // they are registered once per fragment instance and keep working across view rebuilds.
        setObservers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_watch_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or non-positive stored id counts as signed out; the login screen then reports
        // back through the LOGIN_SUCCESSFUL entry watched in onCreate.
        val authId = encryptedSharedPreferences.decryptedCentralUserAuthId
        if (authId == null || authId <= 0) {
            findNavController().navigate(R.id.dest_login)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
            // The view event is logged on every resume, including returns from details, dialogs
            // and the browser.
            firebaseEventHelper.logViewEvent(viewType = FirebaseEventHelper.ViewType.WatchList)
            setupWatchListsFragment()
            activity?.findViewById<MaterialToolbar>(R.id.tool_bar)?.apply {
                title = "MY SAVED LISTINGS"
            }
            // Null (no adapter) and false both lead to a first-page request, so an already filled
            // list is kept when returning from another screen.
            val hasAdapterListings = adapter?.hasListings()
            if (hasAdapterListings != true) {
                viewModel.requestFirstPage()
            }
            if(customChromeTabOpen) {
                customChromeTabOpen = false

            }

    }

    override fun onPause() {
        super.onPause()
        // Restores the shared toolbar title that onResume replaced, since the toolbar belongs to
        // the activity.
        activity?.findViewById<MaterialToolbar>(R.id.tool_bar)?.apply {
            title = this@WatchListFragment.getContext()?.getString(R.string.app_title)
        }
    }

    /**
     * The when on a non-null Boolean is exhaustive, so each listing maps to exactly one of the two
     * types.
     */
    internal fun listingType(listingModel: ListingModel): FirebaseEventHelper.ListingType {
        return when (listingModel.isAttachment) {
            true -> FirebaseEventHelper.ListingType.Attacment
            false -> FirebaseEventHelper.ListingType.Listing
        }
    }

    /**
     * Runs on every resume. The adapter is created only once and reused, but its listeners,
     * environment and the RecyclerView binding are assigned again each time. ALLOW lets the
     * RecyclerView restore its saved scroll position as soon as the adapter is set.
     */
    private fun setupWatchListsFragment() {
        needsSetUp = false
        if (adapter == null) {
            adapter = WatchListFragmentAdapter(firebaseEventHelper = firebaseEventHelper)
            adapter?.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
        }

        val adapter = adapter

        adapter?.itemClickListener = (
            object : RecyclerViewItemListener {
                override val siteName: SiteNames get() {
                    // The cast throws ClassCastException if the fragment is hosted by an activity
                    // other than MainActivity.
                    return (this@WatchListFragment.activity as MainActivity).getSiteName()
                }

                override fun onItemSelected(listingID: Long, displayGroup: String) {
                    // Passes the listing id and display group as arguments of the generated
                    // navigation action to the details screen.
                    val action = WatchListFragmentDirections.watchlistTabNavigationActionDetails(listingID, displayGroup)
                    findNavController().navigate(action)
                }
            }
        )

        adapter?.contactUsListener = (object: ContactUsListener {
            override fun contactUsClicked(listing: ListingModel) {
                displayContactUsOptions(listing)
            }

            override fun checkAvailability(listingModel: ListingModel) {
                // ListingModel is wrapped in SerializableListingModel so it can be passed as a
                // navigation argument.
                val listing = SerializableListingModel(listingModel)
                val action = WatchListFragmentDirections.watchlistTabNavigationActionCheckAvailability(listing)
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType(listingModel))
                findNavController().navigate(action)
            }

            override fun videoChat(listingModel: ListingModel) {
                val listing = SerializableListingModel(listingModel)
                val action = WatchListFragmentDirections.tabbedNavigationActionVideoChat(listing)
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType(listingModel))
                findNavController().navigate(action)
            }


            override fun makePhoneCall(listingID: Long, phoneNumber: String, formattedNumber: String) {
                // The click is logged when the number is tapped, before the user confirms in the
                // sheet.
                viewModel.logPhoneClick(listingID, phoneNumber, "Retail Phone")
                // The runnable is handed to ActionBottomSheetDialog. When it runs, it starts
                // ACTION_CALL directly if CALL_PHONE is already granted; otherwise it asks for the
                // permission with request code 1 and places no call.
                val run = Runnable {
                    val call = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber"))
                    val context = this@WatchListFragment.context
                    if (context != null && ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.CALL_PHONE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        startActivity(call)
                    } else {
                        requestPermissions(
                            arrayOf(Manifest.permission.CALL_PHONE),
                            1
                        )
                    }
                }
                ActionBottomSheetDialog
                    .create(formattedNumber, run)
                    .show(parentFragmentManager, ActionBottomSheetDialog.TAG)
            }

            // Opens the URL with a plain ACTION_VIEW intent and the system's chosen handler,
            // unlike openBrowser, which forces a Custom Tab.
            override fun navigateToURL(url: String) {
                val browse = Intent(Intent.ACTION_VIEW)
                browse.data = Uri.parse(url)
                startActivity(browse)
            }
        })

        adapter?.warrantyBadgeListener = (object : WarrantyBadgeListener {

            override fun checkWarranty(listingModel: ListingModel) {
                val listing = SerializableListingModel(listingModel)
                val action = WatchListFragmentDirections.watchlistTabNavigationActionSendMessageFragment(listing)
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType(listingModel))
                findNavController().navigate(action)
            }
        })

        adapter?.watchListClickListener = (object: WatchListButtonClickListener {

            override fun addToWatchList(listingID: Long, adapterPosition: Int) {
                // Looks the listing up in the currently loaded LiveData value and takes the last
                // match for the id. If no listing matches, the run branch throws
                // NullPointerException.
                val listing = viewModel.listings.value?.resource?.data?.listings?.lastOrNull { it.listingID == listingID }
                listing?.also {
                    val eventType = if (it.isAttachment) FirebaseEventHelper.ListingType.Attacment else FirebaseEventHelper.ListingType.Listing
                    firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, eventType)
                } ?: run {
                    throw NullPointerException()
                }
            }

            override fun removeFromWatchList(listingID: Long, adapterPosition: Int) {
                // The position is queued before the request is sent, so the response observer can
                // tell which row the answer belongs to.
                indicesToUpdate.add(adapterPosition)
                viewModel.removeFromWatchList(listingID)
            }

        })

        adapter?.rentalLeaseListener = { url: String ->
            openBrowser(url)
        }
        // The dialog's view model comes from a viewModels delegate scoped to this fragment, and
        // the currency passed is always "USD". No dialog is created when the fragment has no
        // context.
        adapter?.openBuyersPremium = { listingId: Long ->
            val viewModel by viewModels<BuyersPremiumDialogViewModelImpl> { factory }
            val dialog = context?.let { BuyersPremiumDialog(it, listingId = listingId, currencyCode = "USD", viewModel = viewModel) }
            dialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
            dialog?.show()
        }
        adapter?.environment = environmentProvider.environment

        val recyclerView = this@WatchListFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)

        // A layout manager is created only on the first pass, so later resumes keep the existing
        // one and its scroll state.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(context)
        }
        recyclerView.adapter = this@WatchListFragment.adapter

        // Requests the next page once the scroll offset reaches 80% of the scrollable distance
        // (range minus extent). For example, with offset 800, extent 1000 and range 2000, the
        // value is 100 × 800 / 1000 = 80, which triggers a request. It fires on every scroll
        // callback past that point. If the content fits on screen, range − extent is 0, and an
        // offset of 0 gives NaN, which fails the comparison.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Load the next page once 80% of the scrollable range has been passed
                val currentPosition = recyclerView.computeVerticalScrollOffset()
                val extent = recyclerView.computeVerticalScrollExtent()
                val range = recyclerView.computeVerticalScrollRange()
                val percentage = (100.0 * currentPosition / (range - extent))
                if (percentage >= 80.0) {
                    viewModel.requestNextPage()
                }
            }
        })

        // Clearing the recycled view pool and the adapter before reloading drops stale rows. The
        // spinner is switched off only when the listings observer later receives SUCCESS.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {

                val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
                recyclerView.recycledViewPool.clear()

                this@WatchListFragment.adapter?.clear()
                viewModel.requestFirstPage()
            }
        })

        // Lets the view model resolve a theme attribute to a string without holding a Context. The
        // TypedArray is recycled after reading, and an empty string is returned when there is no
        // context or the attribute has no string value.
        viewModel.styledAttributes = (object: StyledAttributes {
            override fun getString(int: Int): String {
                val attributes = context?.obtainStyledAttributes(intArrayOf(int))
                val value = attributes?.getString(0)
                attributes?.recycle()
                return value ?: ""
            }
        })

    }

    private fun setObservers() {

        // Every emission first dismisses the snackbar from an earlier error, so an old message
        // never stays over fresh data.
        viewModel.listings.observe(this) {
            snackbar?.dismiss()
            when (it.state) {

                StatefulResource.State.LOADING -> {
                    // Only the first page replaces the whole list with a lone progress row; later
                    // pages keep the rows already shown.
                    if (viewModel.page == 0) {
                        adapter?.updateRecyclerViewList(mutableListOf("ProgressBarToken"))
                    }
                }

                StatefulResource.State.SUCCESS -> {
                    val resourceList = mutableListOf<Any>()
                    // A SUCCESS without listing data throws. The list is rebuilt from the complete
                    // listings value, not appended to.
                    resourceList.addAll(it.resource?.data?.listings ?: throw NullPointerException())
                    // When more pages exist, the token adds a trailing progress row. For example,
                    // 3 listings with hasMoreData true give a 4-item list whose last item is the
                    // token.
                    if (viewModel.hasMoreData) {
                        resourceList.add("ProgressBarToken")
                    }
                    adapter?.updateRecyclerViewList(resourceList)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).run { this.isRefreshing = false }
                }

                StatefulResource.State.ERROR -> {
                    // The snackbar is built and shown only when the resource carries a message;
                    // the same holds for the two error states below.
                    snackbar = it.message?.let { message ->
                        Snackbar.make(
                            requireView().findViewById<RecyclerView>(R.id.recycler_view),
                            message,
                            Snackbar.LENGTH_LONG
                        )
                    }
                    snackbar?.show()
                }

                StatefulResource.State.ERROR_NETWORK -> {
                    snackbar = it.message?.let { message ->
                        Snackbar.make(
                            requireView().findViewById<RecyclerView>(R.id.recycler_view),
                            message,
                            Snackbar.LENGTH_LONG
                        )
                    }
                    snackbar?.show()
                }

                StatefulResource.State.ERROR_API -> {
                    snackbar = it.message?.let { message ->
                        Snackbar.make(
                            requireView().findViewById<RecyclerView>(R.id.recycler_view),
                            message,
                            Snackbar.LENGTH_LONG
                        )
                    }
                    snackbar?.show()
                }
            }
        }

        viewModel.removeResponse.observe(this) {
            when (it.state) {

                StatefulResource.State.LOADING -> {
                }

                // Each SUCCESS consumes exactly one queued position; a SUCCESS with an empty queue
                // changes nothing.
                StatefulResource.State.SUCCESS -> {
                    if (indicesToUpdate.isNotEmpty()) {
                        // Example: with the queue [5, 2, 7], removing 5 remaps the rest to [2, 6],
                        // because 7 sat after the removed row while 2 sat before it.
                        val index = indicesToUpdate.remove()
                        // Later queued positions move up by one once this row is gone.
                        val remaining = indicesToUpdate.map { position -> if (position > index) position - 1 else position }
                        indicesToUpdate.clear()
                        indicesToUpdate.addAll(remaining)
                        // The view model's data is updated before the adapter row is removed,
                        // keeping both at the same index.
                        viewModel.listingRemoved(index)
                        requireView().findViewById<RecyclerView>(R.id.recycler_view).also {
                            (it.adapter as WatchListFragmentAdapter).run {
                                itemRemoved(index)
                            }
                        }
                    }
                }

                else -> {
                    // Any failure state drops the oldest queued position without touching the
                    // list, so the row stays visible and the message explains why.
                    if (indicesToUpdate.isNotEmpty()) {
                        indicesToUpdate.remove()
                        snackbar = it.message?.let { message ->
                            Snackbar.make(
                                requireView().findViewById<RecyclerView>(R.id.recycler_view),
                                message,
                                Snackbar.LENGTH_LONG
                            )
                        }
                        snackbar?.show()
                    }
                }
            }

        }

    }

    /**
     * Collects one runnable per available channel under the keys "Text", "Messenger" and
     * "WhatsApp". With two or more, the user chooses in ContactUsBottomSheetDialog, which receives
     * null for any absent channel. With exactly one, that action runs at once. With none, nothing
     * happens.
     */
    internal fun displayContactUsOptions(listing: ListingModel) {

        val contactUsOptions = Hashtable<String, Runnable>()

        listing.callStatPhoneNumber.let { phoneNumber ->
            if (!phoneNumber.isNullOrEmpty()) {
                // Opens the SMS app through an sms: URI rather than sending anything itself; the
                // Text log event fires just before the activity starts.
                contactUsOptions["Text"] = Runnable {
                    viewModel.logPhoneClick(
                        listing.listingID,
                        phoneNumber ?: "",
                        "Retail Text Phone"
                    )
                    val call = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("sms:$phoneNumber")
                    )
                    firebaseEventHelper.log(
                        FirebaseEventHelper.EventType.Text,
                        listingType(listing)
                    )
                    startActivity(call)
                }
            }
        }

        listing.fbMessengerURL.let { fbUrl ->
            if (!fbUrl.isNullOrEmpty()) {
                val fbPhoneNumber = (fbUrl ?: "").replace("https://m.me/", "")
                contactUsOptions["Messenger"] = Runnable {
                    viewModel.logPhoneClick(listing.listingID, fbPhoneNumber, "Facebook Messaging")
                    val call = Intent(Intent.ACTION_VIEW, Uri.parse(fbUrl))
                    firebaseEventHelper.log(FirebaseEventHelper.EventType.Messenger, listingType(listing))
                    startActivity(call)
                }
            }
        }

        listing.whatsAppURL.let { whatsAppUrl ->
            if (!whatsAppUrl.isNullOrEmpty()) {
                // Turn the wa.me link into an international number without its query part
                val whatsAppPhoneNumber = (whatsAppUrl ?: "")
                    .replace("https://wa.me/", "+")
                    .replaceAfterLast('?', "").replace("?", "")
                contactUsOptions["WhatsApp"] = Runnable {
                    viewModel.logPhoneClick(listing.listingID, whatsAppPhoneNumber, "WhatsApp Text Phone")
                    val call = Intent(Intent.ACTION_VIEW, Uri.parse(whatsAppUrl))
                    firebaseEventHelper.log(FirebaseEventHelper.EventType.Whatsapp, listingType(listing))
                    startActivity(call)
                }
            }
        }

        // Hashtable does not keep insertion order, so in the single-option branch keys.first() is
        // only well defined because there is just one key.
        if (contactUsOptions.size > 1) {
            val text = contactUsOptions["Text"]
            val whatsApp = contactUsOptions["WhatsApp"]
            val facebook = contactUsOptions["Messenger"]
            ContactUsBottomSheetDialog
                .create(text, whatsApp, facebook)
                .show(parentFragmentManager,
                    ContactUsBottomSheetDialog.TAG
                )
        } else if(contactUsOptions.size == 1) {
            val key = contactUsOptions.keys.first()
            contactUsOptions[key]?.run()
        }
    }

    private fun getYearMakeModel(index: Int): String {
        val listing = viewModel.listings.value?.resource?.data?.listings
        val item = listing?.get(index)
        return "${item?.year} ${item?.manufacturer} ${item?.model}"
    }

    /**
     * Sets customChromeTabOpen before launching so onResume can tell the user came back from the
     * tab.
     */
    private fun openBrowser(url: String) {
        customChromeTabOpen = true
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(ContextCompat.getColor(this.requireContext(), R.color.colorPrimary))
        // The close button shows a bitmap of the text "Done" drawn by MainActivity.textAsBitMap,
        // so this also needs a MainActivity host.
        builder.setCloseButtonIcon((activity as MainActivity).textAsBitMap("Done", 20, 20))
        builder.addDefaultShareMenuItem()
        // The same zoom pair is used for opening and closing the tab.
        builder.setStartAnimations(this.requireContext(), R.anim.zoom_center_in, R.anim.zoom_center_out)
        builder.setExitAnimations(this.requireContext(), R.anim.zoom_center_in, R.anim.zoom_center_out)
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(this.requireContext(), url.toUri())
    }

}
