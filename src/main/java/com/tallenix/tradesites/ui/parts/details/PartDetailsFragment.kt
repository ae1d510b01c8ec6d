/*
 * Shows one part's details and lets the user contact its seller. The part ID from the fragment
 * arguments goes into the view model, which is asked to fetch on every resume and reports back
 * through the partDetails and sendAMessageResponse LiveData observed from onCreate. When a
 * successful result carrying data arrives, addDetails fills the image, price, seller, spec and
 * description views and wires the call, website, directions, contact and message buttons. The
 * helpers read the current viewModel.partDetails value rather than the observer's argument. Most
 * contact actions log a click through the view model before starting an intent, and the message
 * form is checked locally before it is sent.
 */
package com.tallenix.tradesites.ui.parts.details

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.extensions.ImageUrl
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsDetailsModel
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes
import com.tallenix.tradesites.ui.details.DetailsFragment
import com.tallenix.tradesites.ui.view.ActionBottomSheetDialog
import com.tallenix.tradesites.ui.view.ContactUsBottomSheetDialog
import com.tallenix.tradesites.ui.view.DetailsSpecSectionAdapter
import com.tallenix.tradesites.ui.view.MessageDialog
import com.tallenix.tradesites.ui.view.imagegallery.ImageGalleryDialog
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_part_details.*
import java.util.Hashtable
import javax.inject.Inject

/**
 * Every view reference used here is a synthetic property from fragment_part_details, so the
 * helpers below depend on that layout being inflated.
 */
class PartDetailsFragment: BaseFragment() {

