package com.tallenix.tradesites.ui.register

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.Country
import com.tallenix.tradesites.data.model.api.tallenix.framework.Language
import com.tallenix.tradesites.data.model.api.tallenix.framework.Registration
import com.tallenix.tradesites.data.model.api.tallenix.framework.State
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.view.MessageDialog
import com.tallenix.tradesites.ui.view.SelectionDialog.CountryOptionListener
import com.tallenix.tradesites.ui.view.SelectionDialog.PreferredLanguageOptionListener
import com.tallenix.tradesites.ui.view.SelectionDialog.SelectionDialog
import com.tallenix.tradesites.ui.view.SelectionDialog.StateOptionListener

import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Must be hosted by MainActivity: onPause, onResume and the registration success path cast
 * activity to it, and would throw ClassCastException under any other host.
 */
class RegisterFragment() : BaseFragment(), RegisterInterface, CountryOptionListener, StateOptionListener, PreferredLanguageOptionListener {

    /**
     * Created through factory as RegisterFragmentViewModelImpl but used only through the
     * RegisterFragmentViewModel type; it is scoped to this fragment, so its LiveData outlives a
     * view, while the observers added in setupRegisterFragment are tied to the view lifecycle.
     */
    private val viewModel: RegisterFragmentViewModel by viewModels<RegisterFragmentViewModelImpl> { factory }
    /**
     * Holds the last Snackbar any observer made; every observer dismisses it before handling a new
     * emission, so a new message replaces the previous one.
     */
    private var snackbar: Snackbar? = null
    /**
     * Captured in setupRegisterFragment from the country popup before any selection. The clear
     * methods use it to restore the "Required" look, and createRegisterContext uses it to tell
     * whether a country was chosen, so it must be set before any of those run.
     */
    private lateinit var textViewDefaultColor: ColorStateList
    /**
     * Each selected value starts as an empty model object, is reset to a fresh one by its clear
     * method, and is handed to its SelectionDialog as the current choice.
     */
    private var selectedCountry: Country = Country()
    private var selectedState: State = State()
    /**
     * Its languageID becomes the registration's languageID, so until a language is picked the
     * request carries whatever a default Language holds.
     */
    private var selectedPreferredLanguage: Language = Language()
    /**
     * Set true in registerClicked once validation passes, and back to false by every registration
     * outcome except LOADING; register() ignores toolbar taps while it is true.
     */
    private var registerButtonDisabled: Boolean = false

    // UNIV ID
    private val rvUniverseID: Int = 41

    /**
     * True until the first successful language load. That load is used to preselect a language
     * silently, and only later loads open the selection dialog.
     */
    private var needDefaultLanguage: Boolean = true

    // Fragment Lifecycle Callbacks
    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Mirrors onResume: it hides the shared toolbar's register item and detaches this fragment as
     * the activity's register listener, so taps stop reaching register() while this screen is not
     * in front.
     */
    override fun onPause() {
        super.onPause()

        // Disable the register action button.
        val fragmentActivity: FragmentActivity? = activity
        if (fragmentActivity != null) {
            val toolbar: MaterialToolbar? = fragmentActivity.findViewById<MaterialToolbar>(R.id.tool_bar)

            if (toolbar != null) {
                val menu: Menu? = toolbar.getMenu()

                if (menu != null) {
                    val item: MenuItem? = menu.findItem(R.id.registration_menu_register)

                    if (item != null) {
                        item.isVisible = false
                    }
                }
            }
        }

        (activity as MainActivity).setRegisterListener(null)
    }

    /**
     * This runs once per view, so the observers and the language request are not repeated when the
     * screen starts again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup the fragment UI and functionality.
        setupRegisterFragment()
    }

    /**
     * Runs on every return to the screen, so the view event is logged, the title set and the
     * register item shown each time; the two toolbar lookups below find the same toolbar.
     */
    override fun onResume() {
        super.onResume()
        firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.Registration)
        // Set the toolbar title.
        var fragmentActivity: FragmentActivity? = activity
        if (fragmentActivity != null) {
            val toolbar: MaterialToolbar? = fragmentActivity.findViewById<MaterialToolbar>(R.id.tool_bar)

            if (toolbar != null) {
                toolbar.setTitle("REGISTRATION")
            }
        }

