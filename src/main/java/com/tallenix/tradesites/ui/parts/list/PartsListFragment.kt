/*
 * Shows a paged list of parts that match the search arguments given to the fragment, and turns
 * taps on a part into navigation, phone calls, texts or messaging links. onViewCreated copies the
 * arguments into the view model. onResume then wires the adapter, scroll, refresh and filter
 * listeners, starts observing the view model's parts resource, and requests the first page when
 * the adapter is empty. Each observed state rebuilds the list: loading on page zero shows one
 * progress row, success replaces the rows and the toolbar title, and any other state clears the
 * list and shows a snackbar. onPause removes the observers and puts the app title back on the
 * toolbar.
 */
package com.tallenix.tradesites.ui.parts.list

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsPageModel
import com.tallenix.tradesites.data.model.serializable.SerializablePartsPageModel
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.ActionBottomSheetDialog
import com.tallenix.tradesites.ui.view.ContactUsBottomSheetDialog
import com.tallenix.tradesites.ui.view.RecyclerViewItemListener
import com.tallenix.tradesites.ui.view.viewholder.PartsContactUsListener
import java.util.Hashtable
import javax.inject.Inject

class PartsListFragment : BaseFragment() {

    /**
     * Declared lateinit, so it must be injected before setupListingsFragment runs, because that
     * method reads environment from it without a check.
     */
    @Inject
    lateinit var environmentProvider: EnvironmentProvider
    /**
     * Typed as the interface but created as PartsListFragmentViewModelImpl through factory, and
     * scoped to this fragment.
     */
    private val viewModel: PartsListFragmentViewModel by viewModels<PartsListFragmentViewModelImpl> { factory }
    /**
     * Holds the last error snackbar, and stays null when the error state carries no message.
     */
    private var snackbar: Snackbar? = null
    private var adapter: PartsListFragmentAdapter? = null
    /**
     * Set on success to a value such as "42 RESULTS", and kept so onResume can restore it after
     * onPause resets the toolbar to the app title.
     */
    private var fragmentTitle: String? = null
    /**
     * False while the first page loads, so the filter button cannot open the filter screen before
     * there is page data to pass to it.
     */
    private var allowFilterNavigation = true
    /**
     * Lets onStart run setup only once, because setupListingsFragment clears it.
     */
    private var needsSetUp = true

    /**
     * Argument keys that onViewCreated reads into the view model.
     */
    companion object Constants {
        const val PART_NUMBER = "partNumber"
        const val SEARCH_TYPE = "searchType"
        const val CONDITION = "condition"
        const val KEYWORDS = "keyWords"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_parts_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each value is cast to a non-null String, so all four keys must be present with string
        // values or the cast throws.
        viewModel.partNumber = arguments?.get(Constants.PART_NUMBER) as String
        viewModel.searchType = arguments?.get(Constants.SEARCH_TYPE) as String
        viewModel.condition = arguments?.get(Constants.CONDITION) as String
        viewModel.keyWords = arguments?.get(Constants.KEYWORDS) as String
    }

    override fun onStart() {
        super.onStart()

        // Only the first start sets up here, while onResume repeats the setup on every resume.
        if (needsSetUp) setupListingsFragment()
    }

    override fun onResume() {
        super.onResume()

        activity?.findViewById<MaterialToolbar>(R.id.tool_bar)?.setTitle(fragmentTitle)

        // Observing starts before the first-page request below, so the page-zero LOADING state
        // reaches the adapter.
        setObservers()
        setupListingsFragment()

        // If the adapter holds no listings, fetch the first page of data.
        if (adapter?.hasListings() == false) viewModel.requestFirstPage()
    }

    override fun onPause() {
        super.onPause()

        // Stops parts updates while paused, and setObservers attaches the observer again in
        // onResume.
        removeObservers()

        activity?.findViewById<MaterialToolbar>(R.id.tool_bar)?.title = context?.getString(
            R.string.app_title) ?: ""
    }

    private fun setupListingsFragment() {
        needsSetUp = false

        // The adapter is built once and reused, so its rows survive pause and resume, while the
        // listeners below are replaced on every call.
        if (adapter == null) {
            adapter = PartsListFragmentAdapter().also {
                it.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.ALLOW)
            }
        }

        adapter?.itemClickListener = object : RecyclerViewItemListener {

            // Requires the host activity to be MainActivity, or the cast throws.
            override val siteName: SiteNames
                get() = (activity as MainActivity).getSiteName()

            override fun onItemSelected(partID : Long, displayGroup: String) {
                PartsListFragmentDirections.tabbedNavigationActionPartDetails(partID).let {
                    findNavController().navigate(it)
                }
            }
        }

