/*
 * Shows the full details screen for one listing. It reads listingId and displayGroup from the
 * fragment arguments and asks the view model for the details on every resume. When the details
 * LiveData reports success, addDetails fills each section of the inflated layout. Results for the
 * watch list, for sending a message and for the details themselves arrive as LiveData states,
 * which switch the loading indicator, buttons, snackbars and dialogs. Buttons lead to phone calls,
 * SMS, Messenger, WhatsApp, maps, widget links, a Custom Tab, gallery dialogs and navigation
 * destinations, and many of them log an analytics event. Widget and website links live in the URL
 * companion object, which every instance shares, and are read when a button is tapped.
 */
package com.tallenix.tradesites.ui.details

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.extensions.ImageUrl
import com.tallenix.tradesites.data.extensions.createVideoMP4URL
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListWidgetItem
import com.tallenix.tradesites.data.model.app.Video
import com.tallenix.tradesites.data.model.serializable.SerializableDetailsModel
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.ActionBottomSheetDialog
import com.tallenix.tradesites.ui.view.ContactUsBottomSheetDialog
import com.tallenix.tradesites.ui.view.DetailsSpecSectionAdapter
import com.tallenix.tradesites.ui.view.MessageDialog
import com.tallenix.tradesites.ui.view.PriceGroupAdapter
import com.tallenix.tradesites.ui.view.imagegallery.ImageGalleryDialog
import com.tallenix.tradesites.ui.view.videogallery.VideoGalleryDialog
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.util.ArrayList
import java.util.Hashtable
import javax.inject.Inject

class DetailsFragment : BaseFragment() {

    /**
     * Created lazily on first access from the factory property and scoped to this fragment. It is
     * typed as DetailsFragmentViewModel while the instance is DetailsFragmentViewModelImpl. The
     * observers, every setter and every click handler read the loaded listing from
     * viewModel.details instead of keeping their own copy, so a reload changes what each of them
     * sees.
     */
    internal val viewModel: DetailsFragmentViewModel by viewModels<DetailsFragmentViewModelImpl> { factory }
    /**
     * Set to true by openBrowser when a Custom Tab is launched, and put back to false in onResume
     * when the screen returns.
     */
    private var customChromeTabOpen = false
    /**
     * Holds the most recent error snackbar. Each failed details, add or remove result replaces it,
     * and it becomes null when the failed resource carries no message.
     */
    private var snackbar: Snackbar? = null

    /**
     * lateinit: setImage and both gallery builders read environment from it, so reading it before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    // region Activity override methods

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_details, container, false)
    }

    /**
     * Observers are registered once per fragment, with this fragment as lifecycle owner, so a
     * return to the screen does not deliver the last value again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupDetailsFragment()
    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * Runs on every return to the screen. It resets the toolbar title, logs a Details view and
     * calls getDetails again, so the details reload each time and the LOADING branch hides the
     * content until the new result arrives. The casts to MainActivity mean the fragment must be
     * hosted by that activity.
     */
    override fun onResume() {
        super.onResume()
        (activity?.findViewById<MaterialToolbar>(R.id.tool_bar))?.title = (activity as MainActivity).applicationContext?.getString(R.string.app_title) ?: ""

        // Logged before the reload starts, so a view is counted on each resume even when the load
        // later fails.
        firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.Details)
        getDetails()

