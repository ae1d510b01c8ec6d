/*
 * Shows a contact form whose message can be sent through the view model, prefilled from one of two
 * inquiry types. onViewCreated copies the optional details and listing arguments into the view
 * model. Each onStart then rebuilds the title and the prompt texts, prefills the message, wires
 * the listeners and attaches one observer to the send response. The fields selectedInquiry and
 * messagePrompts link the inquiry picker to the message box, and messagePrompts must be built
 * before any prompt lookup. The toolbar is hidden while the form is in front and shown again on
 * pause.
 */
package com.tallenix.tradesites.ui.sendmessage

import android.content.Context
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
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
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
import com.tallenix.tradesites.ui.view.SelectionDialog.SelectionDialog
import com.tallenix.tradesites.ui.view.SelectionDialog.SendMessageInquiryOptionListener

class SendMessageFragment : BaseFragment(), SendMessageInquiryOptionListener {

    /**
     * setMessageByInquiry matches these labels by text, not by index, and the selection dialog
     * lists them in this order.
     */
    private val inquiryValues = listOf(SEND_MESSAGE, CHECK_WARRANTY)
    /**
     * The warranty entry is the default selection, matching the prompt the form starts with.
     */
    private var selectedInquiry = inquiryValues[1]

    /**
     * The delegate builds the Impl class with factory, while the fragment only uses it through the
     * interface type.
     */
    private val viewModel: SendMessageFragmentViewModel by viewModels<SendMessageFragmentViewModelImpl> { factory }

    /**
     * This is assigned in setMessagePrompts during onStart; isCustomMessage and
     * setMessageByInquiry read it, so they need onStart to have run first.
     */
    private lateinit var messagePrompts: List<String>

    /**
     * The toolbar is hidden here and again in onResume, because onPause shows it whenever the
     * fragment leaves the front.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as MainActivity).toolbarVisible(false)
        return inflater.inflate(R.layout.fragment_send_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both arguments are optional; when one is absent, the matching view model field keeps its
        // current value.
        val serializableDetails = arguments?.get(DETAILS) as SerializableDetailsModel?
        val details = serializableDetails?.details
        val serializableListing = arguments?.get(LISTING) as SerializableListingModel?
        val listing = serializableListing?.listing
        details?.let { viewModel.details = it }
        listing?.let { viewModel.listing = it }
    }

    /**
     * Setup runs on every start, so returning to this screen rebuilds the title and prompts from
     * the view model's current data.
     */
    override fun onStart() {
        super.onStart()
        setupSendMessageForm()
    }

    override fun onPause() {
        super.onPause()
        (activity as MainActivity).toolbarVisible(true)
    }

