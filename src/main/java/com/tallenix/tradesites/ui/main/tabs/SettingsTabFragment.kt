/*
 * Inflates the settings tab's layout, which holds a nested navigation host, and lazily resolves
 * that host's controller from the activity.
 */
package com.tallenix.tradesites.ui.main.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.base.BaseFragment

class SettingsTabFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.navigation_host_settings, container, false)
    }

    /**
     * Resolved on first access, once the host view sits in the activity; before the fragment is
     * attached, requireActivity throws.
     */
    private val navController by lazy { Navigation.findNavController(requireActivity(), R.id.nav_host_settings) }
}