        adapter?.contactUsListener = object : PartsContactUsListener {
            override fun contactUsClicked(part: PartsModel) =
                displayContactUsOptions(part)

            // Logs the click first, then shows formattedNumber in a confirmation sheet, and the
            // call itself runs only from the sheet's runnable.
            override fun makePhoneCall(partID: Long, phoneNumber: String, formattedNumber: String) {
                viewModel.logPhoneClick(partID, phoneNumber, "Retail Phone")

                val phoneCallRunnable = Runnable {
                    val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber"))
                    // ACTION_CALL dials at once, so it starts only when CALL_PHONE is granted;
                    // otherwise the permission is requested with request code 1 and no call is
                    // placed from this runnable.
                    if (context?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.CALL_PHONE) } ==
                        PackageManager.PERMISSION_GRANTED)
                        startActivity(intent)
                    else { requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 1) }
                }

                val actionSheet = ActionBottomSheetDialog.create(formattedNumber, phoneCallRunnable)
                actionSheet.show(parentFragmentManager, ActionBottomSheetDialog.TAG)
            }

            override fun navigateToURL(url: String) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                activity?.let { it.startActivity(intent) }
            }
        }

        adapter?.environment = environmentProvider.environment

        // A layout manager is set only when none exists, so repeated setup keeps the existing one.
        if (requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager == null)
            requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
                LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // The percentage is offset divided by the scrollable distance (range minus
                    // extent): with a range of 5000, an extent of 1000 and an offset of 3200, that
                    // is 3200 / 4000 = 80%, which triggers requestNextPage.
                    val scrollOffset = recyclerView.computeVerticalScrollOffset()
                    val scrollExtent = recyclerView.computeVerticalScrollExtent()
                    val scrollImpactZone =
                        (recyclerView.computeVerticalScrollRange() - scrollExtent)

                    // If we reach 80% of the way to the bottom of our scrollable area, fetch
                    //  next page of data.
                    val scrollPercentage = (100 * scrollOffset.toDouble() / scrollImpactZone)
                    if (scrollPercentage >= 80) {
                        viewModel.requestNextPage()
                    }
                }
            })

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // A pull to refresh empties the recycled view pool and the adapter, then asks
                    // for page one, and the SUCCESS branch later stops the spinner.
                    requireView().findViewById<RecyclerView>(R.id.recycler_view)
                        .recycledViewPool.clear()

                    adapter?.clear()
                    viewModel.requestFirstPage()
                }
            })

        // Resolves a theme attribute to text with obtainStyledAttributes, recycles the TypedArray,
        // and returns an empty string when there is no context or no value.
        viewModel.styledAttributes = object : StyledAttributes {
            override fun getString(attrResId: Int): String {
                context?.obtainStyledAttributes(intArrayOf(attrResId))?.let {
                    val string = it.getString(0)
                    it.recycle()

                    return string ?: ""
                }
                return ""
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.button_filter).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!allowFilterNavigation) return

                    val data = viewModel.parts.value?.resource?.getData()
                    // Wraps the current page's data in a serializable model for the filter
                    // screen's navigation argument, and the !! requires a loaded page.
                    val partsPage = SerializablePartsPageModel(data!!)

                    PartsListFragmentDirections.tabbedNavigationActionPartsFilter(partsPage).let {
                        findNavController().navigate(it)
                    }
                }
            }
        )
    }

    private fun setObservers() {
        // The fragment itself is the lifecycle owner, and removeObservers detaches this observer
        // by that same owner.
        viewModel.parts.observe(this, object : Observer<StatefulResource<TradeSitePartsPageModel>> {
            override fun onChanged(t: StatefulResource<TradeSitePartsPageModel>?) {
                when (t?.state) {
                    StatefulResource.State.LOADING -> {
                        // Only the first page replaces the list with a lone progress row, because
                        // later pages already show the trailing progress row added on success.
                        if (viewModel.page == 0) {
                            allowFilterNavigation = false

                            adapter?.updateRecyclerViewList(listOf("ProgressBarToken"))
                        }
                    }

                    StatefulResource.State.SUCCESS -> {
                        // The total comes from the page data and must be non-null, for example a
                        // total of 42 gives "42 RESULTS".
                        fragmentTitle = "${t.resource?.getData()?.total!!} RESULTS"
                        activity?.findViewById<MaterialToolbar>(R.id.tool_bar)?.setTitle(fragmentTitle)

                        val listings = ArrayList<Any>()
                        // The whole parts list from the resource replaces the adapter's contents,
                        // so the view model must supply every page loaded so far.
                        listings.addAll(t.resource?.getData()?.parts!!)

                        // A trailing progress row is added only while the view model reports more
                        // data, so the last page ends without one.
                        if (viewModel.hasMoreData) listings.add("ProgressBarToken")

                        adapter?.updateRecyclerViewList(listings)
                        // Stops the pull-to-refresh spinner and allows filter navigation again
                        // once a page has arrived.
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
                        allowFilterNavigation = true

                        if (viewModel.page % 2 == 0) {
                        }
                    }
                    else -> {
                        // Empty Previous Search Results
                        adapter?.updateRecyclerViewList(listOf())

                        // The error message is parsed as an Int and passed as a string resource
                        // ID; a null message gives no snackbar, and a non-numeric one makes toInt
                        // throw.
                        snackbar =
                            t?.message?.toInt()?.let {
                                Snackbar.make(
                                    requireView().findViewById(R.id.recycler_view), it, Snackbar.LENGTH_LONG
                                )
                            }
                        snackbar?.show()
                    }
                }
            }
        })
    }

    /**
     * Removes every observer registered with this fragment as owner, not only the one added in
     * setObservers.
     */
    private fun removeObservers() = viewModel.parts.removeObservers(this)

    // Show sheet with the available contact options (text, whatsapp, messenger), or run the only one directly
    internal fun displayContactUsOptions(part: PartsModel) {

        // Keys are the labels Text, Messenger and WhatsApp, and each channel is added only when
        // its field on the part is non-empty.
        val actionTable = Hashtable<String, Runnable>()

        val phoneNumber = part.callStatPhoneNumber
        if (!phoneNumber.isNullOrEmpty())
            // Logs the click, then opens an SMS compose screen for the number with a prefilled
            // question about the part.
            actionTable["Text"] = Runnable {

                viewModel.logPhoneClick(part.partID, phoneNumber, "Retail Text Phone")

                Intent(Intent.ACTION_VIEW, Uri.parse("sms:$phoneNumber")).let {
                    val messageBody = getTextMessageBody(part)
                    it.putExtra("sms_body", messageBody)
                    startActivity(it)
                }
            }

        val fbURL = part.fbMessengerURL
        if (!fbURL.isNullOrEmpty()) {
            // For Messenger, the logged value is the URL with its fixed prefix removed.
            val phoneNumber = fbURL.replace("https://m.me/", "")
            actionTable["Messenger"] = Runnable {
                viewModel.logPhoneClick(part.partID, phoneNumber, "Facebook Messaging")

                Intent(Intent.ACTION_VIEW, Uri.parse(fbURL)).let {
                    startActivity(it)
                }
            }
        }

        val whatsAppURL = part.whatsAppURL
        if (!whatsAppURL.isNullOrEmpty()) {
            // The logged number is the URL with its prefix turned into "+" and any query dropped;
            // a URL ending in 123?text=hi becomes "+123?" after replaceAfterLast and then "+123".
            val phoneNumber = whatsAppURL.replace("https://wa.me/", "+")
                .replaceAfterLast('?', "").replace("?", "")
            actionTable["WhatsApp"] = Runnable {
                viewModel.logPhoneClick(part.partID, phoneNumber, "WhatsApp Text Phone")

                Intent(Intent.ACTION_VIEW, Uri.parse(whatsAppURL)).let {
                    startActivity(it)
                }
            }
        }

        // With two or more channels, a sheet offers them and gets null for any channel that is
        // absent.
        if (actionTable.size > 1) {
            val actionSheet = ContactUsBottomSheetDialog.create(
                text = actionTable["Text"],
                whatsapp = actionTable["WhatsApp"],
                messenger = actionTable["Messenger"],
            )

            actionSheet.show(parentFragmentManager, ContactUsBottomSheetDialog.TAG)
        }
        else if (actionTable.size == 1) {
            // With exactly one channel, its runnable runs at once without a sheet, and with none
            // nothing happens.
            val action = actionTable.keys.toTypedArray()[0]
            actionTable[action]?.run()
        }
    }

    /**
     * Joins the part's description and website URL into the prefilled SMS text.
     */
    private fun getTextMessageBody(part: PartsModel): String =
        "I have a question about the ${part.description} ${part.websiteURL}"
}
