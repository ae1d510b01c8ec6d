/*
 * A named setting with its list of options and the option currently selected, which starts as
 * null.
 */
package com.tallenix.tradesites.data.model.app

class Setting {
    var name: String = ""
    var options: List<SettingOption> = mutableListOf()
    var selectedOption: SettingOption? = null
}
