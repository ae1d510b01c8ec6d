/*
 * Shows a form for asking about a listing, prefilled with a canned message that depends on the
 * chosen inquiry type. The details and listing models arrive as fragment arguments and go to the
 * view model, which builds the year/make/model text and performs the send. The form is rebuilt on
 * every onStart, and the send result is observed once, toggling a spinner and showing a success or
 * error dialog. The inquiry type is picked in a SelectionDialog that calls back into setInquiry,
 * and the prompt is replaced only while the message still equals one of the canned prompts.
 */
package com.tallenix.tradesites.ui.checkavailability

import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.serializable.SerializableDetailsModel
import com.tallenix.tradesites.data.model.serializable.SerializableListingModel
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.MessageDialog
import com.tallenix.tradesites.ui.view.SelectionDialog.CheckAvailabilityInquiryOptionListener
import com.tallenix.tradesites.ui.view.SelectionDialog.SelectionDialog

class CheckAvailability : BaseFragment(), CheckAvailabilityInquiryOptionListener {
    /**
     * Scoped to this fragment and built by the factory inherited from BaseFragment, so its
     * details, listing and response outlive view re-creation.
     */
    private val viewModel: CheckAvailabilityFragmentViewModel by viewModels<CheckAvailabilityFragmentViewModelImpl> { factory }
    /**
     * The dialog offers the inquiry types in this order. The first entry is also the default,
     * which matches the availability prompt set in setupCheckAvailabilityForm.
     */
    private var inquiryValues = listOf(CHECK_AVAILABILITY, REQUEST_MORE_PHOTOS, DISCUSS_FINANCING, ASK_A_QUESTION)
    private var selectedInquiry = inquiryValues[0]

    /**
     * Filled in onStart by setMessagePrompts. setMessageByInquiry and isCustomMessage would throw
     * if called before that.
     */
    private lateinit var messagePrompts: List<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (activity as MainActivity).toolbarVisible(false)
        return inflater.inflate(R.layout.fragment_check_availability, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Either argument may be missing. Only non-null models are copied into the view model, so
        // values it already holds are kept.
        val details = arguments?.get(DETAILS) as SerializableDetailsModel?
        val detailResponse = details?.details

        val serializableListingModel = arguments?.get(LISTING) as SerializableListingModel?
        val listing = serializableListingModel?.listing

        detailResponse?.let { viewModel.details = it }
        listing?.let { viewModel.listing = it }
    }

    /**
     * Runs the full form setup on each start, so the title, prompts and listeners are rebuilt from
     * the view model's current data.
     */
    override fun onStart() {
        super.onStart()
        setupCheckAvailabilityForm()
    }

    /**
     * The toolbar is hidden from onCreateView until onPause and shown again here, so other screens
     * get it back when this one leaves.
     */
    override fun onPause() {
        super.onPause()
        (activity as MainActivity).toolbarVisible(true)
    }

