/*
 * Shows the login form, sends the typed credentials to the view model and reports the outcome to
 * the destination below it through that entry's SavedStateHandle under LOGIN_SUCCESSFUL. The flag
 * is set to false when the view is created, and set to true when a stored user id is already
 * positive or when LoginStateObserver sees a successful login, after which the fragment pops
 * itself. setupLogInFragment runs on each onStart. It wires the input, link and keyboard-padding
 * listeners, attaches the observer once, and copies the legal, privacy and forgotten-password URLs
 * from theme attributes into the companion fields that the link handlers read.
 */
package com.tallenix.tradesites.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.main.MainActivity
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * LogInFragment handles user name and password input
 * and reports the login result back to MainActivity
 */
class LogInFragment : BaseFragment() {
    @Inject
    lateinit var encryptedSharedPreferences: EncryptedSharedPreferences

    /**
     * Built by the injected factory from BaseFragment; the lazy delegate resolves on first use,
     * which is in setupLogInFragment during onStart.
     */
    private val viewModel: LogInFragmentViewModel by viewModels<LogInFragmentViewModelImpl>(factoryProducer = { factory })
    /**
     * Belongs to the previous back stack entry, not to this fragment, so values written here are
     * read by the destination that opened the login screen.
     */
    internal lateinit var savedStateHandle: SavedStateHandle
    /**
     * Shared with LoginStateObserver, which dismisses and replaces it on every state change so at
     * most one of its snackbars is on screen.
     */
    internal var snackbar: Snackbar? = null

    /**
     * Static fields, so the URLs outlive any single fragment instance; each setupLogInFragment
     * call overwrites them with the current theme's values.
     */
    companion object URL {
        const val LOGIN_SUCCESSFUL = "LOGIN_SUCCESSFUL"
        var privacy: String = ""
        var legal: String = ""
        var forgotPassword: String = ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keyboardAdjust()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Requires the login screen to have been navigated to from another destination; with no
        // previous entry the !! throws.
        savedStateHandle = findNavController().previousBackStackEntry!!.savedStateHandle
        // Starts as false so that leaving by Back reports a failed login unless a later step sets
        // it to true.
        savedStateHandle.apply {
            set(LOGIN_SUCCESSFUL, false)
        }
    }

    override fun onStart() {
        super.onStart()
        keyboardAdjust()
        setupLogInFragment()
    }

