/*
 * Filter popup callbacks: open a facet's dialog, add or remove properties from the potential set,
 * apply or dismiss, show and apply sorting by id, read the current sort option, and hide the
 * keyboard.
 */
package com.tallenix.tradesites.ui.view

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty

interface FilterPopupListener {
    fun showDialog(propertyValue: WebListingElasticSearchFacetedSearch)
    fun addToPotential(propertyValue: WebListingElasticSearchFacetedSearchProperty)
    fun removeFromPotential(propertyValue: WebListingElasticSearchFacetedSearchProperty)
    fun apply()
    fun dismiss()
    fun showSortBy()
    fun applySort(sortId: Int)
    fun getSortOption(): String
    fun hideKeyboard()
}
