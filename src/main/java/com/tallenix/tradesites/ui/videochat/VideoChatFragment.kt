/*
 * Shows a form for asking a listing's seller for a video chat, fills it in, checks it and sends it
 * through the view model. onViewCreated copies the details and listing from the arguments into the
 * view model. Each onStart then builds the form: the title, the prefilled text, the listeners and
 * the three option lists. The service, time and day labels open a SelectionDialog, which reports
 * the pick back through optionSelected. The submit button validates the fields and calls
 * sendAMessage, and the response observer updates the button and shows a result dialog.
 */
package com.tallenix.tradesites.ui.videochat

import android.graphics.Color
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
import com.tallenix.tradesites.ui.view.SelectionDialog.VideoChatOptionListener
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * Implements VideoChatOptionListener so that each SelectionDialog can be given this fragment and
 * report the chosen string back through optionSelected.
 */
class VideoChatFragment: BaseFragment(), VideoChatOptionListener {

    /**
     * Argument keys that onViewCreated reads the serializable details and listing from.
     */
    companion object Constants {
        const val DETAILS = "details"
        const val LISTING = "listing"
    }

    /**
     * Scoped to this fragment; the factory builds the Impl class, but the fragment uses it only
     * through the interface.
     */
    private val viewModel: VideoChatFragmentViewModel by viewModels<VideoChatFragmentViewModelImpl> { factory }

    /**
     * The last value picked in each dialog, handed back to the next SelectionDialog as its current
     * selection; empty until something is picked.
     */
    private var selectedServiceOption: String = ""
    private var selectedTimeOption: String = ""
    private var selectedDayOption: String = ""

    /**
     * Set in populateTimeOptions during onStart; optionSelected and the pop-up listeners read
     * them, so using them before setupVideoChatForm runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var serviceOptions: List<String>
    private lateinit var timeOptions: List<String>
    private lateinit var dayOptions: List<String>

    /**
     * Hides the toolbar before inflating; onResume hides it again because onPause shows it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (activity as MainActivity).toolbarVisible(false)

        return inflater.inflate(R.layout.fragment_video_chat,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Casting to a nullable type means a missing key leaves that view model value unchanged
        // instead of throwing; this runs before onStart, so setTitle and populateEntries already
        // see the data.
        arguments?.let {bundle ->
            val details = (bundle.get(DETAILS) as SerializableDetailsModel?)?.details
            val listing = (bundle.get(LISTING) as SerializableListingModel?)?.listing
            details?.let { viewModel.details = it }
            listing?.let { viewModel.listing = it }
        }
    }

    /**
     * Runs on every start, so the message and email fields are filled in again and the day list is
     * rebuilt from the current date each time the fragment comes back.
     */
    override fun onStart() {
        super.onStart()
        setupVideoChatForm()
    }

    /**
     * Shows the toolbar again while another screen may be in front; onResume undoes this.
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
     * Checks the lists in the order service, time, day, and the first list that holds the value
     * wins; a value found in none is ignored. For example, "12pm - 3pm" is only in timeOptions, so
     * only the time label and selectedTimeOption change. Black text replaces the placeholder look.
     */
    override fun optionSelected(value: String) {
        if (serviceOptions.contains(value)) {
            selectedServiceOption = value
            requireView().findViewById<TextView>(R.id.text_view_video_chat_service_pop_up).setText(value)
            requireView().findViewById<TextView>(R.id.text_view_video_chat_service_pop_up).setTextColor(Color.BLACK)
        } else if (timeOptions.contains(value)) {
            selectedTimeOption = value
            requireView().findViewById<TextView>(R.id.text_view_video_chat_time_pop_up).setText(value)
            requireView().findViewById<TextView>(R.id.text_view_video_chat_time_pop_up).setTextColor(Color.BLACK)
        } else if (dayOptions.contains(value)) {
            selectedDayOption = value
            requireView().findViewById<TextView>(R.id.text_view_video_chat_day_pop_up).setText(value)
            requireView().findViewById<TextView>(R.id.text_view_video_chat_day_pop_up).setTextColor(Color.BLACK)
        }
    }

