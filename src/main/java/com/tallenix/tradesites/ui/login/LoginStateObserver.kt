/*
 * Turns each login state emitted by the view model into changes on LogInFragment's views, reaching
 * them through the fragment's requireView, so it only works while that view exists. Every update
 * first dismisses the fragment's current snackbar. LOADING hides the keyboard, shows the progress
 * bar, disables the button and shows an indefinite snackbar. SUCCESS marks the activity as logged
 * in, writes true to the caller's LOGIN_SUCCESSFUL entry and pops back. The three error states
 * show the message as a string resource and re-enable the form.
 */
package com.tallenix.tradesites.ui.login

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.Registration
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.main.MainActivity

/**
 * Updates LogInFragment's views according to the login state of its view model
 */
internal class LoginStateObserver(private val loginFragment: LogInFragment) :
    Observer<StatefulResource<List<Registration>>> {

    override fun onChanged(resource: StatefulResource<List<Registration>>) {
        // The indefinite LOADING snackbar is only removed here, when the next state arrives.
        loginFragment.snackbar?.dismiss()
        when (resource.state) {
            StatefulResource.State.LOADING -> {
                loginFragment.hideKeyboard(loginFragment.requireView().findViewById<Button>(R.id.button_login))
                loginFragment.requireView().findViewById<ProgressBar>(R.id.pb_login).apply {
                    visibility = View.VISIBLE
                }
                loginFragment.requireView().findViewById<Button>(R.id.button_login).apply {
                    isEnabled = false
                }
                loginFragment.snackbar = Snackbar.make(
                    loginFragment.requireView().findViewById<ConstraintLayout>(R.id.login_wrapper),
                    "LOADING",
                    Snackbar.LENGTH_INDEFINITE
                )
                loginFragment.snackbar?.show()
            }
            StatefulResource.State.SUCCESS -> {
                (loginFragment.activity as MainActivity).updateLoggedInStatus(true)
                loginFragment.requireView().findViewById<ProgressBar>(R.id.pb_login).apply {
                    visibility = View.INVISIBLE
                }
                loginFragment.requireView().findViewById<Button>(R.id.button_login).apply {
                    isEnabled = true
                }

                (loginFragment.activity as MainActivity).runOnUiThread {
                    loginFragment.savedStateHandle.apply {
                        set(LogInFragment.LOGIN_SUCCESSFUL, true)
                    }
                    loginFragment.findNavController().popBackStack()
                }
            }
            StatefulResource.State.ERROR -> {
                // The message holds a string resource id as text; it is parsed to an Int and
                // passed to Snackbar.make as a resource id. A null message leaves snackbar null,
                // so nothing is shown.
                loginFragment.snackbar =
                    resource.message?.toInt()?.let {
                        Snackbar.make(
                            loginFragment.requireView().findViewById<ConstraintLayout>(R.id.login_wrapper),
                            it,
                            Snackbar.LENGTH_LONG
                        )
                    }
                loginFragment.snackbar?.show()
                // The progress bar becomes INVISIBLE rather than GONE, so it keeps its layout
                // space.
                loginFragment.requireView().findViewById<ProgressBar>(R.id.pb_login).apply {
                    visibility = View.INVISIBLE
                }
                loginFragment.requireView().findViewById<Button>(R.id.button_login).apply {
                    isEnabled = true
                }
            }
            StatefulResource.State.ERROR_NETWORK -> {
                // Handled exactly like ERROR: the message is parsed into a string resource id and
                // the form is re-enabled.
                loginFragment.snackbar =
                    resource.message?.toInt()?.let {
                        Snackbar.make(
                            loginFragment.requireView().findViewById<ConstraintLayout>(R.id.login_wrapper),
                            it,
                            Snackbar.LENGTH_LONG
                        )
                    }
                loginFragment.snackbar?.show()
                loginFragment.requireView().findViewById<ProgressBar>(R.id.pb_login).apply {
                    visibility = View.INVISIBLE
                }
                loginFragment.requireView().findViewById<Button>(R.id.button_login).apply {
                    isEnabled = true
                }
            }
            StatefulResource.State.ERROR_API -> {
                // Handled exactly like ERROR; only the state that selects the branch differs.
                loginFragment.snackbar =
                    resource.message?.toInt()?.let {
                        Snackbar.make(
                            loginFragment.requireView().findViewById<ConstraintLayout>(R.id.login_wrapper),
                            it,
                            Snackbar.LENGTH_LONG
                        )
                    }
                loginFragment.snackbar?.show()
                loginFragment.requireView().findViewById<ProgressBar>(R.id.pb_login).apply {
                    visibility = View.INVISIBLE
                }
                loginFragment.requireView().findViewById<Button>(R.id.button_login).apply {
                    isEnabled = true
                }
            }
            else -> {
            }
        }
    }
}
