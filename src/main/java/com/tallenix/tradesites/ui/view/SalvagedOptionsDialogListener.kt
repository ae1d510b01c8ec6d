/*
 * Callback contract for an options dialog: it carries a propertyName and receives the chosen
 * option, or null.
 */
package com.tallenix.tradesites.ui.view

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty

interface SalvagedOptionsDialogListener {
    var propertyName: String

    fun applySelectedOption(selectedOption: WebListingElasticSearchFacetedSearchProperty?)
}