    /**
     * Its environment is passed to every ImageUrl call, so it picks the host the part pictures are
     * loaded from.
     */
    @Inject lateinit var environmentProvider: EnvironmentProvider
    /**
     * The view model is declared as the interface type but is built as the Impl class by the base
     * fragment's factory.
     */
    private val viewModel: PartDetailsFragmentViewModel by viewModels<PartDetailsFragmentViewModelImpl> { factory }
    /**
     * Holds the last error snackbar. Each error replaces it, and it becomes null when an error has
     * no message.
     */
    private var snackbar: Snackbar? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_part_details, container, false)
    }

    /**
     * Observers are registered once per fragment, and the data is refetched on every onResume.
     * Returning to the screen does not deliver the last value again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observers use the fragment itself as lifecycle owner, so they are registered once
        // for the whole life of the fragment and not once per view.
        setupPartDetailsFragment()
    }

    override fun onResume() {
        super.onResume()
        // Refetching on each resume reloads the screen after the user comes back from the dialer,
        // maps or a messaging app. The LOADING state then hides the details while the request
        // runs.
        viewModel.getPartDetails()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onViewCreated runs before onResume, so the ID is set before the first getPartDetails
        // call. The argument must be a Long stored under "partID".
        viewModel.partID = arguments?.get("partID") as Long

        // hide keyboard when the parent layout is clicked
        layout_fragment_details.setOnClickListener { view ->
            if (view.id != R.id.edit_text_message) {
                hideKeyboard(view)
            }
        }
    }

    private fun setupPartDetailsFragment() {

        viewModel.partDetails.observe(this, Observer { partDetailsResource ->

            when (partDetailsResource.state) {
                // While loading, the whole details layout is hidden so half-filled views are never
                // shown.
                StatefulResource.State.LOADING -> {
                    layout_fragment_details.visibility = View.GONE
                    activity_indicator.visibility = View.VISIBLE
                }
                StatefulResource.State.SUCCESS -> {
                    // A success without data changes nothing, so the views keep whatever
                    // visibility they had.
                    if (partDetailsResource.data != null ) {
                        // addDetails reads viewModel.partDetails.value, which is the resource this
                        // observer has just received.
                        addDetails()
                        layout_fragment_details.visibility = View.VISIBLE
                        activity_indicator.visibility = View.GONE
                    }
                }
                else -> {
                    activity_indicator.visibility = View.GONE
                    // Any state other than LOADING and SUCCESS is treated as an error. Here the
                    // message is used directly as snackbar text.
                    snackbar = if (partDetailsResource.message != null) {
                        Snackbar.make(layout_fragment_details, partDetailsResource.message!!, Snackbar.LENGTH_LONG)
                    } else null

                    snackbar?.show()
                }
            }
        })

        viewModel.sendAMessageResponse.observe(this, Observer { sendAMessageResponse ->

            when (sendAMessageResponse.state) {
                StatefulResource.State.LOADING -> {
                    // While a send is in flight the submit button ignores taps, so a second tap
                    // cannot start a second send.
                    button_submit_message.isClickable = false
                }
                StatefulResource.State.SUCCESS -> {
                    context?.let {
                        MessageDialog(
                            it,
                            getString(R.string.success),
                            getString(R.string.message_successfully_sent)
                        )
                    }
                        ?.apply { window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white) }
                        ?.show()

                    button_submit_message.isClickable = true
                    // The form is cleared only after a successful send. On an error the typed text
                    // stays so the user can submit again.
                    clearSendMessageForm()
                }
                else -> {
                    // For this stream the message is a string resource ID. A missing message falls
                    // back to a generic error string.
                    val msgResource = sendAMessageResponse.message ?: R.string.stateful_resource_issue_else

                    context?.let {
                        MessageDialog(
                            it,
                            getString(R.string.error),
                            getString(msgResource)
                        )
                    }
                        ?.apply { window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white) }
                        ?.show()

                    button_submit_message.isClickable = true
                }
            }
        })

        // Lets the view model read string values of theme attributes through this fragment's
        // context without holding a Context itself.
        viewModel.styledAttributes = object: StyledAttributes{

            override fun getString(resId: Int): String {
                // Only one attribute is requested, so index 0 of the typed array is that
                // attribute.
                val typedArray = context?.obtainStyledAttributes(intArrayOf(resId))
                val value = typedArray?.getString(0)
                // The typed array is recycled once the value has been copied out.
                typedArray?.recycle()

                // An empty string is returned when there is no context or the attribute has no
                // string value.
                return value ?: ""
            }
        }

    }

    private fun addDetails() {

        // images
        setImage()

        // buttons
        setButtons()

        // part title
        text_view_part_title.text = "${viewModel.partDetails.value?.resource?.data?.manufacturer} ${viewModel.partDetails.value?.resource?.data?.partNumber}"

        // retail price
        text_view_retail_price.text = viewModel.partDetails.value?.resource?.data?.retailPriceString

        // seller
        setSeller()

        // specs
        setSpecs()

        // description
        setDescription()
    }

    private fun setImage() {

        // This uses a plain let and not ?.let, so the block also runs when the value is null, and
        // a null value takes the placeholder branch below.
        viewModel.partDetails.value.let { partsDetailsResource ->

            if (partsDetailsResource?.resource?.data != null && partsDetailsResource.resource?.data?.pictureList?.isNotEmpty() == true) {

                // Only the first picture (index 0) is loaded here. fit().centerCrop() sizes it to
                // the view. The gallery listeners are attached only in onSuccess, so tapping a
                // picture that failed or is missing opens nothing.
                Picasso.get()
                    .load(partsDetailsResource.resource!!.data!!.ImageUrl(environmentProvider.environment, 0) ?: "")
                    .fit().centerCrop()
                    .priority(Picasso.Priority.LOW)
                    .error(R.drawable.missing_photo) // will be displayed for bad url, corrupt photos etc
                    .into(image_main_photo, object : Callback {

                        override fun onSuccess() {
                            // A load that ends after the view is gone has nothing left to update.
                            if (view == null) return
                            image_loading.visibility = View.GONE
                            image_main_photo.setOnClickListener {
                                openImageGallery()
                            }

                            button_image_gallery.setOnClickListener {
                                openImageGallery()
                            }
                        }

                        override fun onError(e: Exception?) {
                            if (view == null) return
                            image_loading.visibility = View.GONE
                            // The scale type changes to CENTER_INSIDE so the placeholder is shown
                            // whole rather than cropped like a photo.
                            image_main_photo.setImageResource(R.drawable.missing_photo) // default placeholder image
                            image_main_photo.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        }
                    })
            }

            else {
                // With no pictures, the same placeholder is shown without any network request.
                image_loading.visibility = View.GONE
                image_main_photo.setImageResource(R.drawable.missing_photo)
                image_main_photo.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }

            // image count
            text_images_count.text = "${viewModel.partDetails.value?.resource?.data?.pictureList?.size}"
        }
    }

    /**
     * The phone, website and contact buttons are set up before the directions and submit
     * listeners. Each of these taps hides the keyboard first.
     */
    private fun setButtons() {
        setPhoneCallButton()
        setExternalPopup()
        setContactButtons()

        // get directions button
        layout_get_directions.setOnClickListener { view ->
            hideKeyboard(view)
            getDirections()
        }

        // send message button
        button_submit_message.setOnClickListener { view ->
            hideKeyboard(view)
            sendMessage()
        }
    }

    /**
     * Example: city A, state B and postal code C give "A, B C". Only state B and postal code C
     * give "B C". Only postal code C gives "C". If all three are empty, the address line is
     * hidden.
     */
    private fun setSeller() {
        // seller
        text_view_seller_name.text = viewModel.partDetails.value?.resource?.data?.dealerName

        // seller address
        var sellerAddress = ""

        if (!viewModel.partDetails.value?.resource?.data?.city.isNullOrEmpty()) {
            sellerAddress += "${viewModel.partDetails.value?.resource?.data?.city}"
        }

        if (!viewModel.partDetails.value?.resource?.data?.state.isNullOrEmpty()) {
            sellerAddress += if (sellerAddress.isNotEmpty())
                ", ${viewModel.partDetails.value?.resource?.data?.state}"
            else
                "${viewModel.partDetails.value?.resource?.data?.state}"
        }

        if (!viewModel.partDetails.value?.resource?.data?.postalCode.isNullOrEmpty()) {
            sellerAddress += if (sellerAddress.isNotEmpty())
                " ${viewModel.partDetails.value?.resource?.data?.postalCode}"
            else
                "${viewModel.partDetails.value?.resource?.data?.postalCode}"
        }

        if (sellerAddress.isEmpty()) text_view_city_state_zip.visibility = View.GONE
        else text_view_city_state_zip.text = sellerAddress
    }

    private fun setSpecs() {

        // When the spec list is null or empty, the recycler view is left untouched.
        val specsList = viewModel.partDetails.value?.resource?.data?.specs

        specsList.let {
            if (!it.isNullOrEmpty()) {

                // This layout manager reports that it cannot scroll vertically, so the recycler
                // view itself never scrolls.
                val layoutManager = object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean = false
                }

                details_spec_recycler_view.layoutManager = layoutManager
                // A new adapter is set on every successful load, replacing the one from the
                // previous load.
                details_spec_recycler_view.adapter = DetailsSpecSectionAdapter(viewModel.partDetails.value?.resource?.data?.specs!!)

            }
        }
    }

    private fun setDescription() {

        val description = viewModel.partDetails.value?.resource?.data?.description ?: ""

        // A null description counts as empty, and then the heading is hidden together with the
        // text.
        if (description.isEmpty()) {
            text_view_description_title.visibility = View.GONE
            text_view_description.visibility = View.GONE
        }

        else {
            text_view_description.text = description
        }
    }

    private fun setPhoneCallButton() {

        // The raw number goes into the tel: URI. The formatted version is used only for display.
        val phoneNumber = viewModel.partDetails.value?.resource?.data?.retailPhoneNumber

        if (!phoneNumber.isNullOrEmpty()) {

            // phone number value
            text_phone_number_value.text = "  ${formattedNumber(phoneNumber)}"

            val uri = "tel:$phoneNumber"

            // bottom sheet popup
            val callBottomSheetDialog = ActionBottomSheetDialog.create(
                formattedNumber(phoneNumber),
                Runnable {
                    // ACTION_CALL dials straight away, so it needs the CALL_PHONE permission.
                    // Without that permission, or without a context, the runnable asks for the
                    // permission with request code 1 and does not call.
                    val intent = Intent(Intent.ACTION_CALL, Uri.parse(uri))
                    val currentContext = context

                    if (currentContext != null &&
                        ContextCompat.checkSelfPermission(currentContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent)
                    } else {
                        requestPermissions(arrayOf<String>(Manifest.permission.CALL_PHONE), 1)
                    }
                }
            )

            // phone click button side view
            button_phone.setOnClickListener { view ->
                hideKeyboard(view)
                // Both phone buttons log the tap as "Retail Phone". A missing partID is logged as
                // 0.
                viewModel.logPhoneClick(viewModel.partDetails.value?.resource?.data?.partID ?: 0, phoneNumber, "Retail Phone")
                callBottomSheetDialog.show(parentFragmentManager, ActionBottomSheetDialog.TAG)
            }

            // phone clicked main side view
            button_call.setOnClickListener { view ->
                hideKeyboard(view)
                viewModel.logPhoneClick(viewModel.partDetails.value?.resource?.data?.partID ?: 0, phoneNumber, "Retail Phone")
                callBottomSheetDialog.show(parentFragmentManager, ActionBottomSheetDialog.TAG)
            }

        } else {
            // Without a retail number both call buttons are hidden and no dialog is built.
            button_phone.visibility = View.GONE
            button_call.visibility = View.GONE
        }
    }

    private fun setExternalPopup() {
        // external popup menu
        val websiteURL = viewModel.partDetails.value?.resource?.data?.websiteURL

        if (!websiteURL.isNullOrEmpty()) {
            // The URL is stored in DetailsFragment.URL, and the click handler reads it back from
            // there.
            DetailsFragment.URL.initWebsiteURL(websiteURL)

            // When the URL is empty, no click listener is attached.
            image_view_external_popup.setOnClickListener { view ->
                hideKeyboard(view)
                navigateToURL(DetailsFragment.URL.websiteUrl)
            }
        }
    }

    private fun setContactButtons() {
        // contact
        button_contact_us.setOnClickListener {
            displayContactUsOptions()
        }

        // text
        button_text_Seller.setOnClickListener {
            displayContactUsOptions()
        }

        // facebook messenger
        button_fb_messenger.setOnClickListener {
            displayContactUsOptions()
        }

        // whats app
        button_whats_app.setOnClickListener {
            displayContactUsOptions()
        }

        // Example: a text number and a WhatsApp URL give two options, so only the generic contact
        // button stays visible. Only a Messenger URL leaves just the Messenger button. No options
        // hide all four buttons.
        val contactOptions = getContactOptions()

        if (contactOptions.size >= 2) {
            button_text_Seller.visibility = View.GONE
            button_fb_messenger.visibility = View.GONE
            button_whats_app.visibility = View.GONE
        }
        else if (contactOptions.size == 1) {

            button_contact_us.visibility = View.GONE

            // The map has exactly one entry here, so index 0 is its only key. The keys must match
            // the strings used in getContactOptions.
            when (contactOptions.keys.toTypedArray()[0]) {
                "Text" -> {
                    button_fb_messenger.visibility = View.GONE
                    button_whats_app.visibility = View.GONE
                }
                "Messenger" -> {
                    button_text_Seller.visibility = View.GONE
                    button_whats_app.visibility = View.GONE
                }
                "WhatsApp" -> {
                    button_text_Seller.visibility = View.GONE
                    button_fb_messenger.visibility = View.GONE
                }
            }
        }
        else {
            button_contact_us.visibility = View.GONE
            button_text_Seller.visibility = View.GONE
            button_fb_messenger.visibility = View.GONE
            button_whats_app.visibility = View.GONE
        }
    }

    internal fun openImageGallery() {
        // Reaching this needs a successful Picasso load, which only happens when pictureList is
        // not empty. That keeps the pictureList!! in getImages from seeing null.
        viewModel.partDetails.value?.resource?.data?.let {
            val imageList: List<String>  = getImages(data = it)
            val imageCount = imageList.size

            val dialog = ImageGalleryDialog(imageList, imageCount)
            activity?.supportFragmentManager?.let { dialog.show(it, "Custom Bottom Sheet") }
        }
    }

    private fun getImages(data: PartsDetailsModel): MutableList<String> {

        val list = mutableListOf<String>()
        val count = data.pictureList!!.size

        for (imageIndex in 0 until count) {

            // One URL is built for each picture index. An index for which ImageUrl returns null
            // gets a fixed fallback URL, so the list always matches the picture count.
            val image = "${data.ImageUrl(environmentProvider.environment, imageIndex) ?: "https://i.imgur.com/tGbaZCY.jpg"}"
            list.add(image)
        }
        return list
    }

    private fun getDirections() {

        var location = ""
        // Parts are joined with ", " between them. The query is sent only if at least one part is
        // present, and nothing happens otherwise.
        viewModel.partDetails.value?.resource?.data?.let {

            if (!it.address1.isNullOrEmpty()) {
                location += "${it.address1}"
            }
            if (!it.city.isNullOrEmpty()) {
                // Example: address1 A, empty city, state B and country C give "A, B, C".
                // Uri.encode then percent-encodes the commas and spaces for the maps query.
                location += if (location.isEmpty()) it.city else ", ${it.city}"
            }
            if (!it.state.isNullOrEmpty()) {
                location += if (location.isEmpty()) it.state else ", ${it.state}"
            }
            if (!it.country.isNullOrEmpty()) {
                location += if (location.isEmpty()) it.country else ", ${it.country}"
            }

            if (location.isNotEmpty()) {
                // The query uses the loc: form, and the resulting URL is opened with ACTION_VIEW.
                location = "http://maps.google.com/maps?q=loc:${Uri.encode(location)}"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(location)))
            }
        }
    }

    private fun sendMessage() {

        val firstName = edit_text_first_name.text.toString()
        val lastName = edit_text_last_name.text.toString()
        val email = edit_text_email.text.toString()
        val phone = edit_text_phone.text.toString()
        // The postal code is optional: it is sent but not passed to validMessage.
        val postal = edit_text_postal.text.toString()
        val message = edit_text_message.text.toString()

        if (validMessage(firstName, lastName, email, phone, message)) {
            viewModel.sendAMessage(firstName, lastName, email, phone, postal, message)
        }

    }

    private fun validMessage(firstName: String, lastName: String, email: String, phone: String, message: String): Boolean {

        // Fields are not trimmed, so a field holding only a space counts as filled.
        val emptyInput = (firstName.isEmpty() || lastName.isEmpty() || email.isEmpty() || phone.isEmpty() || message.isEmpty())
        // Patterns.EMAIL_ADDRESS must match the whole string, not just part of it.
        val validEmail = Patterns.EMAIL_ADDRESS.matcher(email).matches()


        // Empty fields are reported before an invalid email, so the user sees at most one dialog
        // per submit.
        if (emptyInput) {
            context?.let {
                MessageDialog(it, getString(R.string.error), getString(R.string.fill_in_required_fields))
                    ?.apply { window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white) }
                    ?.show()
            }
            return false
        }

        if (!validEmail) {
            context?.let {
                MessageDialog(it, getString(R.string.error), getString(R.string.please_enter_in_a_valid_email))
                    ?.apply { window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white) }
                    ?.show()
            }
            return false
        }

        return true
    }

    private fun getContactOptions(): Hashtable<String, String> {

        // The keys "Text", "Messenger" and "WhatsApp" are the same ones that setContactButtons and
        // displayContactUsOptions look up. Only non-empty values are added, so the map size is the
        // number of usable options.
        val optionsTable = hashMapOf<String, String>().apply {

            if (!viewModel.partDetails.value?.resource?.data?.callStatPhoneNumber.isNullOrEmpty()) {
                put("Text", viewModel.partDetails.value?.resource?.data?.callStatPhoneNumber!!)
            }

            if (!viewModel.partDetails.value?.resource?.data?.fbMessengerURL.isNullOrEmpty()) {
                put("Messenger", viewModel.partDetails.value?.resource?.data?.fbMessengerURL!!)
            }

            if (!viewModel.partDetails.value?.resource?.data?.whatsAppURL.isNullOrEmpty()) {
                put("WhatsApp", viewModel.partDetails.value?.resource?.data?.whatsAppURL!!)
            }
        }

        // The HashMap is copied into a Hashtable before it is returned.
        return Hashtable(optionsTable)

    }

    private fun displayContactUsOptions() {

        val optionsTable = hashMapOf<String, Runnable>().apply {

            if (!viewModel.partDetails.value?.resource?.data?.callStatPhoneNumber.isNullOrEmpty()) {
                // The number is read when the options are built, and the runnable uses that
                // captured value.
                val phoneNumber = viewModel.partDetails.value?.resource?.data?.callStatPhoneNumber!!
                put("Text", Runnable {
                    viewModel.logPhoneClick(viewModel.partDetails.value?.resource?.data?.partID ?: 0,
                        phoneNumber, "Retail Text Phone")

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("sms:$phoneNumber"))
                    // The sms_body extra fills in the message text for messaging apps that read
                    // it.
                    intent.putExtra("sms_body", getTextMessageBody(data = viewModel.partDetails.value?.resource?.data!!))
                    startActivity(intent)
                })
            }

            if (!viewModel.partDetails.value?.resource?.data?.fbMessengerURL.isNullOrEmpty()) {
                val facebookURL = viewModel.partDetails.value?.resource?.data?.fbMessengerURL!!
                // Only the logged ID has the m.me prefix removed. The intent still opens the full
                // URL.
                val facebookID = facebookURL.replace("https://m.me/", "")

                put("Messenger", Runnable {
                    viewModel.logPhoneClick(viewModel.partDetails.value?.resource?.data?.partID ?: 0, facebookID ,
                        "Facebook Messaging")

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(facebookURL))
                    startActivity(intent)
                })
            }

            if (!viewModel.partDetails.value?.resource?.data?.whatsAppURL.isNullOrEmpty()) {
                val whatsAppURL = viewModel.partDetails.value?.resource?.data?.whatsAppURL!!
                val whatsAppID = whatsAppURL.replace("https://wa.me/", "+").replaceAfterLast('?', "").replace("?", "")

                put("WhatsApp", Runnable {
                    viewModel.logPhoneClick(viewModel.partDetails.value?.resource?.data?.partID ?: 0, whatsAppID ,
                        "WhatsApp Text Phone")

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(whatsAppURL))
                    startActivity(intent)
                })
            }
        }

        when {
            // With more than one option, the sheet receives all three runnables, and a missing key
            // is passed as null. With exactly one option, that action runs without a sheet. With
            // none, nothing happens.
            optionsTable.size > 1-> {
                ContactUsBottomSheetDialog.create(optionsTable["Text"], optionsTable["WhatsApp"], optionsTable["Messenger"])
                    .show(parentFragmentManager, ContactUsBottomSheetDialog.TAG)
            }
            optionsTable.size == 1 -> {
                optionsTable[optionsTable.keys.toTypedArray()[0]]?.run()
            }
        }
    }

    private fun getTextMessageBody(data: PartsDetailsModel): String {
        val description = data.description
        val websiteUrl = data.websiteURL

        return "I have a question about the $description $websiteUrl"
    }

    private fun clearSendMessageForm() {
        // Every field is cleared, including the optional postal code.
        edit_text_first_name.setText("")
        edit_text_last_name.setText("")
        edit_text_email.setText("")
        edit_text_phone.setText("")
        edit_text_postal.setText("")
        edit_text_message.setText("")
    }

    private fun hideKeyboard(view: View) {
        // Clearing focus first keeps the edit text from taking the keyboard straight back.
        view.clearFocus()
        context?.getSystemService(Context.INPUT_METHOD_SERVICE)?.let { inputManager ->
            (inputManager as? InputMethodManager)?.hideSoftInputFromWindow(
                view.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    private fun formattedNumber(phoneNumber: String): String {

        // Example: "+15555550123" has length 12, so the loop starts at index 2, skipping "+" and
        // the one-digit country code, and gives "(555) 555-0123". A closing parenthesis and space
        // follow index 4, and a dash follows index 7.
        if (phoneNumber.length == 12 && phoneNumber[0] == '+') {

            var formattedNumber = "("

            for (i in 2 until phoneNumber.length) {

                when (i) {
                    4 -> {
                        formattedNumber += "${phoneNumber[i]}) "
                    }
                    7 -> {
                        formattedNumber += "${phoneNumber[i]}-"
                    }
                    else -> {
                        formattedNumber += "${phoneNumber[i]}"
                    }
                }
            }

            return formattedNumber
        }

        else if (phoneNumber.length == 11 && phoneNumber[0] == '+') {

            var formattedNumber = "("

            for (i in 1 until phoneNumber.length) {

                when (i) {
                    3 -> {
                        formattedNumber += "${phoneNumber[i]}) "
                    }
                    6 -> {
                        formattedNumber += "${phoneNumber[i]}-"
                    }
                    else -> {
                        formattedNumber += "${phoneNumber[i]}"
                    }
                }
            }

            return formattedNumber
        }

        else if (phoneNumber.length == 10) {

            var formattedNumber = "("

            for (i in 0 until phoneNumber.length) {

                when (i) {
                    2 -> {
                        formattedNumber += "${phoneNumber[i]}) "
                    }
                    5 -> {
                        formattedNumber += "${phoneNumber[i]}-"
                    }
                    else -> {
                        formattedNumber += "${phoneNumber[i]}"
                    }
                }
            }

            return formattedNumber
        }

        else return phoneNumber
    }

    private fun navigateToURL(url: String) {
        // ACTION_VIEW with the parsed URL lets the system pick an app that handles the link.
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(url)
        }
        startActivity(intent)
    }

}
