/*
 * Declares the calls a filter sheet makes on its host: show a facet's dialog, add or remove a
 * property value from the pending set, apply, dismiss, show and apply a sort, read the sort label
 * and hide the keyboard; NONE gives each a body that does nothing.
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

    companion object {
        /** Hears nothing: the listener of a filter sheet the system re-created, which closes at once. */
        val NONE: FilterPopupListener = object : FilterPopupListener {
            override fun showDialog(propertyValue: WebListingElasticSearchFacetedSearch) {}
            override fun addToPotential(propertyValue: WebListingElasticSearchFacetedSearchProperty) {}
            override fun removeFromPotential(propertyValue: WebListingElasticSearchFacetedSearchProperty) {}
            override fun apply() {}
            override fun dismiss() {}
            override fun showSortBy() {}
            override fun applySort(sortId: Int) {}
            // The only member of NONE that returns a value: an empty string, so a caller reading
            // the sort label from it gets no text.
            override fun getSortOption() = ""
            override fun hideKeyboard() {}
        }
    }
}