        // Only clears the flag; the details are reloaded whether or not a Custom Tab was open.
        if(customChromeTabOpen){
            customChromeTabOpen = false
        }
    }

    /**
     * The casts to Long and String are non-null, so a missing listingId or displayGroup argument
     * throws here. These values must be set before onResume, which is where getDetails reads
     * them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        viewModel.listingId = arguments?.get("listingId") as Long
        viewModel.displayGroup = arguments?.get("displayGroup") as String

        // Tapping the content background clears focus and closes the soft keyboard, so the message
        // form's keyboard can be dismissed by tapping elsewhere.
        requireView().findViewById<LinearLayout>(R.id.layout_fragment_details).setOnClickListener {
            if(it.id != R.id.edit_text_message){
                hideKeyboard(it)
            }
        }
    }

    // endregion

    // region Setup Details

    private fun setupDetailsFragment() {

        // With this fragment as owner, values are delivered only while it is at least started.
        // That happens after onViewCreated has built the view that requireView returns in every
        // branch below.
        viewModel.details.observe(this, Observer {
            when (it.state) {
                // Hiding the whole content layout while loading keeps sections from a previous
                // load out of sight during a reload.
                StatefulResource.State.LOADING -> {

                    // Show activity indicator
                    requireView().findViewById<LinearLayout>(R.id.layout_fragment_details).visibility = View.GONE
                    requireView().findViewById<ProgressBar>(R.id.activity_indicator).visibility = View.VISIBLE
                }

                StatefulResource.State.SUCCESS -> {

                    // A SUCCESS with null data does nothing, so the spinner stays visible and the
                    // content stays hidden. addDetails does not use the run receiver; its setters
                    // read viewModel.details again.
                    it.data?.run {

                        // Add details to layout
                        addDetails()

                        // Hide activity indicator
                        requireView().findViewById<LinearLayout>(R.id.layout_fragment_details).visibility = View.VISIBLE
                        requireView().findViewById<ProgressBar>(R.id.activity_indicator).visibility = View.GONE
                    }
                }

                else -> {
                    // Every other state counts as a failure. The spinner goes away, but the
                    // content layout is not made visible here, so after a LOADING it stays hidden.
                    requireView().findViewById<ProgressBar>(R.id.activity_indicator).visibility = View.GONE

                    // message is a string resource id. When it is null no snackbar is built, and
                    // the field is set to null.
                    snackbar = it.message?.let { message -> Snackbar.make(requireView().findViewById<LinearLayout>(R.id.layout_fragment_details), message, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
            }
        })

        // Add and remove results finish the round trip started by the watch-list button, which
        // marks image_watchlist selected while the request runs. On success the cached model's
        // isOnWatchList is updated so the next tap sends the opposite request. On failure the
        // selection is cleared and the icon keeps its previous state.
        viewModel.addResponse.observe(this, Observer {
            when (it.state) {
                StatefulResource.State.LOADING -> {
                }

                StatefulResource.State.SUCCESS -> {
                    // Changing the model in place keeps the watch-list click handler in step
                    // without reloading the details; with no details loaded the assignment is
                    // skipped.
                    viewModel.details.value?.resource?.data?.isOnWatchList = true
                    updateWatchList(isOnWatchList = true)
                }

                else -> {
                    requireView().findViewById<ImageView>(R.id.image_watchlist).isSelected = false

                    snackbar = it.message?.let { message -> Snackbar.make(requireView().findViewById<LinearLayout>(R.id.layout_fragment_details), message, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
            }
        })

        // Same flow as addResponse, with the flag and the icon set to the not-saved state.
        viewModel.removeResponse.observe(this, Observer {
            when (it.state) {
                StatefulResource.State.LOADING -> {
                }

                StatefulResource.State.SUCCESS -> {
                    viewModel.details.value?.resource?.data?.isOnWatchList = false
                    updateWatchList(isOnWatchList = false)
                }

                else -> {
                    requireView().findViewById<ImageView>(R.id.image_watchlist).isSelected = false

                    snackbar = it.message?.let { message -> Snackbar.make(requireView().findViewById<LinearLayout>(R.id.layout_fragment_details), message, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
            }
        })

        // The submit button is made non-clickable while the message is in flight, so repeated taps
        // do not send duplicates. It becomes clickable again on both success and failure.
        viewModel.sendAMessageResponse.observe(this, Observer {
            when (it.state) {
                StatefulResource.State.LOADING -> {

                    //Disable button
                    requireView().findViewById<TextView>(R.id.button_submit_message).isClickable = false
                }

                StatefulResource.State.SUCCESS -> {

                    //Show message and clear form
                    val messageDialog = context?.let { safeContext -> MessageDialog(safeContext, getString(R.string.success), getString(R.string.message_successfully_sent)) }
                    // The dialog is only built while the fragment has a context; without one the
                    // null-safe chain skips the window and show calls.
                    messageDialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
                    messageDialog?.show()

                    //Enable button
                    requireView().findViewById<TextView>(R.id.button_submit_message).isClickable = true

                    //Clear send message form
                    clearSendMessageForm()
                }

                else -> {

                    //Show message
                    val messageDialog = context?.let { safeContext -> MessageDialog(safeContext, getString(R.string.error), getString(it.message ?: R.string.stateful_resource_issue_else)) }
                    // Falls back to the generic stateful_resource_issue_else text when the failure
                    // carries no message id. The form is not cleared here, so the user can retry
                    // with the same input.
                    messageDialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
                    messageDialog?.show()

                    //Enable button
                    requireView().findViewById<TextView>(R.id.button_submit_message).isClickable = true
                }
            }
        })

        // Lets the view model turn a theme attribute into a string through this fragment's
        // context. obtainStyledAttributes reads the single attribute, index 0 holds the result,
        // and recycle returns the TypedArray. The result is an empty string when the fragment is
        // detached or the attribute has no string value.
        viewModel.styledAttributes = object : StyledAttributes {
            override fun getString(attribute: Int): String {
                val attributes = this@DetailsFragment.context?.obtainStyledAttributes(intArrayOf(attribute))
                val string = attributes?.getString(0) ?: ""
                attributes?.recycle()
                return string
            }
        }
    }

    // endregion

    // region Setup Details

    private fun getDetails() {
        // Only starts the load; the outcome arrives through the details observer, not as a return
        // value.
        viewModel.getDetails()
    }

    // endregion

    // region Add details

    private fun addDetails() {
        // Fills every section from the loaded model, in this order. Each setter either fills its
        // views or hides them. Several of them read flags with !!, so this must run only after a
        // SUCCESS that carries data.
        setDisplayGroup()
        setImage()
        setGalleryButtons()
        setButtons()
        setYearMakeModel()
        setPrice()
        setRentalLease()
        setPriceGroups()
        setDealer()
        setMachineLocation()
        setSpecs()
        setDescription()
        setSAM()
        setBuyersPremium()
    }

    private fun setDisplayGroup() {

        // The banner comes from the displayGroup argument, not from the loaded model. Each known
        // group sets the label text, an optional leading icon and fixed colours, and paints
        // layout_display_group with the same background so the banner reads as one block. Any
        // other value hides only the label.
        when(viewModel.displayGroup){
            "CurrentSiteFeatured" -> {
                requireView().findViewById<TextView>(R.id.text_display_group_label).apply {
                    text = "FEATURED"
                    setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                    compoundDrawablePadding = 0
                    setPadding(0,20,0,20)
                    setBackgroundColor(Color.parseColor("#555555"))
                    setTextColor(Color.parseColor("#FFFFFF"))
                    setBackgroundColor(Color.parseColor("#555555"))
                }
                requireView().findViewById<ConstraintLayout>(R.id.layout_display_group).setBackgroundColor(Color.parseColor("#555555"))
            }
            "Premium" -> {
                requireView().findViewById<TextView>(R.id.text_display_group_label).apply {
                    text = "PREMIUM"
                    setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                    compoundDrawablePadding = 0
                    setPadding(0,20,0,20)
                    setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.colorPrimary))
                    setTextColor(Color.parseColor("#FFFFFF"))
                    setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.colorPrimary))
                }
                requireView().findViewById<ConstraintLayout>(R.id.layout_display_group).setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.colorPrimary))
            }
            "AT" -> {
                requireView().findViewById<TextView>(R.id.text_display_group_label).apply {
                    text = "ONLINE AUCTION"
                    // AT and BC add a leading drawable with 15 px padding and centre the text,
                    // while FEATURED and PREMIUM clear any drawable and use 20 px vertical
                    // padding.
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.at_icon,0,0,0)
                    compoundDrawablePadding =  15
                    gravity = Gravity.CENTER
                    setBackgroundColor(Color.parseColor("#B12C1B"))
                    setTextColor(Color.parseColor("#FFFFFF"))
                    setBackgroundColor(Color.parseColor("#B12C1B"))
                }
                requireView().findViewById<ConstraintLayout>(R.id.layout_display_group).setBackgroundColor(Color.parseColor("#B12C1B"))
            }
            "BC" -> {
                requireView().findViewById<TextView>(R.id.text_display_group_label).apply {
                    text = "ON-SITE AUCTION"
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.equipmentfacts_icon,0,0,0)
                    compoundDrawablePadding = 15
                    gravity = Gravity.CENTER
                    setBackgroundColor(Color.parseColor("#FFCF07"))
                    setTextColor(Color.parseColor("#000000"))
                    setBackgroundColor(Color.parseColor("#FFCF07"))
                }
                requireView().findViewById<ConstraintLayout>(R.id.layout_display_group).setBackgroundColor(Color.parseColor("#FFCF07"))
            }
            "General" -> {
                // General keeps the icon, padding and gravity that the layout defines.
                requireView().findViewById<TextView>(R.id.text_display_group_label).apply {
                    text = "GENERAL"
                    setBackgroundColor(Color.parseColor("#D6D6D6"))
                    setTextColor(Color.parseColor("#000000"))
                    setBackgroundColor(Color.parseColor("#D6D6D6"))
                }
                requireView().findViewById<ConstraintLayout>(R.id.layout_display_group).setBackgroundColor(Color.parseColor("#D6D6D6"))
            }
            else -> {
                requireView().findViewById<TextView>(R.id.text_display_group_label).visibility = View.GONE
            }
        }
    }

    private fun setImage() {

        // Only the picture at index 0 is shown. When pictureList is null or empty, the loading
        // spinner is hidden here and the placeholder is centred inside the view instead of
        // cropped.
        val details = viewModel.details.value?.resource?.data
        if (details != null && details.pictureList != null && details.pictureList!!.isNotEmpty()) {
            val imageUrl = details.ImageUrl(environmentProvider.environment, 0) ?: ""
            // fit() waits until the ImageView has been measured before loading. On error Picasso
            // shows missing_photo, and the outcome goes to DetailsFragmentImageCallback, which is
            // given this fragment.
            Picasso.get().load(imageUrl).fit().centerCrop().priority(Picasso.Priority.LOW).error(R.drawable.missing_photo).into(requireView().findViewById(R.id.image_main_photo), DetailsFragmentImageCallback(this))
        } else {
            requireView().findViewById<ProgressBar>(R.id.image_loading).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.image_main_photo).setImageResource(R.drawable.missing_photo)
            requireView().findViewById<ImageView>(R.id.image_main_photo).scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    private fun addWarrantyBadgePhoto() {
        // badges!! throws when the loaded model has no list, so the model must carry a list, even
        // an empty one. findLast means the last Warranty badge wins when there are several; with
        // none, the section is left untouched.
        viewModel.details.value?.resource?.data?.badges!!.findLast { it.badgeType == "Warranty" }?.let { badge ->
            requireView().findViewById<RelativeLayout>(R.id.warranty_badge_layout).visibility =  View.VISIBLE
            requireView().findViewById<TextView>(R.id.warranty_text_view).text = badge.badgeText
            // When a warranty badge exists, the CPO badge layout gets 50 px of left padding so the
            // two badges sit apart when both are shown.
            requireView().findViewById<RelativeLayout>(R.id.cpo_badge_layout).setPadding(50,0,0,0)
            when {
                // A null or empty image URL shows the placeholder at once instead of starting a
                // request.
                badge.imageUrl.isNullOrEmpty() -> {
                    requireView().findViewById<ImageButton>(R.id.button_warranty_badge).setImageResource(R.drawable.missing_photo)
                    requireView().findViewById<ImageButton>(R.id.button_warranty_badge).scaleType = ImageView.ScaleType.CENTER_INSIDE
                }

                else -> {
                    Picasso.get().load(badge.imageUrl).fit().centerCrop().priority(Picasso.Priority.LOW).error(R.drawable.ic_launcher_background).into(requireView().findViewById(R.id.button_warranty_badge), object : Callback {
                        override fun onSuccess() {
                        }

                        // This callback can run after the view is gone, so it uses the nullable
                        // view property; requireView would throw there.
                        override fun onError(e: Exception?) {
                            view?.findViewById<ImageButton>(R.id.button_warranty_badge)?.setImageResource(R.drawable.missing_photo)
                            view?.findViewById<ImageButton>(R.id.button_warranty_badge)?.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        }
                    })
                }
            }
        }
    }

    private fun addCPOBadgePhoto() {
        // Same steps as addWarrantyBadgePhoto for the last CPO badge, without the padding change.
        viewModel.details.value?.resource?.data?.badges!!.findLast { it.badgeType == "CPO" }?.let { badge ->
            requireView().findViewById<RelativeLayout>(R.id.cpo_badge_layout).visibility =  View.VISIBLE
            requireView().findViewById<TextView>(R.id.cpo_text_view).text = badge.badgeText
            when {
                badge.imageUrl.isNullOrEmpty() -> {
                    requireView().findViewById<ImageView>(R.id.cpo_badge).setImageResource(R.drawable.missing_photo)
                    requireView().findViewById<ImageView>(R.id.cpo_badge).scaleType = ImageView.ScaleType.CENTER_INSIDE
                }

                else -> {
                    Picasso.get().load(badge.imageUrl).fit().centerCrop().priority(Picasso.Priority.LOW).error(R.drawable.ic_launcher_background).into(requireView().findViewById(R.id.cpo_badge), object : Callback {
                        override fun onSuccess() {
                        }

                        override fun onError(e: Exception?) {
                            view?.findViewById<ImageView>(R.id.cpo_badge)?.setImageResource(R.drawable.missing_photo)
                            view?.findViewById<ImageView>(R.id.cpo_badge)?.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        }
                    })
                }
            }
        }
    }

    /**
     * Maps the model's isAttachment flag to the analytics listing type. The !! needs loaded
     * details with a non-null flag, so every analytics call that uses this must happen after a
     * successful load.
     */
    private fun listingType() : FirebaseEventHelper.ListingType {
        return if( viewModel.details.value?.resource?.data?.isAttachment !!) FirebaseEventHelper.ListingType.Attacment else FirebaseEventHelper.ListingType.Listing
    }

    private fun setGalleryButtons() {
        // Both counts fall back to 0 when the model has none.
        requireView().findViewById<TextView>(R.id.text_images_count).text = (viewModel.details.value?.resource?.data?.pictureCount ?: 0).toString()
        requireView().findViewById<TextView>(R.id.text_video_count).text = (viewModel.details.value?.resource?.data?.videoCount ?: 0).toString()

        // The icon and label reflect isOnWatchList at load time. The !! means a loaded model must
        // carry the flag.
        if (viewModel.details.value?.resource?.data != null && viewModel.details.value?.resource?.data?.isOnWatchList!!){
            requireView().findViewById<ImageView>(R.id.image_watchlist).setImageResource(R.drawable.ic_save_icon_saved)
            requireView().findViewById<TextView>(R.id.text_save).text = "Unsave"
        } else {
            requireView().findViewById<ImageView>(R.id.image_watchlist).setImageResource(R.drawable.ic_save_icon_unsaved)
            requireView().findViewById<TextView>(R.id.text_save).text = "Save"
        }


        requireView().findViewById<RelativeLayout>(R.id.button_video_gallery).setOnClickListener {

            val videos = viewModel.details.value?.resource?.data?.videoCount ?: 0
            // A tap with no videos is ignored, so openVideoGallery never builds an empty list.
            if(videos > 0) {
                openVideoGallery()
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.button_watchlist).setOnClickListener {

            // Users who are not logged in go to the login destination, and no request is sent.
            if((activity as MainActivity).loggedIn()) {

                // Marks the button selected while the request runs. updateWatchList, or the
                // failure branch of the add or remove observer, clears it.
                requireView().findViewById<ImageView>(R.id.image_watchlist).isSelected = true

                // 0L is sent when no listing ID is loaded.
                val listingId = viewModel.details.value?.resource?.data?.listingID ?: 0L

                // A null flag counts as not saved, so the tap adds the listing. Only adding logs a
                // Watchlist event.
                when (viewModel.details.value?.resource?.data?.isOnWatchList) {

                    true -> viewModel.removeFromWatchList(listingId)

                    else -> {
                        firebaseEventHelper.log(FirebaseEventHelper.EventType.Watchlist, listingType())
                        viewModel.addToWatchList(listingId)
                    }
                }
            } else {
                findNavController().navigate(R.id.dest_login)
            }
        }
    }

    private fun setYearMakeModel() {
        val year = viewModel.details.value?.resource?.data?.year
        val make = viewModel.details.value?.resource?.data?.manufacturer
        val model = viewModel.details.value?.resource?.data?.model

        // Each part is inserted as is. For example, year 2018, make Acme and model X1 give "2018
        // Acme X1", and a null part shows as the word null.
        requireView().findViewById<TextView>(R.id.text_view_year_make_model).text = "$year $make $model"
    }

    private fun setPrice() {
        // The retail price string is shown unchanged; an empty or null string hides the view.
        val details = viewModel.details.value?.resource?.data
        val price = details?.retailPriceString.orEmpty()
        if(price.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.text_view_price).text = details?.retailPriceString
        } else {
            requireView().findViewById<TextView>(R.id.text_view_price).visibility = View.GONE
        }

        when(details?.msrpPriceString.isNullOrEmpty()) {
            true -> {
                requireView().findViewById<TextView>(R.id.text_view_msrp_price).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.text_view_msrp_label).visibility = View.GONE
            }

            else -> {

                // The MSRP string is split on spaces. The first word becomes the label and the
                // second the struck-through price, and any later words are dropped. For example,
                // "A B C" gives label A and price B, and a single word leaves the price empty.
                val msrpPriceString = details?.msrpPriceString?.split(" ") ?: listOf()
                requireView().findViewById<TextView>(R.id.text_view_msrp_label).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.text_view_msrp_label).text = if( msrpPriceString.isNotEmpty()) msrpPriceString[0]  else ""

                requireView().findViewById<TextView>(R.id.text_view_msrp_price).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.text_view_msrp_price).text = if(msrpPriceString.count() > 1) msrpPriceString[1]  else ""
                // Using or keeps the existing paint flags and adds strike-through to them.
                requireView().findViewById<TextView>(R.id.text_view_msrp_price).paintFlags = requireView().findViewById<TextView>(R.id.text_view_msrp_price).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
    }

    private fun setRentalLease() {
        // The first matching case wins, so a listing for both rent and lease gets the combined
        // text. With neither flag, the wrapper keeps the visibility set by the layout or an
        // earlier load.
        when {
            (viewModel.details.value?.resource?.data?.isForRent == true && viewModel.details.value?.resource?.data?.isForLease == true) -> {
                requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.rental_lease_text_view).text = "View Rental & Lease Prices"
            }

            viewModel.details.value?.resource?.data?.isForRent == true -> {
                requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.rental_lease_text_view).text = "View Rental Prices"
            }

            viewModel.details.value?.resource?.data?.isForLease == true -> {
                requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.rental_lease_text_view).text = "View Lease Prices"
            }
        }

        // This when checks the same cases in the same order to pick the link. Both the combined
        // case and the rent-only case use rentalUrlLink, and a listing with neither flag gets an
        // empty URL.
        val url = when {
            viewModel.details.value?.resource?.data?.isForRent == true && viewModel.details.value?.resource?.data?.isForLease == true -> viewModel.details.value?.resource?.data?.rentalUrlLink ?: ""
            viewModel.details.value?.resource?.data?.isForRent == true -> viewModel.details.value?.resource?.data?.rentalUrlLink ?: ""
            // Lease-only listings keep the wrapper hidden and leave its click state untouched
            viewModel.details.value?.resource?.data?.isForLease == true -> return
            else -> ""
        }


        // An empty link makes the wrapper non-clickable and removes any listener left from a
        // previous load, so a reload cannot open an old URL.
        if (url.isNotEmpty()) {

            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper).isClickable = true
            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper).setOnClickListener {
                openBrowser(url)
            }
        }else {

            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper).isClickable = false
            requireView().findViewById<RelativeLayout>(R.id.rental_lease_wrapper).setOnClickListener(null)

        }
    }

    private fun setPriceGroups() {
        val priceGroupList = (viewModel.details.value?.resource?.data?.priceGroups)
        if (!priceGroupList.isNullOrEmpty()) {
            // Vertical scrolling is turned off for this layout manager, so the list does not
            // scroll by itself or take vertical drags.
            val layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

            requireView().findViewById<RecyclerView>(R.id.price_group_recycler_view).apply {
                this.layoutManager = layoutManager
                // The list is read again for the adapter; the throw can only happen if the value
                // changed after the emptiness check.
                this.adapter = PriceGroupAdapter(viewModel.details.value?.resource?.data?.priceGroups ?: throw NullPointerException())
            }
        }
    }

    private fun setDealer() {
        // A null dealer hides both the name and the location line.
        val dealer = viewModel.details.value?.resource?.data?.dealerLocation
        if (dealer != null) {
            requireView().findViewById<TextView>(R.id.text_view_dealer_name).text = dealer.displayTitle
            requireView().findViewById<TextView>(R.id.text_view_dealer_location).text = dealer.formattedLocation
        }else {
            requireView().findViewById<TextView>(R.id.text_view_dealer_name).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.text_view_dealer_location).visibility = View.GONE
        }
    }

    private fun setMachineLocation() {
        val machineLocation = viewModel.details.value?.resource?.data?.machineLocation
        // A null location hides the label, the address and the Get Directions row, so directions
        // can only be asked for when a machine location exists. getDirections itself builds the
        // address from the listing's own address fields.
        if (machineLocation != null ) {
            requireView().findViewById<TextView>(R.id.text_view_machine_address).text = machineLocation.formattedLocation
        } else {
            requireView().findViewById<TextView>(R.id.text_view_machine_location).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.text_view_machine_address).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_get_directions).visibility = View.GONE
        }
    }

    /**
     * Sets up the buttons whose visibility depends on the model. The warranty badge, and its
     * padding on the CPO layout, are set by setCheckWarrantyButton before addCPOBadgePhoto runs.
     */
    private fun setButtons() {
        setWidgets()
        setPhoneCallButton()
        setExternalPopup()
        setContactButtons()
        setCheckAvailabilityButton()
        setCheckWarrantyButton()
        addCPOBadgePhoto()
        setVideoChatButton()
        requireView().findViewById<LinearLayout>(R.id.layout_get_directions).setOnClickListener {
            hideKeyboard(it)
            getDirections()
        }

        // The seller info button only closes the keyboard here.
        requireView().findViewById<TextView>(R.id.button_seller_info).setOnClickListener {
            hideKeyboard(it)
        }
    }

    private fun getDirections() {
        // Builds a comma-separated address from the listing's address fields, skipping empty ones.
        // For example, address1 "1 Main St", city "Springfield", no state, country "US" and postal
        // code "12345" give "1 Main St, Springfield, US, 12345". When address1 is empty, the
        // result starts with a space before the first part.
        val details = viewModel.details.value?.resource?.data
        var addresString = ""
        addresString += details?.listingAddress1.orEmpty()

        if (!details?.listingCity.isNullOrEmpty()) {
            if (addresString.isNotEmpty()) {
                addresString += ","
            }
            addresString += " ${details?.listingCity}"
        }

        if (!details?.listingFullState.isNullOrEmpty()) {
            if (addresString.isNotEmpty()) {
                addresString += ","
            }
            addresString += " ${details?.listingFullState}"
        }

        if (!details?.listingCountry.isNullOrEmpty()) {
            if (addresString.isNotEmpty()) {
                addresString += ","
            }
            addresString += " ${details?.listingCountry}"
        }

        if (!details?.listingPostalCode.isNullOrEmpty()) {
            if (addresString.isNotEmpty()) {
                addresString += ","
            }
            addresString += " ${details?.listingPostalCode}"
        }


        println("JORDAN (Location) - $addresString")

        // Nothing happens when every field is empty. Otherwise the address is percent-encoded into
        // a maps query URL, the Directions event is logged, and the URL is opened with
        // ACTION_VIEW.
        if (addresString.isNotEmpty()) {
            val location = "http://maps.google.com/maps?q=loc:${Uri.encode(addresString)}"
            val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(location))

            firebaseEventHelper.log(FirebaseEventHelper.EventType.Directions, listingType())
            startActivity(mapIntent)
        }
    }

    private fun setWidgets() {
        // The companion URL fields are filled first. The click listeners read those fields at tap
        // time, not the values seen here.
        val widgets =  viewModel.details.value?.resource?.data?.widgets
        if (!widgets.isNullOrEmpty()) {


            URL.initWidgetURLs(widgets)

            requireView().findViewById<TextView>(R.id.button_widget_finance).setOnClickListener {
                hideKeyboard(it)
                firebaseEventHelper.logWidgetClickEvent("Finance",FirebaseEventHelper.WidgetViewType.Details)
                navigateToURL(URL.finance)
            }

            requireView().findViewById<TextView>(R.id.button_widget_insurance).setOnClickListener {
                hideKeyboard(it)
                firebaseEventHelper.logWidgetClickEvent("Insurance",FirebaseEventHelper.WidgetViewType.Details)
                navigateToURL(URL.insurace)
            }

            requireView().findViewById<TextView>(R.id.button_widget_shipping).setOnClickListener {
                hideKeyboard(it)
                firebaseEventHelper.logWidgetClickEvent("Shipping",FirebaseEventHelper.WidgetViewType.Details)
                navigateToURL(URL.shipping)
            }

            // Operating Costs is the only widget button here that logs no analytics event.
            requireView().findViewById<TextView>(R.id.button_operating_costs).setOnClickListener {
                hideKeyboard(it)
                navigateToURL(URL.operatingCosts)
            }

            // Finance and Insurance show only when their link is non-empty.
            if (URL.finance.isEmpty()) {
                requireView().findViewById<TextView>(R.id.button_widget_finance).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.button_widget_finance).visibility = View.VISIBLE
            }

            if (URL.insurace.isEmpty()) {
                requireView().findViewById<TextView>(R.id.button_widget_insurance).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.button_widget_insurance).visibility = View.VISIBLE
            }

            // The CONTROLLER site always hides Shipping and may show Operating Costs; every other
            // site always hides Operating Costs and may show Shipping. In both cases the remaining
            // button shows only with a non-empty link.
            if ((activity as MainActivity).getSiteName() == SiteNames.CONTROLLER ) {

                requireView().findViewById<TextView>(R.id.button_widget_shipping).visibility = View.GONE

                if (URL.operatingCosts.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.button_operating_costs).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.button_operating_costs).visibility = View.VISIBLE
                }

            } else {

                requireView().findViewById<TextView>(R.id.button_operating_costs).visibility = View.GONE

                if (URL.shipping.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.button_widget_shipping).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.button_widget_shipping).visibility = View.VISIBLE
                }
            }

        } else {
            // Without widgets, all four buttons are hidden and no listeners are attached.
            requireView().findViewById<TextView>(R.id.button_widget_finance).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.button_widget_insurance).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.button_widget_shipping).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.button_operating_costs).visibility = View.GONE
        }
    }

    private fun setPhoneCallButton() {
        // An empty or missing retail number hides both call buttons.
        if (viewModel.details.value?.resource?.data?.retailPhoneNumber.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.button_phone).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.button_call).visibility = View.GONE
        } else {
            val phone = viewModel.details.value?.resource?.data?.retailPhoneNumber!!
            // The formatted number is used only for display; the tel: URI and the click logs use
            // the raw number.
            val formattedPhoneNumber = formattedNumber(phone)


            // The sheet is built once per load and shared by both buttons. Its action dials with
            // ACTION_CALL when CALL_PHONE is granted. Otherwise it requests that permission with
            // request code 1 and places no call on that tap.
            val phoneCallBottomSheetDialog = ActionBottomSheetDialog.create(formattedPhoneNumber) {

                val call = Uri.parse("tel:$phone")
                val surf = Intent(Intent.ACTION_CALL, call)
                val safeContext = context

                if (safeContext != null && ContextCompat.checkSelfPermission(safeContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    //granted
                    startActivity(surf)

                } else {
                    val permission = arrayOf(Manifest.permission.CALL_PHONE)
                    requestPermissions(permission, 1)
                }
            }

            requireView().findViewById<TextView>(R.id.text_phone_number_value).text = "  $formattedPhoneNumber"

            // Both buttons do the same thing: log the tap against listingId with the raw number,
            // show the sheet, and log a Call event.
            requireView().findViewById<LinearLayout>(R.id.button_phone).setOnClickListener {
                hideKeyboard(it)
                viewModel.logPhoneClick(viewModel.listingId,phone,"Retail Phone")
                phoneCallBottomSheetDialog.show(parentFragmentManager, ActionBottomSheetDialog.TAG)
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Call, listingType())
            }

            requireView().findViewById<RelativeLayout>(R.id.button_call).setOnClickListener {
                hideKeyboard(it)
                viewModel.logPhoneClick(viewModel.listingId,phone, "Retail Phone")
                phoneCallBottomSheetDialog.show(parentFragmentManager, ActionBottomSheetDialog.TAG)
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Call, listingType())
            }
        }
    }

    /**
     * Without a website URL no listener is attached, and the companion's websiteUrl keeps its
     * previous value.
     */
    private fun setExternalPopup() {

        val webURL = viewModel.details.value?.resource?.data?.websiteURL

        if (!webURL.isNullOrEmpty()) {

            URL.initWebsiteURL(webURL)

            // Opens websiteUrl as read from the shared companion at tap time.
            requireView().findViewById<ImageView>(R.id.image_view_external_popup).setOnClickListener {
                hideKeyboard(it)
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Website, listingType())
                navigateToURL(URL.websiteUrl)
            }
        }
    }

    /**
     * All four buttons run the same chooser logic; how many of them stay visible depends on how
     * many contact channels the model has.
     */
    private fun setContactButtons() {
        requireView().findViewById<RelativeLayout>(R.id.button_contact_us).setOnClickListener {
            displayContactUsOptions()
        }

        requireView().findViewById<RelativeLayout>(R.id.button_text_Seller).setOnClickListener {
            displayContactUsOptions()
        }

        requireView().findViewById<RelativeLayout>(R.id.button_fb_messenger).setOnClickListener {
            displayContactUsOptions()
        }

        requireView().findViewById<RelativeLayout>(R.id.button_whats_app).setOnClickListener {
            displayContactUsOptions()
        }

        // With 0 channels all four buttons are hidden. With 1, Contact Us and the two unrelated
        // single buttons are hidden, so only the matching one remains. With 2 or 3, the single
        // buttons are hidden and Contact Us stays, opening the chooser sheet.
        when (getContactOptions().count()) {
            0 -> {
                requireView().findViewById<RelativeLayout>(R.id.button_contact_us).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.button_text_Seller).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.button_fb_messenger).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.button_whats_app).visibility = View.GONE
            }

            1 -> {
                requireView().findViewById<RelativeLayout>(R.id.button_contact_us).visibility = View.GONE
                // With exactly one entry, keys.first() is that entry's key.
                when (getContactOptions().keys.first()) {
                    "Text" -> {
                        requireView().findViewById<RelativeLayout>(R.id.button_fb_messenger).visibility = View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.button_whats_app).visibility = View.GONE
                    }

                    "WhatsApp" -> {
                        requireView().findViewById<RelativeLayout>(R.id.button_text_Seller).visibility = View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.button_fb_messenger).visibility = View.GONE
                    }

                    "Messenger" -> {
                        requireView().findViewById<RelativeLayout>(R.id.button_text_Seller).visibility = View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.button_whats_app).visibility = View.GONE
                    }
                }
            }

            else -> {
                requireView().findViewById<RelativeLayout>(R.id.button_text_Seller).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.button_fb_messenger).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.button_whats_app).visibility = View.GONE
            }
        }
    }

    private fun setCheckAvailabilityButton() {
        // showCheckAvailability!! needs the flag on a loaded model.
        if (viewModel.details.value?.resource?.data?.showCheckAvailability!!) {

            requireView().findViewById<RelativeLayout>(R.id.button_availability).setOnClickListener {
                hideKeyboard(it)
                // The model is wrapped in SerializableDetailsModel so it can be passed as the
                // argument of the navigation directions.
                val details = viewModel.details.value?.resource?.data ?: throw NullPointerException()
                val model = SerializableDetailsModel(details)
                val directions: NavDirections = DetailsFragmentDirections.tabbedNavigationActionCheckAvailability(model)
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType())
                findNavController().navigate(directions)
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.button_availability).visibility = View.GONE
        }
    }

    private fun setCheckWarrantyButton() {

        // The listener is attached even when the listing has no warranty badge. It opens the
        // send-message destination with the whole model and logs an Email event.
        addWarrantyBadgePhoto()

        requireView().findViewById<ImageButton>(R.id.button_warranty_badge).setOnClickListener {
            hideKeyboard(it)
            val details = viewModel.details.value?.resource?.data ?: throw NullPointerException()
            val model = SerializableDetailsModel(details)
            val directions: NavDirections = DetailsFragmentDirections.tabbedNavigationActionSendMessageFragment(model)
            firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType())
            findNavController().navigate(directions)
        }
    }

    private fun setVideoChatButton() {
        // showVideoChat!! needs the flag on a loaded model, like the other button flags.
        if (viewModel.details.value?.resource?.data?.showVideoChat!!) {

            requireView().findViewById<RelativeLayout>(R.id.button_video_chat).setOnClickListener {
                hideKeyboard(it)
                val details = viewModel.details.value?.resource?.data ?: throw NullPointerException()
                val model = SerializableDetailsModel(details)
                val directions: NavDirections = DetailsFragmentDirections.tabbedNavigationActionVideoChat(model)
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType())
                findNavController().navigate(directions)
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.button_video_chat).visibility = View.GONE
        }
    }

    /**
     * Returns one entry per non-empty channel, keyed Text, Messenger and WhatsApp.
     * setContactButtons uses only the count and, when there is a single entry, its key.
     */
    private fun getContactOptions(): Hashtable<String, String> {
        val contactItems: Hashtable<String, String> = Hashtable()

        if (!viewModel.details.value?.resource?.data?.callStatPhoneNumber.isNullOrEmpty()) {
            contactItems["Text"] = viewModel.details.value?.resource?.data?.callStatPhoneNumber ?: ""
        }

        if (!viewModel.details.value?.resource?.data?.fbMessengerURL.isNullOrEmpty()) {
            contactItems["Messenger"] = viewModel.details.value?.resource?.data?.fbMessengerURL ?: ""
        }

        if (!viewModel.details.value?.resource?.data?.whatsAppURL.isNullOrEmpty()) {
            contactItems["WhatsApp"] = viewModel.details.value?.resource?.data?.whatsAppURL ?: ""
        }

        return contactItems
    }

    private fun displayContactUsOptions() {

        // Builds one action per non-empty channel, capturing its number or URL when the action is
        // built. When run, each action logs the contact against listingId, logs an analytics event
        // and starts an external activity.
        val contactItems: Hashtable<String, Runnable> = Hashtable()

        if (!viewModel.details.value?.resource?.data?.callStatPhoneNumber.isNullOrEmpty()) {
            val textPhoneValue = viewModel.details.value?.resource?.data?.callStatPhoneNumber
            contactItems["Text"] = Runnable {

                //Log phone click event
                viewModel.logPhoneClick(viewModel.listingId,textPhoneValue ?: "", "Retail Text Phone")

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("sms:$textPhoneValue"))
                // The SMS body is prefilled by getTextMessageBody, and the model is read again
                // when the action runs.
                intent.putExtra("sms_body", getTextMessageBody(viewModel.details.value?.resource?.data ?: throw NullPointerException()))
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Text, listingType())
                startActivity(intent)
            }
        }

        if (!viewModel.details.value?.resource?.data?.fbMessengerURL.isNullOrEmpty()) {
            val valueMessengerURL = viewModel.details.value?.resource?.data?.fbMessengerURL
            // Removing the m.me prefix leaves the page identifier, which is logged where the other
            // channels log a number. A URL without that prefix is logged whole.
            val fbPhoneNumber =  valueMessengerURL?.replace("https://m.me/", "")
            contactItems["Messenger"] = Runnable {

                //Log phone click event
                viewModel.logPhoneClick(viewModel.listingId,fbPhoneNumber ?: "","Facebook Messaging")

                val fbIntent = Intent(Intent.ACTION_VIEW, Uri.parse(valueMessengerURL))
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Messenger, listingType())
                startActivity(fbIntent)
            }
        }

        if (!viewModel.details.value?.resource?.data?.whatsAppURL.isNullOrEmpty()) {
            val valueWhatsAppURL = viewModel.details.value?.resource?.data?.whatsAppURL
            val whatsAppPhoneNumber =  valueWhatsAppURL.orEmpty().replace("https://wa.me/", "+").replaceAfterLast('?', "").replace("?","")
            contactItems["WhatsApp"] = Runnable {

                //Log phone click event
                viewModel.logPhoneClick(viewModel.listingId,whatsAppPhoneNumber,"WhatsApp Text Phone")

                val fbIntent = Intent(Intent.ACTION_VIEW, Uri.parse(valueWhatsAppURL))
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Whatsapp, listingType())
                startActivity(fbIntent)
            }
        }

        // Two or more channels open the chooser sheet with each action, passing null for missing
        // channels. Exactly one runs its action directly, and none does nothing.
        if (contactItems.count() > 1) {
            ContactUsBottomSheetDialog.create(contactItems["Text"], contactItems["WhatsApp"], contactItems["Messenger"]).show(parentFragmentManager, ContactUsBottomSheetDialog.TAG)
        } else if (contactItems.count() == 1) {
            contactItems[contactItems.keys.first()]?.run()
        }
    }

    private fun getTextMessageBody(details: DetailsModel): String {
        return "I have a question about the ${details.year} ${details.manufacturer} ${details.model} ${details.websiteURL}"
    }

    private fun setSpecs() {
        val specList = (viewModel.details.value?.resource?.data?.specs)
        // Uses the same non-scrolling list as setPriceGroups, with the spec section adapter. A
        // null or empty list leaves the RecyclerView without an adapter.
        if (specList != null && !specList.isEmpty()) {
            val layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

            requireView().findViewById<RecyclerView>(R.id.details_spec_recycler_view).apply {
                this.layoutManager = layoutManager
                this.adapter = DetailsSpecSectionAdapter(viewModel.details.value?.resource?.data?.specs ?: throw NullPointerException())
            }

        }
    }

    private fun setDescription() {
        // An empty or missing description hides both its title and its body.
        if (viewModel.details.value?.resource?.data?.description.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.text_view_description_title).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.text_view_description).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.text_view_description).text = viewModel.details.value?.resource?.data?.description
        }
    }

    private fun setSAM() {
        // showSAM!! needs the flag. When it is false, the whole send-a-message section is hidden
        // and the submit button gets no listener.
        if (viewModel.details.value?.resource?.data?.showSAM!!) {

            requireView().findViewById<TextView>(R.id.button_submit_message).setOnClickListener {
                hideKeyboard(it)
                sendMessage()
            }
        }else {
            requireView().findViewById<LinearLayout>(R.id.sam_section).visibility = View.GONE
        }
    }

    private fun setBuyersPremium() {
        // The click listener is attached for every display group; the visibility rules below
        // decide whether it can be reached.
        requireView().findViewById<TextView>(R.id.view_buyers_text_view).setOnClickListener(DetailsFragmentBuyersPremiumClickListener(this))

        // && binds tighter than ||, so this reads as (AT and not an auction result) or BC. A null
        // isAuctionResult does not qualify for AT. Other groups leave the wrapper's visibility
        // unchanged.
        if (viewModel.displayGroup == "AT" && viewModel.details.value?.resource?.data?.isAuctionResult == false || viewModel.displayGroup == "BC")
        {
            requireView().findViewById<RelativeLayout>(R.id.buyers_premium_wrapper).visibility = View.VISIBLE
            // isBuyersPremium!! is read only inside this branch. When it is false, the no-premium
            // text is shown only for AT; for BC its visibility is left as it was.
            if (viewModel.details.value?.resource?.data?.isBuyersPremium!!) {
                requireView().findViewById<TextView>(R.id.view_buyers_text_view).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.no_buyers_text_view).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.view_buyers_text_view).visibility = View.GONE
                if(viewModel.displayGroup == "AT"){
                    requireView().findViewById<TextView>(R.id.no_buyers_text_view).visibility = View.VISIBLE
                }
            }
        }


    }

    /**
     * State shared by every DetailsFragment instance in the process. initWidgetURLs and
     * initWebsiteURL overwrite it on each load, and the click handlers read it when tapped, so the
     * links opened belong to the most recently loaded listing.
     */
    companion object URL {
        var finance : String = ""

        var insurace  : String = ""

        var shipping  : String = ""

        var operatingCosts  : String = ""

        var websiteUrl  : String = ""


        /**
         * Only widgets with exactly these titles are stored; other titles are ignored. A field
         * whose title is absent from the list is cleared, so no other listing's link is shown.
         */
        fun initWidgetURLs(widgets : List<ListWidgetItem>)
        {
            // setWidgets hides any widget button whose field is still empty after this call.
            finance = ""
            insurace = ""
            shipping = ""
            operatingCosts = ""
            // Titles must match exactly, including case. When a title repeats, the last widget
            // with that title wins.
            widgets.forEach {
                when(it.title){
                    "Finance" -> {
                        this.finance = it.widgetURL
                    }

                    "Insurance" -> {
                        this.insurace = it.widgetURL
                    }

                    "Shipping" -> {
                        this.shipping = it.widgetURL
                    }

                    "Operating Costs" -> {
                        this.operatingCosts = it.widgetURL
                    }
                }
            }
        }

        /**
         * Unlike the widget fields, websiteUrl is not cleared between loads; it changes only when
         * a listing that has a website is loaded.
         */
        fun initWebsiteURL(websiteUrl: String)
        {
            this.websiteUrl = websiteUrl
        }
    }

    // endregion

    // region Helpers

    private fun updateWatchList(isOnWatchList: Boolean) {

        // Clears the pending selection set by the button tap, then sets the icon and label to
        // match the new state.
        requireView().findViewById<ImageView>(R.id.image_watchlist).isSelected = false

        when(isOnWatchList) {
            true -> {
                requireView().findViewById<ImageView>(R.id.image_watchlist).setImageResource(R.drawable.watchlist_unsave)
                requireView().findViewById<TextView>(R.id.text_save).text = "Unsave"
            }

            else -> {
                requireView().findViewById<ImageView>(R.id.image_watchlist).setImageResource(R.drawable.watchlist_save)
                requireView().findViewById<TextView>(R.id.text_save).text = "Save"
            }
        }
    }

    private fun hideKeyboard(v: View){
        // Focus is cleared first so the field stops taking input. The keyboard is then closed
        // through the view's window token, and HIDE_NOT_ALWAYS keeps it open if it was forced
        // open. Nothing happens without a context.
        v.clearFocus()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun formattedNumber(phoneNumber: String): String {
        // Formats three input shapes as (AAA) BBB-CCCC and returns anything else unchanged.
        var formatted = "("
        // Twelve characters starting with + skip the + and the next digit, adding ") " after index
        // 4 and "-" after index 7. For example, +15551234567 gives (555) 123-4567.
        if (phoneNumber.length == 12 && phoneNumber[0] == '+') {
            for (number in 2 until phoneNumber.length) {
                if (number == 4) {
                    formatted += "${phoneNumber[number]}) "
                } else if (number == 7) {
                    formatted += "${phoneNumber[number]}-"
                } else {
                    formatted += "${phoneNumber[number]}"
                }
            }
            return formatted
        } else if (phoneNumber.length == 11 && phoneNumber[0] == '+') {
            // Eleven characters starting with + skip only the +, breaking after index 3 and index
            // 6. For example, +5551234567 gives (555) 123-4567.
            for (number in 1 until phoneNumber.length) {
                if (number == 3) {
                    formatted += "${phoneNumber[number]}) "
                } else if (number == 6) {
                    formatted += "${phoneNumber[number]}-"
                } else {
                    formatted += "${phoneNumber[number]}"
                }
            }
            return formatted
        } else if (phoneNumber.length == 10) {
            // Ten characters keep every digit, breaking after index 2 and index 5. For example,
            // 5551234567 gives (555) 123-4567.
            for (number in phoneNumber.indices) {
                if (number == 2) {
                    formatted += "${phoneNumber[number]}) "
                } else if (number == 5) {
                    formatted += "${phoneNumber[number]}-"
                } else {
                    formatted += "${phoneNumber[number]}"
                }
            }
            return formatted
        }
        // Any other length, or a 12 or 11 character string without a leading +, comes back exactly
        // as given.
        return phoneNumber
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it.
     */
    private fun navigateToURL(url: String) {
        val directionsIntent = Intent(Intent.ACTION_VIEW)
        directionsIntent.data = Uri.parse(url)
        startActivity(directionsIntent)
    }

    /**
     * internal, so code elsewhere in the module can call it. Builds one URL per picture index from
     * 0 to pictureCount - 1. pictureCount!! needs the count on a loaded model, and a count of 0
     * gives an empty list. The dialog is shown through the activity's fragment manager and skipped
     * when the fragment is detached.
     */
    internal fun openImageGallery() {
        val details = viewModel.details.value?.resource?.data

        if (details != null) {
            val photoURLs = ArrayList<String>()
            val pictureCount = details.pictureCount!!
            for (i in 0 until pictureCount) {
                // A null URL is added as an empty string, so the list length always equals the
                // count passed to the dialog.
                val imageUrl = details.ImageUrl(environmentProvider.environment, i) ?: ""
                photoURLs.add(imageUrl)
            }

            val fragment = ImageGalleryDialog(photoURLs, pictureCount)
            activity?.supportFragmentManager?.let { fragment.show(it, "Custom Bottom Sheet") }
        }
    }

    private fun openVideoGallery() {
        val details = viewModel.details.value?.resource?.data

        if (details != null) {
            val videoList = ArrayList<Video>()
            // videoCount!! needs the count on a loaded model. Each Video pairs what ImageUrl
            // returns and the MP4 URL from createVideoMP4URL for the same index i.
            val videoCount = details.videoCount!!
            for (i in 0 until videoCount) {
                val video = Video()
                video.thumbnailUrl = details.ImageUrl(environmentProvider.environment, i) ?: ""
                video.videoUrl = details.createVideoMP4URL(environmentProvider.environment, i) ?: ""
                videoList.add(video)
            }

            val fragment = VideoGalleryDialog(videoList, videoCount)
            activity?.supportFragmentManager?.let { fragment.show(it, "Custom Bottom Sheet") }
        }
    }

    private fun sendMessage() {
        // The fields are read exactly as entered, without trimming, so a field holding only spaces
        // counts as filled.
        val firstName = requireView().findViewById<EditText>(R.id.edit_text_first_name).text.toString()
        val lastName = requireView().findViewById<EditText>(R.id.edit_text_last_name).text.toString()
        val email = requireView().findViewById<EditText>(R.id.edit_text_email).text.toString()
        val phone = requireView().findViewById<EditText>(R.id.edit_text_phone).text.toString()
        val postalCode = requireView().findViewById<EditText>(R.id.edit_text_postal).text.toString()
        val message = requireView().findViewById<EditText>(R.id.edit_text_message).text.toString()

        // The postal code is sent but not required. Only a valid form logs an Email event and
        // starts the request, whose result comes back through sendAMessageResponse.
        if (validMessage(firstName, lastName, email, phone, message)) {
            firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType())
            viewModel.sendAMessage(firstName, lastName, email, phone, postalCode, message)
        }
    }

    private fun validMessage(firstName: String, lastName: String, email: String, phone: String, message: String): Boolean {
        // First name, last name, email, phone and message must all be non-empty, and then the
        // email must match Patterns.EMAIL_ADDRESS. Each failure shows its own dialog and returns
        // false. The phone format is not checked.
        if (firstName.isNotEmpty() && lastName.isNotEmpty() && email.isNotEmpty() && phone.isNotEmpty() && message.isNotEmpty()) {
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                val errorDialog = context?.let { safeContext -> MessageDialog(safeContext, getString(R.string.error), getString(R.string.please_enter_in_a_valid_email)) }
                errorDialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
                errorDialog?.show()

                return false
            }

            return true
        } else {
            val errorDialog = context?.let { safeContext -> MessageDialog(safeContext, getString(R.string.error), getString(R.string.fill_in_required_fields)) }
            errorDialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
            errorDialog?.show()

            return false
        }
    }

    private fun clearSendMessageForm() {
        // Called only after a successful send, so a failed send keeps what the user typed.
        requireView().findViewById<EditText>(R.id.edit_text_first_name).setText("")
        requireView().findViewById<EditText>(R.id.edit_text_last_name).setText("")
        requireView().findViewById<EditText>(R.id.edit_text_email).setText("")
        requireView().findViewById<EditText>(R.id.edit_text_phone).setText("")
        requireView().findViewById<EditText>(R.id.edit_text_postal).setText("")
        requireView().findViewById<EditText>(R.id.edit_text_message).setText("")
    }

    private fun openBrowser(url: String) {
        // Opens the rental link in a Custom Tab with a colorPrimary toolbar, a close icon built by
        // MainActivity.textAsBitMap, the default share item and the zoom animations on entry and
        // exit. The flag is set before launch and cleared again in onResume.
        customChromeTabOpen = true

        val builder = CustomTabsIntent.Builder()

        builder.setToolbarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        builder.setCloseButtonIcon((activity as MainActivity).textAsBitMap("Done",20,20) )

        builder.addDefaultShareMenuItem()

        builder.setStartAnimations(requireContext(), R.anim.zoom_center_in, R.anim.zoom_center_out)
        builder.setExitAnimations(requireContext(), R.anim.zoom_center_in, R.anim.zoom_center_out)

        val customBuilder = builder.build()
        customBuilder.launchUrl(requireContext(), Uri.parse(url))
    }

    // endregion
}
