/*
 * Shows the settings screen as a list and sends choices made in an option dialog to the view
 * model. Setup runs in onStart, which comes before onResume, so the lateinit receiver is assigned
 * by the time onResume asks the view model for sort order options. The view model hands back the
 * sort order setting, and the receiver merges it with the view model's other settings into the
 * adapter's list. Tapping a row opens a dialog whose shared listener maps the setting's name to a
 * view model call.
 */
package com.tallenix.tradesites.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.app.Setting
import com.tallenix.tradesites.data.model.app.SettingOption
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.view.SettingDialogListener
import com.tallenix.tradesites.ui.view.SettingOptionsDialog

class SettingsFragment: BaseFragment() {

    /**
     * Assigned in setupSettingsFragment; onResume reads it, so reading it before onStart has run
     * would throw for an uninitialised lateinit.
     */
    private lateinit var sortOrderReceiver: ((appSetting: Setting) -> Unit)
    private val viewModel: SettingsFragmentViewModel by
        viewModels<SettingsFragmentViewModelImpl> { factory }
    private val adapter = SettingsAdapter()
    /**
     * Filled lazily by dialogListener so every dialog shares one listener instance.
     */
    private lateinit var settingDialogListener: SettingDialogListener

    override fun onCreateView(

        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_settings, container, false)

    override fun onStart() {
        super.onStart()
        setupSettingsFragment()
    }

    override fun onResume() {
        super.onResume()
        firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.Settings)
        // Asked again on every resume, so the list is rebuilt with the current sort order after
        // returning to the screen.
        viewModel.getSortOrderOptions(sortOrderReceiver)
    }

    private fun setupSettingsFragment() {
        // Each tap builds a fresh dialog for the tapped setting; if the fragment has no activity,
        // nothing is shown.
        adapter.openSelectionDialog = { setting ->
            val dialog = SettingOptionsDialog(setting, dialogListener())
            activity?.supportFragmentManager?.let { dialog.show(it, "Setting Options") }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }

        // Rows appear in a fixed order: account name, sort order, sort direction, version, build;
        // assigning adapter.objects is what refreshes the list.
        sortOrderReceiver = { sortOrderSetting ->
            val dataObjects = listOf(viewModel.accountName,
                                     sortOrderSetting,
                                     viewModel.sortDirectionOptions,
                                     viewModel.versionNumber,
                                     viewModel.buildNumber)
            adapter.objects = dataObjects
        }

    }

    // Created once on first use and reused afterwards
    @Suppress("NestedBlockDepth")
    private fun dialogListener(): SettingDialogListener = if (::settingDialogListener.isInitialized) {
        settingDialogListener
    } else {
        object : SettingDialogListener {
            override fun setSetting(setting: Setting, settingOption: SettingOption) {
                // Names other than the two sort constants fall through with no action, so a choice
                // on a display-only setting changes nothing.
                when (setting.name) {
                    SettingsFragmentViewModel.Constants.SORT_DIRECTION -> viewModel.setSortDirection(settingOption)
                    SettingsFragmentViewModel.Constants.SORT_ORDER -> viewModel.setSortOrder(settingOption)
                }
            }
            override fun clear(setting: Setting) {
                // Only the sort order can be cleared; clear on any other setting does nothing.
                when (setting.name) {
                    SettingsFragmentViewModel.Constants.SORT_ORDER -> viewModel.clearSortOrder()
                }
            }
        }.also { settingDialogListener = it }
    }

}