    override fun onResume() {
        super.onResume()
        firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.MessageForm)
        (activity as MainActivity).toolbarVisible(false)
    }

    /**
     * Called by SelectionDialog once the user picks an inquiry type. It updates the label and, if
     * allowed, the message text.
     */
    override fun setInquiry(value: String) {
        selectedInquiry = value
        view?.findViewById<TextView>(R.id.text_view_language_popup)?.text = value
        // A message the user has typed is kept. For example, switching from Check Availability to
        // Discuss Financing swaps the text only if it still equals the availability prompt.
        if (!isCustomMessage()) { setMessageByInquiry(value) }
    }

    private fun setupCheckAvailabilityForm() {
        setTitle()
        setMessagePrompts()
        setMessageByInquiry(CHECK_AVAILABILITY)
        setListeners()

        // Observed once per fragment, so a later start does not deliver the last response again.
        if (!viewModel.sendAMessageResponse.hasObservers()) viewModel.sendAMessageResponse.observe(this, { checkAvailabilityResponse ->
            when (checkAvailabilityResponse.state) {
                // Hiding the label, showing the spinner and making the button unclickable keeps
                // the user from sending again while a send is running.
                StatefulResource.State.LOADING -> {
                    view?.findViewById<TextView>(R.id.text_view_submit_message)?.visibility = View.INVISIBLE
                    view?.findViewById<ProgressBar>(R.id.activity_indicator)?.visibility = View.VISIBLE
                    view?.findViewById<FrameLayout>(R.id.button_submit_message)?.isClickable = false
                }
                // The dialog's dismiss action closes the form, so the user returns to the listing
                // only after acknowledging the success.
                StatefulResource.State.SUCCESS -> {
                    context?.let {
                        MessageDialog(it, getString(R.string.success), getString(R.string.message_successfully_sent))
                    }?.apply {
                        dismissAction = { findNavController().navigateUp() }
                        window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
                    }?.show()

                    view?.findViewById<TextView>(R.id.text_view_submit_message)?.visibility = View.VISIBLE
                    view?.findViewById<ProgressBar>(R.id.activity_indicator)?.visibility = View.INVISIBLE
                    view?.findViewById<FrameLayout>(R.id.button_submit_message)?.isClickable = true
                }
                else -> {
                    // message holds a string resource id. Without one, the generic issue text is
                    // shown.
                    val errorMessage = checkAvailabilityResponse.message ?: R.string.stateful_resource_issue_else
                    context?.let {
                        MessageDialog(it, getString(R.string.error), getString(errorMessage))
                    }?.apply {
                        window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
                    }?.show()
                    view?.findViewById<TextView>(R.id.text_view_submit_message)?.visibility = View.VISIBLE
                    view?.findViewById<ProgressBar>(R.id.activity_indicator)?.visibility = View.INVISIBLE
                    view?.findViewById<FrameLayout>(R.id.button_submit_message)?.isClickable = true
                }
            }
        })

        // Assigned on each start so that lookups use the current context. With no context,
        // getString yields an empty string.
        viewModel.styledAttributes = object : StyledAttributes {
            override fun getString(@AttrRes id: Int): String { // annotated with AttrRes so we can't accidentally pass the wrong resource
                val typedArray: TypedArray? = context?.obtainStyledAttributes(intArrayOf(id))
                val value: String? = typedArray?.getString(0)
                typedArray?.recycle()
                // The TypedArray is recycled before returning. A missing attribute or missing
                // context gives "".
                return value ?: ""
            }
        }
    }

    private fun setTitle() {
        // The title reads "Re: " followed by the view model's year/make/model text.
        view?.findViewById<TextView>(R.id.activity_title)?.text = "Re: ${viewModel.yearMakeModel()}"
    }

    private fun setMessagePrompts() {
        // The list order is availability, financing, photos, question. This differs from the order
        // in inquiryValues, so setMessageByInquiry maps each type to its index explicitly.
        messagePrompts = listOf(
            CHECK_AVAILABILITY_PROMPT + viewModel.yearMakeModel() + AVAILABILITY_MESSAGE_ENDING,
            DISCUSS_FINANCING_PROMPT + viewModel.yearMakeModel() + MESSAGE_ENDING,
            REQUEST_MORE_PHOTOS_PROMPT + viewModel.yearMakeModel() + MESSAGE_ENDING,
            ASK_A_QUESTION_PROMPT + viewModel.yearMakeModel() + MESSAGE_ENDING
        )
    }

    /**
     * Each inquiry label selects its prompt by index: photos maps to 2 and financing to 1. An
     * unknown label leaves the message unchanged.
     */
    private fun setMessageByInquiry(inquiryValue: String) {
        when (inquiryValue) {
            CHECK_AVAILABILITY -> { view?.findViewById<EditText>(R.id.edit_text_message)?.setText(messagePrompts[0]) }
            REQUEST_MORE_PHOTOS -> { view?.findViewById<EditText>(R.id.edit_text_message)?.setText(messagePrompts[2]) }
            DISCUSS_FINANCING -> { view?.findViewById<EditText>(R.id.edit_text_message)?.setText(messagePrompts[1]) }
            ASK_A_QUESTION -> { view?.findViewById<EditText>(R.id.edit_text_message)?.setText(messagePrompts[3]) }
        }
    }

    private fun setListeners() {
        // All fields are read on every click. The postal code is sent but not checked by
        // validMessage.
        view?.findViewById<FrameLayout>(R.id.button_submit_message)?.setOnClickListener {
            val firstName = view?.findViewById<EditText>(R.id.edit_text_first_name)?.text.toString()
            val lastName = view?.findViewById<EditText>(R.id.edit_text_last_name)?.text.toString()
            val email = view?.findViewById<EditText>(R.id.edit_text_email)?.text.toString()
            val phoneNumber = view?.findViewById<EditText>(R.id.edit_text_phone)?.text.toString()
            val postal = view?.findViewById<EditText>(R.id.edit_text_postal)?.text.toString()
            val message = view?.findViewById<EditText>(R.id.edit_text_message)?.text.toString()
            // Nothing is sent unless validation passes. On failure, validMessage has already shown
            // the error dialog.
            if (validMessage(firstName, lastName, email, phoneNumber, message)) {
                viewModel.sendAMessage(firstName, lastName, email, phoneNumber, postal, message)
            }
        }
        view?.findViewById<TextView>(R.id.text_view_language_popup)?.setOnClickListener {
            // The current selection is passed in so the dialog can mark it. If the activity is
            // gone, the listener returns without showing anything.
            SelectionDialog(inquiryValues, this, selectedInquiry).show(activity?.supportFragmentManager ?: return@setOnClickListener, "Inquiry Values")
        }
        view?.findViewById<ImageView>(R.id.close_button)?.setOnClickListener { findNavController().navigateUp() }

        view?.findViewById<LinearLayout>(R.id.main_wrapper)?.setOnClickListener { viewClicked ->
            if (viewClicked.id != tallenix.controller.app.R.id.edit_text_first_name) {
                hideKeyboard(viewClicked)
            }
        }
    }

    /**
     * A message counts as custom when it matches none of the four prompts. This is an exact string
     * comparison, so one changed character makes it custom.
     */
    private fun isCustomMessage(): Boolean { // if they are editing the message send what they wrote
        val message = view?.findViewById<EditText>(R.id.edit_text_message)?.text.toString()
        return !messagePrompts.contains(message)
    }

    /**
     * Shows at most one error dialog and returns false on the first failing rule. The empty-field
     * check runs before the email format check.
     */
    private fun validMessage(firstName: String, lastName: String, email: String, phoneNumber: String, message: String): Boolean {
        return when {
            // First name, last name, email, phone and message are required. The postal code may be
            // empty.
            firstName.isEmpty() || lastName.isEmpty() || email.isEmpty() || phoneNumber.isEmpty() || message.isEmpty() -> {
                context?.let {
                    MessageDialog(it, getString(R.string.error), getString(R.string.fill_in_required_fields))
                }?.apply {
                    window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
                }?.show()
                false
            }
            // Non-empty emails must match the platform email pattern. For example, "john" with no
            // "@" fails here.
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> {
                context?.let {
                    MessageDialog(it, getString(R.string.error), getString(R.string.please_enter_in_a_valid_email))
                }?.apply {
                    window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
                }?.show()
                false
            }
            else -> true
        }
    }

    /**
     * Hides the soft keyboard for the window of the given view. It does nothing if the context or
     * the input service is unavailable.
     */
    private fun hideKeyboard(view: View?) {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    companion object Constants {
        /**
         * These are the argument keys read in onViewCreated for the serialized details and listing
         * models.
         */
        const val DETAILS = "details"
        const val LISTING = "listing"

        /**
         * These labels are shown in the dialog and the title popup, and they also serve as the
         * keys that setInquiry and setMessageByInquiry compare by string equality.
         */
        const val CHECK_AVAILABILITY = "Check Availability"
        const val REQUEST_MORE_PHOTOS = "Request More Photos"
        const val DISCUSS_FINANCING = "Discuss Financing"
        const val ASK_A_QUESTION = "Ask a Question"

        /**
         * Each prompt is completed by placing the year/make/model text between a prompt and an
         * ending. The availability prompt has its own ending, and the others share MESSAGE_ENDING.
         */
        const val CHECK_AVAILABILITY_PROMPT = "I'd like to know if the "
        const val AVAILABILITY_MESSAGE_ENDING = " you have listed on RVUniverse.com is still available."
        const val REQUEST_MORE_PHOTOS_PROMPT = "I'd like to request additional photos of the "
        const val MESSAGE_ENDING = " you have listed on RVUniverse.com."
        const val DISCUSS_FINANCING_PROMPT = "I'd like to discuss financing for the "
        const val ASK_A_QUESTION_PROMPT = "I have a question about the "
    }
}
