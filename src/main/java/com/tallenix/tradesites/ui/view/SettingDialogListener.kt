/*
 * Receives from SettingOptionsDialog either an option newly chosen for a Setting or a request to
 * clear it.
 */
package com.tallenix.tradesites.ui.view

import com.tallenix.tradesites.data.model.app.Setting
import com.tallenix.tradesites.data.model.app.SettingOption

interface SettingDialogListener {
    fun setSetting(
        setting: Setting,
        settingOption: SettingOption
    )

    fun clear(setting: Setting)
}
