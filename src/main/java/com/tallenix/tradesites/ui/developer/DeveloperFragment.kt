/*
 * Shows a developer screen of form dialog rows that switch the environment held by
 * EnvironmentProvider, jump to a chosen navigation destination, or force a crash. onStart attaches
 * a layout manager and a fragment-owned DeveloperAdapter to recycler_view, and onResume then
 * replaces the adapter's list, so each return to the screen rebuilds the rows. Each row comes from
 * FormDialog.create with a name, option strings, and get and set lambdas that read and apply the
 * chosen value.
 */
package com.tallenix.tradesites.ui.developer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.form.FormDialog
import com.tallenix.tradesites.data.model.serializable.SerializableDetailsModel
import com.tallenix.tradesites.data.model.serializable.SerializableListingModel
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.main.MainActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.developer_fragment.*

class DeveloperFragment : BaseFragment() {

    // Must be injected before onResume, whose environment row reads and writes it.
    @Inject
    lateinit var environmentProvider : EnvironmentProvider


    private val viewModel : DeveloperFragmentViewModel by viewModels<DeveloperFragmentViewModelImpl> { factory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.developer_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs before onResume, so the recycler already has its adapter when the rows are
        // assigned; it runs again on each restart, reattaching the same adapter.
        setupDeveloperFragment()
    }

    // The list is rebuilt on each resume so the environment row re-reads the current value through
    // get.
    override fun onResume() {
        super.onResume()

        // Environment: set passes the chosen text to Environment.valueOf, which throws
        // IllegalArgumentException unless the text exactly matches a constant name, so these
        // options must match the enum's names; sendUpdateEvent runs only after the new value is
        // stored. Fragments: get returns an empty string, text matching no branch does nothing,
        // and navigation is skipped when activity is not a MainActivity, since as? yields null;
        // the video chat entries pass a default ListingModel or DetailsModel wrapped for
        // serialization. Crash Me: its single option throws a RuntimeException that nothing here
        // catches.
        adapter.objects = listOf(
            FormDialog.create(
                context = context,
                name = "Environment",
                options = listOf("DEV",
                "STG",
                "LIVE"),
                    get = {
                        environmentProvider.environment.toString()
                    },
                    set = {
                        environmentProvider.environment = EnvironmentProvider.Environment.valueOf(it)
                        environmentProvider.sendUpdateEvent()
                    }
            ),
            FormDialog.create(
                context = context,
                name = "Fragments",
                options = listOf("Home",
                    "List",
                    "Details",
                    "Log In",
                    "Register",
                    "Listing - Video Chat",
                    "Details - Video Chat"
                ),
                get = {
                    ""
                },
                set = {
                    when (it) {
                        "Home" -> (activity as? MainActivity)?.navigateToAction(R.id.main_activity_navigation_action_home)
                        "List" -> (activity as? MainActivity)?.navigateToAction(R.id.main_activity_navigation_action_list)
                        "Details" -> (activity as? MainActivity)?.navigateToAction(R.id.main_activity_navigation_action_details)
                        "Log In" -> (activity as? MainActivity)?.navigateToAction(R.id.main_activity_navigation_action_login)
                        "Register" -> (activity as? MainActivity)?.navigateToAction(R.id.main_activity_navigation_action_register)
                        "Listing - Video Chat" -> (activity as? MainActivity)?.navigateToAction(DeveloperFragmentDirections.mainActivityNavigationActionListingVideoChat(listing = SerializableListingModel(ListingModel())))
                        "Details - Video Chat" -> (activity as? MainActivity)?.navigateToAction(DeveloperFragmentDirections.mainActivityNavigationActionDetailsVideoChat(details = SerializableDetailsModel(DetailsModel())))
                    }
                }
            ),
                    FormDialog.create(
                        context = context,
                        name = "Crash Me",
                        options = listOf("Test Crash"),
                        get = {
                            ""
                        },
                        set = {
                            throw RuntimeException("This is a test crash")
                        }
                    )
                )
    }

    private fun setupDeveloperFragment() {
        // recycler_view resolves through the synthetic import against the inflated
        // developer_fragment layout, so this needs the view returned by onCreateView.
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
    }

    private val adapter = DeveloperAdapter()

}