        // Enable the register action button.
        fragmentActivity = activity
        if (fragmentActivity != null) {
            val toolbar: MaterialToolbar? = fragmentActivity.findViewById<MaterialToolbar>(R.id.tool_bar)

            if (toolbar != null) {
                val menu: Menu? = toolbar.menu

                if (menu != null) {
                    val item: MenuItem? = menu.findItem(R.id.registration_menu_register)

                    if (item != null) {
                        item.isVisible = true
                    }
                }
            }
        }

        (activity as MainActivity).setRegisterListener(this)
    }

    // Selection Dialog Callbacks
    override fun setCountry(value: Country) {
        // Painting the popup black is what createRegisterContext later tests to decide whether to
        // send a country, so this colour change carries meaning beyond looks.
        selectedCountry = value
        requireView().findViewById<TextView>(R.id.text_view_country_popup).text = value.name
        requireView().findViewById<TextView>(R.id.text_view_country_popup).setTextColor(Color.BLACK)

        // Determine if there is a special state list to display for the selected country.
        val stateRequired = (((value.name == "USA") || (value.name == "Canada") || (value.name == "Mexico")))
        // Only the exact names "USA", "Canada" and "Mexico" switch to the state popup; any other
        // name, say "France", shows the free-text state field. Both branches of setStatePopup
        // clear the state, so changing country always discards the state chosen before.
        if (stateRequired) {
            setStatePopup(true)
        } else {
            setStatePopup(false)
        }
    }
    /**
     * Restoring "Required" in the default colour makes createRegisterContext leave country unset,
     * and it also falls back to the free-text state field.
     */
    override fun clearCountryValue() {
        selectedCountry = Country()
        requireView().findViewById<TextView>(R.id.text_view_country_popup).text = "Required"
        requireView().findViewById<TextView>(R.id.text_view_country_popup).setTextColor(textViewDefaultColor)
        setStatePopup(false)
    }

    override fun setState(value: State) {
        // The value is stored even while the popup is hidden, but the screen is then not updated.
        // createRegisterContext reads the popup text rather than selectedState, so a state stored
        // while the popup is hidden is not sent.
        selectedState = value
        // Only show the selected value while the state popup is visible.
        if (requireView().findViewById<TextView>(R.id.text_view_state_popup).visibility == View.VISIBLE) {
            requireView().findViewById<TextView>(R.id.text_view_state_popup).text = value.name
            requireView().findViewById<TextView>(R.id.text_view_state_popup).setTextColor(Color.BLACK)
        }
    }
    override fun clearStateValue() {
        // The "Required" text written here is exactly what statePopupEmpty recognises as no
        // selection.
        selectedState = State()
        requireView().findViewById<TextView>(R.id.text_view_state_popup).text = "Required"
        requireView().findViewById<TextView>(R.id.text_view_state_popup).setTextColor(textViewDefaultColor)
    }

    override fun setPreferredLanguage(value: Language) {
        // Also called from the first languages load in setupRegisterFragment to preselect the
        // device language; the languageID of value is what goes into the registration.
        selectedPreferredLanguage = value
        requireView().findViewById<TextView>(R.id.text_view_language_popup).text = value.languageName
        requireView().findViewById<TextView>(R.id.text_view_language_popup).setTextColor(Color.BLACK)
    }
    override fun clearPreferredLanguageValue() {
        // After this, the registration sends the languageID of a fresh Language.
        selectedPreferredLanguage = Language()
        requireView().findViewById<TextView>(R.id.text_view_language_popup).text = "Required"
        requireView().findViewById<TextView>(R.id.text_view_language_popup).setTextColor(textViewDefaultColor)
    }

    // Register Fragment Interface Callbacks
    override fun register() {
        // Entry point for the toolbar's register action; while a request is in flight, the flag
        // makes repeated taps do nothing.
        if (!registerButtonDisabled) {
            registerClicked()
        }
    }

    // View Methods
    private fun setupRegisterFragment() {
        // Obtain the default colors of the TextViews.
        textViewDefaultColor = requireView().findViewById<TextView>(R.id.text_view_country_popup).textColors

        // Load the languages list.
        viewModel.getLanguages()

        // Tapping empty space in the form hides the keyboard, subject to the id check below, and
        // then strips focus from the form's fields.
        requireView().findViewById<LinearLayout>(R.id.main_wrapper).setOnClickListener { view: View ->
            // LEAVE VIRTUAL KEYBOARD OPEN UNTIL USER CLICKS OUT OF FIRST NAME
            if(view.id != tallenix.controller.app.R.id.edit_text_first_name){
                // Hide the keyboard after the user raises their finger.
                hideKeyboard(view)
            }

            // Hide the keyboard and clear the focus of any selected views.
            var child: View? = requireView().findViewById<LinearLayout>(R.id.main_wrapper).focusedChild
            // Clearing one child's focus can leave the wrapper with another focused child, so the
            // loop reads focusedChild again after each clear and stops only when it is null.
            while (child != null) {
                child.clearFocus()
                child = requireView().findViewById<LinearLayout>(R.id.main_wrapper).focusedChild
            }
        }

        // Each popup disables its own clicks before asking for data, so a quick second tap cannot
        // start another request. The matching observer makes it clickable again on SUCCESS (apart
        // from the first languages load) or on any error state, but not on LOADING.
        requireView().findViewById<TextView>(R.id.text_view_country_popup).setOnClickListener { view: View ->
            requireView().findViewById<TextView>(R.id.text_view_country_popup).isClickable = false
            viewModel.getCountries(2, "Active")
        }

        requireView().findViewById<TextView>(R.id.text_view_state_popup).setOnClickListener { view: View ->
            requireView().findViewById<TextView>(R.id.text_view_state_popup).isClickable = false
            // getStates takes no country; the selected country reaches the dialog only later,
            // through countryForStateValue in the states observer.
            viewModel.getStates()
        }

        requireView().findViewById<TextView>(R.id.text_view_language_popup).setOnClickListener { view: View ->
            requireView().findViewById<TextView>(R.id.text_view_language_popup).isClickable = false
            // The same request also runs once at setup; needDefaultLanguage decides whether a
            // result preselects a language or opens the dialog.
            viewModel.getLanguages()
        }

        // Observe LiveData
        val owner: LifecycleOwner = viewLifecycleOwner
        (viewModel.registrationResponse).observe(owner, Observer { resource ->
            // Dismiss the Snackbar.
            snackbar?.dismiss()

            // Check the state of the registration attempt.
            when(resource.state) {
                // Every observer below is bound to viewLifecycleOwner, so it stops when the view
                // is destroyed, and a recreated view gets fresh ones. LOADING hides the keyboard
                // via the retype-password field and stores an indefinite Snackbar, which the next
                // emission of any observer dismisses.
                StatefulResource.State.LOADING -> {
                    // Hide the keyboard.
                    hideKeyboard(requireView().findViewById<EditText>(R.id.edit_text_retype_password))
                    // Create the loading Snackbar.
                    snackbar = Snackbar.make(requireView().findViewById<LinearLayout>(R.id.main_wrapper), "LOADING", Snackbar.LENGTH_INDEFINITE)
                }
                // Clearing actionView removes the activity indicator that registerClicked put on
                // the register item. The flag is reset before navigating, so the button responds
                // again if this fragment is shown later.
                StatefulResource.State.SUCCESS -> {
                    // Remove activity indicator.
                    val fragmentActivity: FragmentActivity? = activity
                    if (fragmentActivity != null) {
                        val toolbar: MaterialToolbar? = fragmentActivity.findViewById<MaterialToolbar>(R.id.tool_bar)

                        if (toolbar != null) {
                            val menu: Menu? = toolbar.getMenu()

                            if (menu != null) {
                                val item: MenuItem? = menu.findItem(R.id.registration_menu_register)

                                if (item != null) {
                                    item.actionView = null
                                }
                            }
                        }
                    }

                    // Enable the register button.
                    registerButtonDisabled = false

                    // Update the logged in status and navigate to the main screen.
                    var mainActivity = activity as MainActivity
                    mainActivity.updateLoggedInStatus(true)

                    try {
                        // navigate throws IllegalArgumentException when the action is not
                        // reachable from the current destination; in that case the activity's
                        // tabbedRegistration handles the successful registration instead.
                        view?.let { Navigation.findNavController(it).navigate(R.id.main_activity_navigation_action_main) }
                    } catch (iae: IllegalArgumentException) {
                        var mainActivity: MainActivity = activity as MainActivity
                        mainActivity.tabbedRegistration()
                    }
                }
                // Here message goes through getString, so it is a string resource id. With no
                // message, or no context, no dialog appears, and only the indicator and the flag
                // are reset.
                StatefulResource.State.ERROR -> {
                    // Remove activity indicator.
                    val fragmentActivity: FragmentActivity? = activity
                    if (fragmentActivity != null) {
                        val toolbar: MaterialToolbar? = fragmentActivity.findViewById<MaterialToolbar>(R.id.tool_bar)

                        if (toolbar != null) {
                            val menu: Menu? = toolbar.getMenu()

                            if (menu != null) {
                                val item: MenuItem? = menu.findItem(R.id.registration_menu_register)

                                if (item != null) {
                                    item.actionView = null
                                }
                            }
                        }
                    }

                    // Enable the register button.
                    registerButtonDisabled = false

                    // Error message.
                    if (resource.message != null) {
                        var alertDialog: MessageDialog? = null
                        context?.let {
                            alertDialog = MessageDialog(it, getString(R.string.invalid_submission),
                                getString(resource.message!!))
                        }
                        // The rounded white background is set on the window before show, as for
                        // the validation dialogs in registerClicked.
                        alertDialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
                        alertDialog?.show()

                    }
                }
                // Network errors show their message as a long Snackbar instead of a dialog; if
                // message is null, snackbar becomes null and nothing is shown.
                StatefulResource.State.ERROR_NETWORK -> {
                    // Remove activity indicator.
                    val fragmentActivity: FragmentActivity? = activity
                    if (fragmentActivity != null) {
                        val toolbar: MaterialToolbar? = fragmentActivity.findViewById<MaterialToolbar>(R.id.tool_bar)

                        if (toolbar != null) {
                            val menu: Menu? = toolbar.getMenu()

                            if (menu != null) {
                                val item: MenuItem? = menu.findItem(R.id.registration_menu_register)

                                if (item != null) {
                                    item.actionView = null
                                }
                            }
                        }
                    }

                    // Enable the register button.
                    registerButtonDisabled = false

                    // Alert of network error.
                    snackbar = resource.message?.let { Snackbar.make(requireView().findViewById<LinearLayout>(R.id.main_wrapper), it, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }

                // Handled the same way as ERROR_NETWORK: indicator removed, flag reset and the
                // message, if any, shown as a long Snackbar.
                StatefulResource.State.ERROR_API -> {
                    // Remove activity indicator.
                    val fragmentActivity: FragmentActivity? = activity
                    if (fragmentActivity != null) {
                        val toolbar: MaterialToolbar? = fragmentActivity.findViewById<MaterialToolbar>(R.id.tool_bar)

                        if (toolbar != null) {
                            val menu: Menu? = toolbar.getMenu()

                            if (menu != null) {
                                val item: MenuItem? = menu.findItem(R.id.registration_menu_register)

                                if (item != null) {
                                    item.actionView = null
                                }
                            }
                        }
                    }

                    // Enable the register button.
                    registerButtonDisabled = false

                    // Alert of API error.
                    snackbar = resource.message?.let { Snackbar.make(requireView().findViewById<LinearLayout>(R.id.main_wrapper), it, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
                else -> {

                }
            }
        })

        (viewModel.countriesResponse).observe(owner, Observer { resource ->
            // Dismiss the Snackbar.
            snackbar?.dismiss()

            // Check the state of the countries list request.
            when(resource.state) {
                StatefulResource.State.LOADING -> {
                    // Hide the keyboard.
                    hideKeyboard(requireView().findViewById<EditText>(R.id.edit_text_retype_password))
                    // Create the loading Snackbar.
                    snackbar = Snackbar.make(requireView().findViewById<LinearLayout>(R.id.main_wrapper), "LOADING", Snackbar.LENGTH_INDEFINITE)
                }
                StatefulResource.State.SUCCESS -> {
                    requireView().findViewById<TextView>(R.id.text_view_country_popup).isClickable = true
                    // data is cast unchecked to List<Country>; a null data makes the cast throw,
                    // so this branch needs a list.
                    var countryList: List<Country> = resource.resource?.data as List<Country>
                    var customSelectDialog = SelectionDialog(countryList, this, selectedCountry)
                    var fragmentManager: FragmentManager? = activity?.supportFragmentManager
                    // The dialog gets this fragment as its listener and the current selection, and
                    // is shown on the activity's supportFragmentManager rather than on this
                    // fragment's child manager.
                    fragmentManager?.let { customSelectDialog.show(it, "Custom Bottom Sheet") }
                }
                // All error states of the list requests behave alike: the popup is re-enabled, the
                // message, if any, shows as a long Snackbar, and no dialog opens.
                StatefulResource.State.ERROR -> {
                    // CLICKING ON COUNTRY DROP DOWN RETURNED AN ERROR RESOURCE STATE.
                    requireView().findViewById<TextView>(R.id.text_view_country_popup).isClickable = true
                    // Display error Snackbar.
                    snackbar = resource.message?.let { Snackbar.make(requireView().findViewById<LinearLayout>(R.id.main_wrapper), it, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
                StatefulResource.State.ERROR_NETWORK -> {
                    // CLICKING ON COUNTRY DROP DOWN RETURNED AN ERROR RESOURCE STATE.
                    requireView().findViewById<TextView>(R.id.text_view_country_popup).isClickable = true
                    // Display error Snackbar.
                    snackbar = resource.message?.let { Snackbar.make(requireView().findViewById<LinearLayout>(R.id.main_wrapper), it, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
                StatefulResource.State.ERROR_API -> {
                    // CLICKING ON COUNTRY DROP DOWN RETURNED AN ERROR RESOURCE STATE.
                    requireView().findViewById<TextView>(R.id.text_view_country_popup).isClickable = true
                    // Display error Snackbar.
                    snackbar = resource.message?.let { Snackbar.make(requireView().findViewById<LinearLayout>(R.id.main_wrapper), it, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
                else -> {

                }
            }
        })

        (viewModel.statesResponse).observe(owner, Observer { resource ->
            // Dismiss the Snackbar.
            snackbar?.dismiss()

            // Check the state of the states request.
            when(resource.state) {
                StatefulResource.State.LOADING -> {
                    // Hide the keyboard.
                    hideKeyboard(requireView().findViewById<EditText>(R.id.edit_text_retype_password))
                    // Create the loading Snackbar.
                    snackbar = Snackbar.make(requireView().findViewById<LinearLayout>(R.id.main_wrapper), "LOADING", Snackbar.LENGTH_INDEFINITE)
                }
                StatefulResource.State.SUCCESS -> {
                    // REENABLE THE DROP DOWN AND SHOW THE STATES LIST.
                    requireView().findViewById<TextView>(R.id.text_view_state_popup).isClickable = true
                    var stateList: List<State> = resource.resource?.data as List<State>
                    var customSelectDialog = SelectionDialog(stateList, this, selectedState)
                    // Besides what the countries branch does, the dialog is given selectedCountry;
                    // this is the only place the country travels with the state list.
                    customSelectDialog.countryForStateValue = selectedCountry
                    var fragmentManager: FragmentManager? = activity?.supportFragmentManager
                    fragmentManager?.let { customSelectDialog.show(it, "Custom Bottom Sheet") }
                }
                StatefulResource.State.ERROR -> {
                    // CLICKING ON STATE DROP DOWN RETURNED AN ERROR RESOURCE STATE.
                    // REENABLE THE DROP DOWN CLICK LISTENER.
                    requireView().findViewById<TextView>(R.id.text_view_state_popup).isClickable = true
                    // Display error Snackbar.
                    snackbar = resource.message?.let { Snackbar.make(requireView().findViewById<LinearLayout>(R.id.main_wrapper), it, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
                StatefulResource.State.ERROR_NETWORK -> {
                    // CLICKING ON STATE DROP DOWN RETURNED AN ERROR RESOURCE STATE.
                    // REENABLE THE DROP DOWN CLICK LISTENER.
                    requireView().findViewById<TextView>(R.id.text_view_state_popup).isClickable = true
                    // Display error Snackbar.
                    snackbar = resource.message?.let { Snackbar.make(requireView().findViewById<LinearLayout>(R.id.main_wrapper), it, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
                StatefulResource.State.ERROR_API -> {
                    // CLICKING ON STATE DROP DOWN RETURNED AN ERROR RESOURCE STATE.
                    // REENABLE THE DROP DOWN CLICK LISTENER.
                    requireView().findViewById<TextView>(R.id.text_view_state_popup).isClickable = true
                    // Display error Snackbar.
                    snackbar = resource.message?.let { Snackbar.make(requireView().findViewById<LinearLayout>(R.id.main_wrapper), it, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
                else -> {

                }
            }
        })

        (viewModel.languagesResponse).observe(owner, Observer { resource ->
            // Dismiss the Snackbar.
            snackbar?.dismiss()

            // Check the state of the languages request.
            when(resource.state) {
                StatefulResource.State.LOADING -> {
                    // Hide the keyboard.
                    hideKeyboard(requireView().findViewById<EditText>(R.id.edit_text_retype_password))
                    // Create the loading Snackbar.
                    snackbar = Snackbar.make(requireView().findViewById<LinearLayout>(R.id.main_wrapper), "LOADING", Snackbar.LENGTH_INDEFINITE)
                }
                StatefulResource.State.SUCCESS -> {
                    // IF FIRST TIME, SET PREFERRED LANGUAGE TO THE DISPLAY LANGUAGE OF THE USER DEVICE.
                    if (needDefaultLanguage) {
                        // getDisplayLanguage gives the language name in the device's own locale,
                        // for example "English" for an English locale or "français" for French. A
                        // Language is preselected only if its languageName equals that string
                        // exactly.
                        val languageLocale: Locale = Locale.getDefault()
                        val defaultLanguageName: String = languageLocale.getDisplayLanguage()
                        val languageList: List<Language> = resource.resource?.data!!
                        // The loop does not stop at a match, so if several languages share the
                        // name, the last one wins; if none match, nothing is selected and the
                        // popup keeps "Required". data!! throws when the successful resource
                        // carries no list.
                        for (language in languageList) {
                            if (language.languageName == defaultLanguageName) {
                                setPreferredLanguage(language)
                            }
                        }
                        // Cleared after any successful first load, matched or not, so every later
                        // load goes to the dialog branch.
                        needDefaultLanguage = false

                    } else {
                        // DROP DOWN CLICK LISTENER IS FOR DISPLAYING LANGUAGE PREFERENCES.
                        requireView().findViewById<TextView>(R.id.text_view_language_popup).isClickable = true
                        var languageList: List<Language> = resource.resource?.data!!

                        // Show the language selection dialog.
                        var customSelectDialog = SelectionDialog(languageList, this, selectedPreferredLanguage)
                        var fragmentManager: FragmentManager? = activity?.supportFragmentManager
                        fragmentManager?.let { customSelectDialog.show(it, "Custom Bottom Sheet") }
                    }
                }
                StatefulResource.State.ERROR -> {
                    // CLICKING ON LANGUAGE DROP DOWN RETURNED AN ERROR RESOURCE STATE.
                    // REENABLE THE DROP DOWN CLICK LISTENER.
                    requireView().findViewById<TextView>(R.id.text_view_language_popup).isClickable = true
                    // Display error Snackbar.
                    snackbar = resource.message?.let { Snackbar.make(requireView().findViewById<LinearLayout>(R.id.main_wrapper), it, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
                StatefulResource.State.ERROR_NETWORK -> {
                    // CLICKING ON LANGUAGE DROP DOWN RETURNED AN ERROR RESOURCE STATE.
                    // REENABLE THE DROP DOWN CLICK LISTENER.
                    requireView().findViewById<TextView>(R.id.text_view_language_popup).isClickable = true
                    // Display error Snackbar.
                    snackbar = resource.message?.let { Snackbar.make(requireView().findViewById<LinearLayout>(R.id.main_wrapper), it, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
                StatefulResource.State.ERROR_API -> {
                    // CLICKING ON LANGUAGE DROP DOWN RETURNED AN ERROR RESOURCE STATE.
                    // REENABLE THE DROP DOWN CLICK LISTENER.
                    requireView().findViewById<TextView>(R.id.text_view_language_popup).isClickable = true
                    // Display error Snackbar.
                    snackbar = resource.message?.let { Snackbar.make(requireView().findViewById<LinearLayout>(R.id.main_wrapper), it, Snackbar.LENGTH_LONG) }
                    snackbar?.show()
                }
                else -> {

                }
            }
        })
    }

    // Business Logic Methods
    private fun registerClicked() {
        // The checks run in order, emails then passwords, and only the first failure is reported.
        // Each failure returns before the flag is set, so the button stays usable. The other
        // fields and the country, state and language pickers are not checked here.
        var alertDialog: MessageDialog? = null

        // Validate that the emails match.
        if (!matchingEmails()) {
            context?.let {
                alertDialog = MessageDialog(it, getString(R.string.invalid_submission),
                    getString(R.string.emails_do_not_match))
            }
            alertDialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
            alertDialog?.show()
            return
        }

        // Validate that the passwords match.
        if (!matchingPasswords()) {
            context?.let {
                alertDialog = MessageDialog(it, getString(R.string.invalid_submission),
                    getString(R.string.passwords_do_not_match))
            }
            alertDialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
            alertDialog?.show()
            return
        }

        // Disable register button.
        registerButtonDisabled = true
        // Enable activity indicator.
        val fragmentActivity: FragmentActivity? = activity
        if (fragmentActivity != null) {
            val toolbar: MaterialToolbar? = fragmentActivity.findViewById<MaterialToolbar>(R.id.tool_bar)

            if (toolbar != null) {
                val menu: Menu? = toolbar.menu

                if (menu != null) {
                    val item: MenuItem? = menu.findItem(R.id.registration_menu_register)

                    if (item != null) {
                        // The indicator replaces the register item's view until a registration
                        // outcome sets actionView back to null.
                        item.setActionView(R.layout.activity_indicator)
                    }
                }
            }
        }

        // Validation complete - call the registration service.
        val registration = createRegisterContext()

        // The Registration is built before launching, on the main thread while the view exists.
        // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when the
        // fragment is destroyed, not merely when its view is.
        lifecycleScope.launch {
            viewModel.register(registration)
        }
    }

    private fun hideKeyboard(view: View?) {
        // as? yields null instead of throwing when the service is not an InputMethodManager, and a
        // missing context skips the call. HIDE_NOT_ALWAYS hides the keyboard only if the user did
        // not explicitly open it.
        val inputMethodManager: InputMethodManager? = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view?.windowToken ?: null, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun matchingEmails(): Boolean {
        val emailID = requireView().findViewById<EditText>(R.id.edit_text_email).text.toString().trim()
        val retypedEmailID = requireView().findViewById<EditText>(R.id.edit_text_retype_email).text.toString().trim()
        return (emailID == retypedEmailID)
    }

    /**
     * Uses the same trimmed comparison as matchingEmails; createRegisterContext also sends the
     * trimmed password, so surrounding spaces never reach the registration.
     */
    private fun matchingPasswords(): Boolean {
        val password = requireView().findViewById<EditText>(R.id.edit_text_password).text.toString().trim()
        val retypedPassword = requireView().findViewById<EditText>(R.id.edit_text_retype_password).text.toString().trim()
        return (password == retypedPassword)
    }

    /**
     * Both branches end in clearStateValue, so switching always discards the chosen state; the
     * false branch also empties the free-text field before showing it.
     */
    private fun setStatePopup(usePopupControl: Boolean) {
        // Display the special state selection dropdown popup control.
        if (usePopupControl) {
            requireView().findViewById<EditText>(R.id.edit_text_state).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.text_view_state_popup).visibility = View.VISIBLE
            clearStateValue()
        } else {
            // Hide the special state selection dropdown popup control. Reveal the entry edit text control.
            requireView().findViewById<EditText>(R.id.edit_text_state).text.clear()
            requireView().findViewById<EditText>(R.id.edit_text_state).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.text_view_state_popup).visibility = View.GONE
            clearStateValue()
        }
    }

    /**
     * Returns true only while the popup is visible and its text is null, empty or "Required". A
     * hidden popup counts as not empty, which is why createRegisterContext also checks visibility.
     */
    private fun statePopupEmpty(): Boolean {
        if (requireView().findViewById<TextView>(R.id.text_view_state_popup).visibility == View.VISIBLE) {
            if (requireView().findViewById<TextView>(R.id.text_view_state_popup).text == null) {
                return true
            }
            if (requireView().findViewById<TextView>(R.id.text_view_state_popup).text.length == 0) {
                return true
            }
            if (requireView().findViewById<TextView>(R.id.text_view_state_popup).text.toString() == "Required") {
                return true
            }
        }
        return false
    }

    /**
     * Reads the form straight from the views, trimming only email and password, and username
     * repeats the email. TLD, registrationSiteID (rvUniverseID), startInternalVerificationTO and
     * userCreationTypeID are fixed values, not form input.
     */
    private fun createRegisterContext(): Registration {
        val registerContext = Registration()
        registerContext.firstName = requireView().findViewById<EditText>(R.id.edit_text_first_name).text.toString()
        registerContext.lastName = requireView().findViewById<EditText>(R.id.edit_text_last_name).text.toString()
        registerContext.companyName = requireView().findViewById<EditText>(R.id.edit_text_company).text.toString()
        registerContext.address1 = requireView().findViewById<EditText>(R.id.edit_text_physical_address).text.toString()
        registerContext.city = requireView().findViewById<EditText>(R.id.edit_text_city).text.toString()
        registerContext.postalCode = requireView().findViewById<EditText>(R.id.edit_text_postal).text.toString()
        registerContext.phone = requireView().findViewById<EditText>(R.id.edit_text_phone).text.toString()
        registerContext.alternatePhone = requireView().findViewById<EditText>(R.id.edit_text_alternate_phone).text.toString()
        registerContext.fax = requireView().findViewById<EditText>(R.id.edit_text_fax).text.toString()
        registerContext.email = requireView().findViewById<EditText>(R.id.edit_text_email).text.toString().trim()
        registerContext.password = requireView().findViewById<EditText>(R.id.edit_text_password).text.toString().trim()
        registerContext.username = registerContext.email
        registerContext.TLD = ".com"
        registerContext.languageID = selectedPreferredLanguage.languageID
        registerContext.registrationSiteID = rvUniverseID
        registerContext.startInternalVerificationTO = true
        registerContext.userCreationTypeID = 1
        // A country is sent only if the popup's colour differs from the default captured at setup,
        // which happens once setCountry paints it black. The value sent is the popup's displayed
        // name, not selectedCountry.
        if (requireView().findViewById<TextView>(R.id.text_view_country_popup).textColors != textViewDefaultColor) {
            registerContext.country = requireView().findViewById<TextView>(R.id.text_view_country_popup).text.toString()
        }
        // State comes from the popup when it is visible and shows a choice; otherwise it comes
        // from the free-text field when that is visible and non-empty. For example, with "France"
        // selected the popup is hidden and whatever was typed is sent, while an empty field leaves
        // state unset.
        if (requireView().findViewById<TextView>(R.id.text_view_state_popup).visibility == View.VISIBLE && !statePopupEmpty()) {
            registerContext.state = requireView().findViewById<TextView>(R.id.text_view_state_popup).text.toString()
        } else if (requireView().findViewById<EditText>(R.id.edit_text_state).visibility == View.VISIBLE) {
            if (requireView().findViewById<EditText>(R.id.edit_text_state).text != null) {
                if (requireView().findViewById<EditText>(R.id.edit_text_state).text.length != 0) {
                    registerContext.state = requireView().findViewById<EditText>(R.id.edit_text_state).text.toString()
                }
            }
        }

        return registerContext
    }
}