    /**
     * setTitle and populateEntries call yearMakeModel, so they rely on onViewCreated having set
     * details or listing; the option lists are only read later, when a label is clicked.
     */
    private fun setupVideoChatForm() {
        setTitle()
        setListeners()
        populateEntries()
        populateTimeOptions()
        // Each submit state toggles the button text, the spinner and the clickability together.
        // This keeps the user from sending twice while a request is loading, and makes the button
        // usable again after success or failure. Observed once per fragment, so a later start does
        // not deliver the last response again.
        if (!viewModel.sendAMessageResponse.hasObservers()) viewModel.sendAMessageResponse.observe(this  , Observer { resource ->
            when (resource.state) {
                StatefulResource.State.LOADING -> {
                    requireView().findViewById<TextView>(R.id.text_view_submit_message).visibility = View.INVISIBLE
                    requireView().findViewById<ProgressBar>(R.id.activity_indicator).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.button_submit_message).isClickable = false

                }
                StatefulResource.State.SUCCESS -> {
                    // Leaving the success dialog navigates back from the form; if there is no
                    // context, no dialog is shown but the button is still reset below.
                    context?.let { MessageDialog(it, getString(R.string.success), getString(R.string.message_successfully_sent)) }?.apply {
                        this.dismissAction = { findNavController().navigateUp() }
                        this.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
                    }?.apply { this.show() }

                    requireView().findViewById<TextView>(R.id.text_view_submit_message).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.activity_indicator).visibility = View.INVISIBLE
                    requireView().findViewById<FrameLayout>(R.id.button_submit_message).isClickable = true


                }
                else -> {
                    // message is a nullable string resource id; without one, a generic error text
                    // is used.
                    val stringResId = resource.message ?: R.string.stateful_resource_issue_else
                    context?.let { MessageDialog(it, getString(R.string.error), getString(stringResId)) }?.apply {
                        this.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
                    }?.apply { this.show()}
                    requireView().findViewById<TextView>(R.id.text_view_submit_message).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.activity_indicator).visibility = View.INVISIBLE
                    requireView().findViewById<FrameLayout>(R.id.button_submit_message).isClickable = true

                }
            }
        })

        // Lets the view model read a string theme attribute through this fragment's context. It
        // asks for one attribute, reads index 0 and recycles the TypedArray before returning. It
        // returns "" when there is no context or the attribute has no string.
        viewModel.styledAttributes = object: StyledAttributes {
            override fun getString(attribute: Int): String {
                val styledAttributesResId = intArrayOf(attribute)
                return context?.obtainStyledAttributes(styledAttributesResId)?.run {
                    val value = getString(0)
                    recycle()
                    value
                } ?: ""
            }
        }
    }

    private fun setTitle() {
        // The title is "Re: " followed by the view model's year, make and model text.
        requireView().findViewById<TextView>(R.id.activity_title).setText("Re: ${viewModel.yearMakeModel()}")
    }

    private fun populateEntries() {
        // Prefills a message naming the vehicle, and the email with whatever address the view
        // model has for the user.
        val messageEntry = "I’d like to schedule a video chat to talk about the ${viewModel.yearMakeModel()} you have listed on EquipmentHub.example."
        val emailEntry = viewModel.getUserEmail()

        requireView().findViewById<EditText>(R.id.edit_text_message).setText(messageEntry)
        requireView().findViewById<EditText>(R.id.edit_text_email).setText(emailEntry)
    }

    private fun populateTimeOptions() {
        // Today, tomorrow and the day after, each from its own now() call and formatted by
        // formatDate.
        val todaysDate = LocalDateTime.now().formatDate()
        val tomorrowsDate = LocalDateTime.now().plusDays(1).formatDate()
        val afterTomorrowsDate = LocalDateTime.now().plusDays(2).formatDate()

        // optionSelected dispatches by which list contains the value, so a value must not appear
        // in more than one list.
        serviceOptions = listOf("Apple","Android","Other")
        timeOptions = listOf("8am - 12pm", "12pm - 3pm", "3pm - 6pm")
        dayOptions = listOf(todaysDate, tomorrowsDate, afterTomorrowsDate)
    }

    private fun setListeners() {
        // Reads every field when the button is clicked. Postal is sent but not validated. Service,
        // time and day come from the label text, so an unpicked label still holds its placeholder,
        // which validMessage rejects.
        requireView().findViewById<FrameLayout>(R.id.button_submit_message).setOnClickListener{
            val firstName = requireView().findViewById<EditText>(R.id.edit_text_first_name).text.toString()
            val lastName = requireView().findViewById<EditText>(R.id.edit_text_last_name).text.toString()
            val email = requireView().findViewById<EditText>(R.id.edit_text_email).text.toString()
            val phone = requireView().findViewById<EditText>(R.id.edit_text_phone).text.toString()
            val postal = requireView().findViewById<EditText>(R.id.edit_text_postal).text.toString()
            val service = requireView().findViewById<TextView>(R.id.text_view_video_chat_service_pop_up).text.toString()
            val time = requireView().findViewById<TextView>(R.id.text_view_video_chat_time_pop_up).text.toString()
            val day = requireView().findViewById<TextView>(R.id.text_view_video_chat_day_pop_up).text.toString()
            val message = requireView().findViewById<EditText>(R.id.edit_text_message).text.toString()

            if(validMessage(firstName,lastName,email,phone,service,time,day,message))
                viewModel.sendAMessage(firstName,lastName,email,phone,postal,service,time,day,message)
        }

        requireView().findViewById<TextView>(R.id.text_view_video_chat_service_pop_up).setOnClickListener {
            // Each dialog opens with its list and the current pick; activity is null only when the
            // fragment is detached, and then nothing opens.
            val dialog = SelectionDialog(serviceOptions, this, selectedServiceOption)
            activity?.supportFragmentManager?.let { dialog.show(it,"Video Chat Time Values") }
        }

        requireView().findViewById<TextView>(R.id.text_view_video_chat_time_pop_up).setOnClickListener {
            val dialog = SelectionDialog(timeOptions, this, selectedTimeOption)
            activity?.supportFragmentManager?.let { dialog.show(it,"Video Chat Time Values") }
        }

        requireView().findViewById<TextView>(R.id.text_view_video_chat_day_pop_up).setOnClickListener {
            val dialog = SelectionDialog(dayOptions, this, selectedDayOption)
            activity?.supportFragmentManager?.let { dialog.show(it,"Video Chat Day Values") }
        }

        // Closes the form by going back up the navigation stack.
        requireView().findViewById<ImageView>(R.id.close_button).setOnClickListener{
            findNavController().navigateUp()
        }

        // A tap on the wrapper background hides the soft keyboard.
        requireView().findViewById<LinearLayout>(R.id.main_wrapper).setOnClickListener {
            if(it.id != tallenix.controller.app.R.id.edit_text_first_name) {
                hideKeyboard(it)
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing one error dialog and returning
     * false. For example, if every field is filled and the email matches but the time label still
     * reads "Time", the third branch fails and nothing is sent.
     */
    private fun validMessage(
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        service: String,
        time: String,
        day: String,
        message: String
    ): Boolean {

        // postal is not part of this check, so it may be left empty.
        if(firstName.isEmpty() || lastName.isEmpty() || email.isEmpty() || phone.isEmpty() || message.isEmpty() ) {
            context?.let { MessageDialog(it, getString(R.string.error), getString(R.string.fill_in_required_fields)) }?.apply {
                this.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
            }?.apply { this.show() }
            return false
        } else if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            context?.let { MessageDialog(it, getString(R.string.error), getString(R.string.please_enter_in_a_valid_email)) }?.apply {
                this.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
            }?.apply { this.show() }
            return false
        } else if(service == "Service" || time == "Time" || day == "Day") {
            // The pop-ups still show their placeholder labels when nothing was picked
            context?.let { MessageDialog(it, getString(R.string.error), getString(R.string.fill_in_required_fields)) }?.apply {
                this.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
            }?.apply { this.show() }
            return false
        }
        return true
    }

    private fun hideKeyboard(it: View?) {
        // The safe cast and safe calls make this do nothing when there is no context.
        val inputMethodManager = context?.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(it?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Builds the day label: the enum day name with only its first letter kept upper case, so
     * MONDAY becomes "Monday", then " - ", then the medium localized date-time cut at its first
     * comma. In locales whose medium form puts a comma after the month and day, only that part is
     * kept. In locales with no comma, the whole date-time text remains.
     */
    private fun LocalDateTime.formatDate(): String {
        val formatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)
        return "${dayOfWeek.name.substring(0,1) + dayOfWeek.name.substring(1,dayOfWeek.name.length).lowercase(Locale.getDefault())} - ${format(formatter).substringBefore(',')}"
    }

}