    override fun onResume() {
        super.onResume()

        activity?.findViewById<MaterialToolbar>(R.id.tool_bar)?.apply {
            title =
                (activity as MainActivity).applicationContext?.getString(R.string.app_title) ?: ""
        }

        // A null id or one of 0 or below counts as logged out; both paths log the Login view event
        // instead of leaving.
        val userId = encryptedSharedPreferences.decryptedCentralUserAuthId
        userId?.apply {
            if (userId > 0) {
                //We're already logged in, so go straight back to our previous fragment
                savedStateHandle.apply {
                    set(LOGIN_SUCCESSFUL, true)
                }
                // Popping returns to the caller, which now reads LOGIN_SUCCESSFUL as true.
                findNavController().popBackStack()
            } else {
                firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.Login)
            }
        } ?: firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.Login)
    }

    override fun onPause() {
        super.onPause()
        keyboardDefault()
    }

    override fun onDestroy() {
        super.onDestroy()
        keyboardDefault()
    }

    private fun setupLogInFragment() {
        // Enter on a hardware keyboard or the IME Done action triggers the same path as tapping
        // the login button.
        requireView().findViewById<EditText>(R.id.edit_text_password).setOnEditorActionListener { textView, actionId, keyEvent ->
            textView.clearFocus()
            if ((keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                requireView().findViewById<Button>(R.id.button_login).performClick()
            }
            // Returning false leaves the event unconsumed, so the editor's default handling of the
            // action still runs.
            false
        }
        requireView().findViewById<Button>(R.id.button_login).setOnClickListener {
            login(
                requireView().findViewById<EditText>(R.id.edit_text_email).text.toString(),
                requireView().findViewById<EditText>(R.id.edit_text_password).text.toString()
            )
        }
        requireView().findViewById<TextView>(R.id.text_view_register_link).apply {
            setOnClickListener {
                // navigate throws IllegalArgumentException when the action is unknown from the
                // current destination, so the second action is tried only when the first graph
                // lacks it.
                try {
                    view?.let {
                        Navigation.findNavController(it).navigate(R.id.main_activity_navigation_action_register)    // Nav from MainActivity
                    }
                } catch (e: IllegalArgumentException) {
                    view?.let {
                        Navigation.findNavController(it)
                            .navigate(R.id.tabbed_navigation_action_register)  // Nav from TabbedActivity
                    }
                }
            }
        }
        requireView().findViewById<TextView>(R.id.text_view_privacy).setOnClickListener {
            navigateToURL(URL.privacy)
        }
        requireView().findViewById<TextView>(R.id.text_view_legal_info).setOnClickListener {
            navigateToURL(URL.legal)
        }
        requireView().findViewById<TextView>(R.id.text_view_forgot_password).setOnClickListener {
            navigateToURL(URL.forgotPassword)
        }
        requireView().findViewById<ConstraintLayout>(R.id.relative_layout)
            ?.apply {
                viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val heightDiff = Rect()
                        getWindowVisibleDisplayFrame(heightDiff)
                        // Example: rootView height 2000 and visible frame height 1200; 1200 <=
                        // 1400, so bottom padding becomes 2000 minus this layout's height.
                        if (heightDiff.height() <= rootView.height * 0.7) { // If portion of height is non-visible, then the keyboard is up
                            setPadding(0, 0, 0, rootView.height - height);
                        } else {
                            setPadding(0, 0, 0, 0);
                        }
                    }
                })
            }
        //Tapping the background hides the keyboard and clears focus from the input fields
        requireView().findViewById<ConstraintLayout>(R.id.login_wrapper)
            .setOnClickListener {
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { imm ->
                    imm.hideSoftInputFromWindow(
                        requireView().findViewById<ConstraintLayout>(R.id.relative_layout)
                            .windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
                var focus: View? =
                    requireView().findViewById<ConstraintLayout>(R.id.login_wrapper)
                        .focusedChild
                // clearFocus can hand focus to another child, so the loop keeps clearing until the
                // wrapper has no focused child.
                while (focus != null) {
                    focus.clearFocus()
                    focus =
                        requireView().findViewById<ConstraintLayout>(R.id.login_wrapper).focusedChild
                }
            }
        // Because this runs on every onStart, the check stops a second observer being attached
        // after the fragment is restarted.
        if (!viewModel.registrations.hasObservers()) {
            viewModel.registrations.observe(this, LoginStateObserver(this))
        }
        var legalUrl: String? = null
        // A theme that does not define the attribute gives null here, which ends up as an empty
        // URL string.
        context?.obtainStyledAttributes(intArrayOf(R.attr.legalUrl))?.apply {
            legalUrl = getString(0)
            recycle()
        }

        var privacyUrl: String? = null
        context?.obtainStyledAttributes(intArrayOf(R.attr.privacyUrl))?.apply {
            privacyUrl = getString(0)
            recycle()
        }

        var forgottenPasswordUrl: String? = null
        context?.obtainStyledAttributes(intArrayOf(R.attr.forgottenPasswordUrl))
            ?.apply {
                forgottenPasswordUrl = getString(0)
                recycle()
            }

        legal = legalUrl ?: ""
        privacy = privacyUrl ?: ""
        forgotPassword = forgottenPasswordUrl ?: ""
    }

    private fun keyboardAdjust() {

    }

    private fun keyboardDefault() {

    }

    private fun login(userName: String, password: String) {
        // The coroutine is tied to the fragment's lifecycle and is cancelled if the fragment is
        // destroyed before search returns.
        lifecycleScope.launch {
            viewModel.search(userName, password)
        }
    }

    private fun navigateToURL(url: String) {
        // The cast requires the hosting activity to be MainActivity.
        executeOnMainThread {
            val intent = Intent(Intent.ACTION_VIEW)
            // An empty URL, taken from a theme without the attribute, is still parsed and passed
            // to startActivity.
            intent.data = Uri.parse(url)

            startActivity(intent)
        }
    }

    /**
     * Clears focus first, then asks the input method service to hide the keyboard using the view's
     * window token; does nothing if the service is unavailable.
     */
    internal fun hideKeyboard(viewWithKeyboard: View) {
        viewWithKeyboard.clearFocus()
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { imm ->
            imm.hideSoftInputFromWindow(viewWithKeyboard.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun executeOnMainThread(method: () -> Unit) {
        with(activity as MainActivity) {
            runOnUiThread {
                method()
            }
        }
    }
}
