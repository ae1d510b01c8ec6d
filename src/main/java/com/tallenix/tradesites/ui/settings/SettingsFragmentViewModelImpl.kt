/*
 * Builds the settings-screen rows (account name, sort order, sort direction, version and build) as
 * Setting objects, each holding a list of SettingOption. The sort rows share state: the selected
 * order and direction options live in fields, the chosen sort id is saved in settingsPreferences,
 * and every change is pushed to the callback given to getSortOrderOptions. getSortOrderOptions
 * must run first, because it sets the lateinit sortOrder and sortOrderReceiver that
 * sortDirectionOptions, setSortOrder, setSortDirection and clearSortOrder all use. Calling any of
 * those earlier throws UninitializedPropertyAccessException.
 */
package com.tallenix.tradesites.ui.settings

import com.tallenix.tradesites.data.model.app.Setting
import com.tallenix.tradesites.data.model.app.SettingOption
import com.tallenix.tradesites.data.model.app.SortValues
import com.tallenix.tradesites.location.LocationManager
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.SettingsPreferences
import javax.inject.Inject

class SettingsFragmentViewModelImpl @Inject constructor(
    private val settingsPreferences: SettingsPreferences,
    private val locationManager: LocationManager
): BaseViewModel(), SettingsFragmentViewModel {

    /**
     * Created on the first read of sortDirectionOptions and reused afterwards, so its
     * selectedOption carries over between reads.
     */
    internal lateinit var sortDirection: Setting
    internal lateinit var sortOrderReceiver: (Setting) -> Unit
    /**
     * Read from preferences once, at construction. Only clearSortOrder reassigns it; the other
     * methods read settingsPreferences.sortId directly.
     */
    private var sortId = settingsPreferences.sortId
    private lateinit var sortOrder: Setting
    private var selectedSortOrderOption: SettingOption? = null
    private var selectedSortDirectionOption: SettingOption? = null
    private val ascendingDirectionConstant = "Ascending"
    private val descendingDirectionConstant = "Descending"

    /**
     * Builds a new one-option Setting on each read, with that option already selected and its
     * value taken from the stored account name.
     */
    override val accountName: Setting get() {
        val account = Setting()
        account.name = "Account Name"

        val customerOption = SettingOption()
        customerOption.name = "Account Name"
        customerOption.value = settingsPreferences.accountName
        account.options = mutableListOf(customerOption)
        account.selectedOption = account.options[0]

        return account
    }

    override fun getSortOrderOptions(sortOrderReceiver: (Setting) -> Unit) {
        // First pass finds the option matching the saved sort id and, for the price and year
        // sorts, its direction.
        SortValues.values().forEach {
            // If no SortValues entry has the stored id, the selected order option keeps its
            // previous value, which is null on the first call.
            if (it.sortId == settingsPreferences.sortId) {
                val sortOrderOption = SettingOption()
                sortOrderOption.name = it.displayName
                sortOrderOption.value = it.sortId.toString()
                selectedSortOrderOption = sortOrderOption

                // Price and year each have an ascending and a descending sort, so the stored id
                // alone fixes the direction.
                if (it == SortValues.PRICE_ASCENDING || it == SortValues.PRICE_DESCENDING || it == SortValues.YEAR_ASCENDING || it == SortValues.YEAR_DESCENDING) {
                    val sortDirectionOption = SettingOption()
                    sortDirectionOption.name = when (it) {
                        SortValues.PRICE_ASCENDING -> ascendingDirectionConstant
                        SortValues.PRICE_DESCENDING -> descendingDirectionConstant
                        SortValues.YEAR_ASCENDING -> ascendingDirectionConstant
                        SortValues.YEAR_DESCENDING -> descendingDirectionConstant
                        else -> ""
                    }
                    sortDirectionOption.value = it.sortId.toString()
                    selectedSortDirectionOption = sortDirectionOption
                }
            }
        }

        // A new Setting is built on each call, so options from an earlier call are not carried
        // over.
        sortOrder = Setting()
        sortOrder.name = "Sort Order"

        SortValues.values().forEach {
            if (it == SortValues.PRICE_DESCENDING || it == SortValues.YEAR_DESCENDING) {
                // Do nothing, we will only show single options for these values
            } else if ((it == SortValues.DISTANCE) && !locationManager.locationAvailable()) {
                // Do nothing, remove distance option, location not available
            } else {
                val sortOption = SettingOption()
                sortOption.name = it.displayName
                sortOption.value = it.sortId.toString()
                sortOrder.options += sortOption
            }
        }

        if (selectedSortOrderOption != null) {
            sortOrder.selectedOption = selectedSortOrderOption
        }

        // The latest receiver is kept, so a fragment rebuilt around this view model gets the pushes.
        this.sortOrderReceiver = sortOrderReceiver
        this.sortOrderReceiver(sortOrder)
    }

    override val sortDirectionOptions: Setting get() {
        if (!::sortDirection.isInitialized) {
            sortDirection = Setting()
            sortDirection.name = "Sort Direction"
        }

        // The direction row is filled only for price or year sorts. Both names of each pair are
        // matched, because the selected option may carry the descending name even though only the
        // ascending entry is listed.
        if (sortOrder.selectedOption != null) {
            val ascending = SettingOption()
            ascending.name = ascendingDirectionConstant
            val descending = SettingOption()
            descending.name = descendingDirectionConstant
            val sort = sortOrder.selectedOption!!
            when {
                // Example: a selected option with PRICE_DESCENDING's display name gives options
                // Ascending with PRICE_ASCENDING's id and Descending with PRICE_DESCENDING's id.
                // Each direction's value is therefore a full sort id.
                sort.name == SortValues.PRICE_DESCENDING.displayName || sort.name == SortValues.PRICE_ASCENDING.displayName -> {
                    descending.value = SortValues.PRICE_DESCENDING.sortId.toString()
                    ascending.value = SortValues.PRICE_ASCENDING.sortId.toString()
                    sortDirection.options = mutableListOf(ascending, descending)
                }
                sort.name == SortValues.YEAR_DESCENDING.displayName || sort.name == SortValues.YEAR_ASCENDING.displayName -> {
                    descending.value = SortValues.YEAR_DESCENDING.sortId.toString()
                    ascending.value = SortValues.YEAR_ASCENDING.sortId.toString()
                    sortDirection.options = mutableListOf(ascending, descending)
                }
                else -> {
                    sortDirection.options = mutableListOf()
                }
            }
        } else {
            sortDirection.options = mutableListOf()
        }

        // When no direction is selected, the reused sortDirection keeps whatever selectedOption it
        // had before.
        if (selectedSortDirectionOption != null) {
            sortDirection.selectedOption = selectedSortDirectionOption
        }

        return sortDirection
    }

    override val versionNumber: Setting get() {
        val account = Setting()
        account.name = "Version"

        val versionOption = SettingOption()
        versionOption.name = "Version"
        // Fixed in code rather than read from the build, so it must be changed by hand for each
        // release.
        versionOption.value = "6.0.6"
        account.options = mutableListOf(versionOption)
        account.selectedOption = account.options[0]

        return account
    }

    override val buildNumber: Setting get() {
        val account = Setting()
        account.name = "Build"

        val versionOption = SettingOption()
        versionOption.name = "Build"
        // Fixed in code, like the version above.
        versionOption.value = 112.toString()
        account.options = mutableListOf(versionOption)
        account.selectedOption = account.options[0]

        return account
    }

    override fun setSortOrder(settingOption: SettingOption) {
        selectedSortOrderOption = settingOption
        // Clears any previous direction first, so a sort other than price or year leaves no
        // selected direction.
        selectedSortDirectionOption = null
        // The value must be a numeric sort id; any other string makes toInt throw
        // NumberFormatException.
        val id = settingOption.value.toInt()
        settingsPreferences.sortId = id

        if (id == SortValues.PRICE_ASCENDING.sortId || id == SortValues.PRICE_DESCENDING.sortId || id == SortValues.YEAR_ASCENDING.sortId || id == SortValues.YEAR_DESCENDING.sortId) {
            val sortDirectionOption = SettingOption()
            sortDirectionOption.name = when (id) {
                SortValues.PRICE_ASCENDING.sortId -> ascendingDirectionConstant
                SortValues.PRICE_DESCENDING.sortId -> descendingDirectionConstant
                SortValues.YEAR_ASCENDING.sortId -> ascendingDirectionConstant
                SortValues.YEAR_DESCENDING.sortId -> descendingDirectionConstant
                else -> ""
            }
            sortDirectionOption.value = id.toString()
            selectedSortDirectionOption = sortDirectionOption
        }

        // Pushes the same sortOrder instance, now with the new selection, to the receiver kept by
        // getSortOrderOptions.
        sortOrder.selectedOption = selectedSortOrderOption
        sortOrderReceiver(sortOrder)
    }

    override fun setSortDirection(settingOption: SettingOption) {
        selectedSortDirectionOption = settingOption
        // The value is a full sort id taken from sortDirectionOptions, not a bare direction.
        val id = settingOption.value.toInt()
        // Compares against the stored sort id, so a direction equal to the current sort changes
        // nothing.
        if (id != settingsPreferences.sortId) {
            val sortOrderOption = SettingOption()
            // Requires a selected order option; if none is selected, the !! throws. Example: with
            // PRICE_ASCENDING stored, choosing Descending sends PRICE_DESCENDING's id through
            // setSortOrder. That call saves the id, replaces the direction option set above and
            // pushes the update.
            sortOrderOption.name = selectedSortOrderOption!!.name
            sortOrderOption.value = id.toString()
            setSortOrder(sortOrderOption)
        }
    }

    override fun clearSortOrder() {
        // Resets to Best Match and clears both the in-memory selection and the stored preference.
        sortId = SortValues.BEST_MATCH.sortId
        selectedSortOrderOption = null
        // The selected direction option is not cleared here, so a later read of
        // sortDirectionOptions can still show it.
        sortOrder.selectedOption = null
        sortOrderReceiver(sortOrder)
        // Written after the receiver is called, so the preference still holds the old id while the
        // receiver runs.
        settingsPreferences.sortId = sortId
    }
}
