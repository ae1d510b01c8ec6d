/*
 * Pairs a display name with a stored string value, both empty by default.
 */
package com.tallenix.tradesites.data.model.app

class SettingOption {
    var name: String = ""
    var value: String = ""
}
