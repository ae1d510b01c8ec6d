/*
 * Callback for a country picker that receives the chosen Country or clears it.
 */
package com.tallenix.tradesites.ui.view.SelectionDialog

import com.tallenix.tradesites.data.model.api.tallenix.framework.Country

interface CountryOptionListener : SelectionListener {
    fun setCountry(value : Country)
    fun clearCountryValue()
}
