/*
 * Callbacks from filter entry fields: a typed criterion value, a part number search, a part search
 * type toggle, and hiding the keyboard or asking whether it is open.
 */
package com.tallenix.tradesites.ui.view

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel

interface FilterEntryListener {
    fun getEntryValue(searchCriterion: WebListingElasticSearchCriterion)
    fun partNumberSearched(searchCriterion: WebListingElasticSearchCriterion)
    fun partSearchTypeToggled(searchType: PartsModel.eSearchType)
    fun hideKeyboard()
    fun keyboardOpen(): Boolean
}
