/*
 * Declares the contract a home screen view model must meet. It exposes LiveData streams for the
 * home page, the parts-list page and two ad slots. It also has calls that start loading that data
 * and calls that store or read back a chosen manufacturer and models. getHomePage, getAd and the
 * two getSalvaged loaders return nothing, so their outcomes reach observers through the
 * StatefulResource-wrapped LiveData properties.
 */
package com.tallenix.tradesites.ui.home

import androidx.lifecycle.LiveData
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdGroup
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomePageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListPageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes

interface HomeFragmentViewModel {
    /**
     * Declared var, so an implementation must allow the LiveData object itself to be replaced. An
     * observer attached to the old instance will not see values from its replacement.
     */
    var tradeSiteHomePageModel: LiveData<StatefulResource<TradeSiteHomePageModel>>

    var tradeSitePartsListPageModel: LiveData<StatefulResource<TradeSiteListPageModel>>

    var styledAttributes: StyledAttributes

    var homepageMiddleAdUnit: LiveData<StatefulResource<DoubleClickAdUnit>>

    var topPopUpAdUnit: LiveData<StatefulResource<DoubleClickAdUnit>>

    fun getHomePage()

    /**
     * The result is delivered through one of the ad LiveData properties rather than returned.
     */
    fun getAd(doubleClickAdGroup: DoubleClickAdGroup)

    fun saveSelectedManufacturer(manufacturer: String)

    fun saveSelectedModel(models: List<String>)

    fun getSalvagedModels()

    fun getSalvagedManufacturers()

    /**
     * In Kotlin, overriding functions cannot redeclare default values, so excludeModels defaults
     * to false for every implementation.
     */
    fun getSalvagedFacetedItems(excludeModels: Boolean = false): List<WebListingElasticSearchCriterion>

    /**
     * First part is for manufacturer, second is for models.
     */
    fun getSalvagedValues(): Pair<String, List<WebListingElasticSearchFacetedSearchProperty>>

    fun getSavedManufacturer(): String

    fun getAdditionalCategories(): List<WebListingHomePageCategory>

    fun getSavedModel(): String
}
