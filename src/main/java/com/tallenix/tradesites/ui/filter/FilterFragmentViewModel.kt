/*
 * Declares the state and operations a filter view model exposes to its screen. That state covers
 * listing and parts results as observable LiveData of StatefulResource, the base category IDs,
 * sort settings, and lists of faceted search criteria. The two updateFacetedItems overloads take a
 * loaded list page or parts page model. The add, remove and clearAll methods edit the collection
 * of selected criteria.
 */
package com.tallenix.tradesites.ui.filter

import androidx.lifecycle.LiveData
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListPageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsPageModel
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes

interface FilterFragmentViewModel {
	var listings: LiveData<StatefulResource<TradeSiteListPageModel>>
	var parts: LiveData<StatefulResource<TradeSitePartsPageModel>>
	var baseCategoryIDs: MutableList<Int>
	var facetedOptions: List<WebListingElasticSearchFacetedSearch>
	val keyword: String?
	var sortId: Int
	val sortOptions: List<Pair<String, Int>>
	var styledAttributes: StyledAttributes
	val sortOrder: Int
	var manufacturerName: String
	val selectedSortOption: String
	var facetedItems: MutableList<WebListingElasticSearchCriterion>
	var displayedFacetedItems: MutableList<WebListingElasticSearchCriterion>

	//Parts criterion
	var partsCondition: String
	/**
	 * The search type is the eSearchType enum nested in PartsModel.
	 */
	var partsSearchType: PartsModel.eSearchType
	var filteringParts: Boolean
	var isSearchingAttachment: Boolean

	/**
	 * regNumber and serialNumberVin default to empty lists, so a caller with only a page model can
	 * omit them.
	 */
	fun updateFacetedItems(pageModel: TradeSiteListPageModel, regNumber: List<String> = emptyList(), serialNumberVin: List<String> = emptyList())
    fun updateFacetedItems(partsPageModel: TradeSitePartsPageModel)

    fun updateKeywords(keyword: String)
	fun addFacetedItem(facetedOption: WebListingElasticSearchCriterion)
	/**
	 * A caller that leaves out refresh gets true.
	 */
	fun setSortOrder(sortId: Int, refresh: Boolean = true)
	/**
	 * The IDs arrive as strings, while baseCategoryIDs holds Ints, so an implementation has to
	 * convert each one.
	 */
	fun updateBaseCategoryIDs(categoryIDs: List<String>)
	fun addSpecGroupOptions(specGroupOptions: List<WebListingElasticSearchCriterion>)
	fun clearAll()
	fun removeFacetedItem(facetedItem: WebListingElasticSearchCriterion)
}