    override fun onResume() {
        super.onResume()
        // One view event is logged for each resume, not only for the first display.
        firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.MessageForm)
        (activity as MainActivity).toolbarVisible(false)
    }

    /**
     * The fragment passes itself as the listener to SelectionDialog. If the box still holds the
     * warranty prompt and the user picks Send Message, the text becomes the question prompt. If
     * the user has typed their own text, only the label changes.
     */
    override fun setInquiry(value: String) {
        selectedInquiry = value
        requireView().findViewById<TextView>(R.id.text_view_language_popup).text = value
        if (!isCustomMessage()) {
            setMessageByInquiry(value)
        }
    }

    /**
     * LISTING and DETAILS are the argument keys read in onViewCreated. Each prompt ends with a
     * space so the appended yearMakeModel text reads as one sentence.
     */
    companion object Constants {
        const val WARRANTY: String = "warranty"
        const val LISTING = "listing"
        const val DETAILS = "details"
        const val CHECK_WARRANTY_PROMPT = "I am interested in having a warranty included with the "
        const val SEND_MESSAGE_PROMPT = "I have a question about the "
        const val CHECK_WARRANTY = "Check Warranty"
        const val SEND_MESSAGE = "Send Message"
    }

    private fun setupSendMessageForm() {
        setTitle()
        setMessagePrompts()
        // The empty check is needed because empty text is not among the prompts, so
        // isCustomMessage alone would leave an empty box empty. Text that still equals a prompt is
        // rewritten with the newly built prompt.
        if (requireView().findViewById<EditText>(R.id.edit_text_message).text.isEmpty() || !isCustomMessage()) {
            setMessageByInquiry(selectedInquiry)
        }
        setListeners()

        // Observed once per fragment, so a later start does not deliver the last response again.
        if (!viewModel.sendAMessageResponse.hasObservers()) viewModel.sendAMessageResponse.observe(this, Observer { response ->
            when (response.state) {
                // The submit button stops taking clicks while loading, so a second tap cannot
                // start another send. Both other branches restore it.
                StatefulResource.State.LOADING -> {
                    requireView().findViewById<TextView>(R.id.text_view_submit_message).visibility = View.INVISIBLE
                    requireView().findViewById<ProgressBar>(R.id.activity_indicator).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.button_submit_message).isClickable = false
                }
                StatefulResource.State.SUCCESS -> {
                    val dialog = context?.let {
                        val title = getString(R.string.success)
                        val message = getString(R.string.message_successfully_sent)
                        MessageDialog(it, title, message)
                    }

                    // The screen closes only when the user dismisses the success dialog. With no
                    // context there is no dialog, and the form stays open.
                    dialog?.dismissAction = { findNavController().navigateUp() }
                    dialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
                    dialog?.show()
                    requireView().findViewById<TextView>(R.id.text_view_submit_message).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.activity_indicator).visibility = View.INVISIBLE
                    requireView().findViewById<FrameLayout>(R.id.button_submit_message).isClickable = true
                }
                else -> {
                    // The response carries a string resource id, and a generic message resource is
                    // used when it has none.
                    val issueMessage = response.message ?: R.string.stateful_resource_issue_else
                    val dialog = context?.let {
                        val title = getString(R.string.error)
                        val message = getString(issueMessage)
                        MessageDialog(it, title, message)
                    }

                    dialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
                    dialog?.show()
                    requireView().findViewById<TextView>(R.id.text_view_submit_message).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.activity_indicator).visibility = View.INVISIBLE
                    requireView().findViewById<FrameLayout>(R.id.button_submit_message).isClickable = true
                }
            }
        })

        // Resolves theme attributes to strings for the view model
        viewModel.styledAttributes = (object : StyledAttributes {
            // This returns an empty string when the fragment has no context or the attribute has
            // no string value. The TypedArray is recycled after the read.
            override fun getString(attrs: Int): String {
                val styledAttributes = context?.obtainStyledAttributes(intArrayOf(attrs))
                val styledString = styledAttributes?.getString(0)
                styledAttributes?.recycle()
                return styledString ?: ""
            }
        })
    }

    private fun setTitle() {
        val yearMakeModel = viewModel.yearMakeModel()
        // For a yearMakeModel of "2019 A B", the title reads "Re: 2019 A B".
        requireView().findViewById<TextView>(R.id.activity_title).text = "Re: $yearMakeModel"
    }

    private fun setMessagePrompts() {
        val yearMakeModel = viewModel.yearMakeModel()
        // Index 0 is the question prompt and index 1 is the warranty prompt; setMessageByInquiry
        // depends on this order.
        messagePrompts = listOf(
            "$SEND_MESSAGE_PROMPT$yearMakeModel",
            "$CHECK_WARRANTY_PROMPT$yearMakeModel"
        )
    }

    private fun setMessageByInquiry(inquiryValue: String) {
        // Any other label leaves the message text unchanged.
        when (inquiryValue) {
            CHECK_WARRANTY -> requireView().findViewById<EditText>(R.id.edit_text_message).setText(messagePrompts[1])
            SEND_MESSAGE -> requireView().findViewById<EditText>(R.id.edit_text_message).setText(messagePrompts[0])
        }
    }

    private fun setListeners() {
        requireView().findViewById<FrameLayout>(R.id.button_submit_message).setOnClickListener {
            val firstName = requireView().findViewById<EditText>(R.id.edit_text_first_name).text.toString()
            val lastName = requireView().findViewById<EditText>(R.id.edit_text_last_name).text.toString()
            val email = requireView().findViewById<EditText>(R.id.edit_text_email).text.toString()
            val phone = requireView().findViewById<EditText>(R.id.edit_text_phone).text.toString()
            val postal = requireView().findViewById<EditText>(R.id.edit_text_postal).text.toString()
            val message = requireView().findViewById<EditText>(R.id.edit_text_message).text.toString()

            // The postal code goes into the request but is not required by validMessage.
            if (validMessage(firstName, lastName, email, phone, message)) {
                viewModel.sendAMessage(firstName, lastName, email, phone, postal, message)
            }
        }

        requireView().findViewById<TextView>(R.id.text_view_language_popup).setOnClickListener {
            // The current selection is passed so the dialog can mark it, and the clear button is
            // removed so an inquiry stays selected. With no activity, the click does nothing.
            SelectionDialog(inquiryValues, this, selectedInquiry)
                .also { dialog ->
                    dialog.removeClearButton = true
                }.show(activity?.supportFragmentManager ?: return@setOnClickListener, "Inquiry Values")
        }

        requireView().findViewById<ImageView>(R.id.close_button).setOnClickListener {
            findNavController().navigateUp()
        }

        // Tapping the wrapper background hides the soft keyboard using the tapped view's window
        // token.
        requireView().findViewById<LinearLayout>(R.id.main_wrapper).setOnClickListener {
            if (it.id != tallenix.controller.app.R.id.edit_text_first_name) hideKeyboard(it)
        }
    }

    /**
     * This is an exact string comparison, so any edit to a prompt, even one added space, makes the
     * message count as custom. Empty text also counts as custom.
     */
    private fun isCustomMessage(): Boolean = messagePrompts.contains(requireView().findViewById<EditText>(R.id.edit_text_message).text.toString()).not()

    private fun validMessage(firstName: String, lastName: String, email: String, phone: String, message: String): Boolean {
        if (firstName.isEmpty() || lastName.isEmpty() || email.isEmpty() || phone.isEmpty() || message.isEmpty()) {
            val dialog = context?.let {
                val title = getString(R.string.error)
                val requiredFields = getString(R.string.fill_in_required_fields)
                MessageDialog(it, title, requiredFields)
            }
            dialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
            dialog?.show()
            return false
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            val dialog = context?.let {
                val title = getString(R.string.error)
                val requiredFields = getString(R.string.please_enter_in_a_valid_email)
                MessageDialog(it, title, requiredFields)
            }
            dialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
            dialog?.show()
            return false
        }

        return true
    }

    private fun hideKeyboard(view: View) {
        // With no context, or a service that is not an InputMethodManager, nothing is hidden.
        val inputMethodManager = (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
