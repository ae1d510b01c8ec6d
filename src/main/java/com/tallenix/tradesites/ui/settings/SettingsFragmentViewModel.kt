/*
 * Declares what the settings screen reads and changes: four settings read as properties, the sort
 * order setting delivered through a callback, and setters for sort order and direction.
 */
package com.tallenix.tradesites.ui.settings

import com.tallenix.tradesites.data.model.app.Setting
import com.tallenix.tradesites.data.model.app.SettingOption

interface SettingsFragmentViewModel {

    val accountName: Setting
    val sortDirectionOptions: Setting
    val versionNumber: Setting
    val buildNumber: Setting

    /**
     * The result comes back through the callback rather than as a return value.
     */
    fun getSortOrderOptions(sortReceiver: (sortOrders: Setting) -> Unit)
    fun setSortOrder(sortOrderOption: SettingOption)
    fun clearSortOrder()
    fun setSortDirection(sortDirection: SettingOption)

    /**
     * The fragment's dialog listener dispatches by comparing Setting.name with SORT_ORDER and
     * SORT_DIRECTION.
     */
    object Constants {
        const val ACCOUNT_NAME = "Account Name"
        const val SORT_ORDER = "Sort Order"
        const val SORT_DIRECTION = "Sort Direction"
        const val VERSION = "Version"
        const val BUILD = "Build"
    }

}
