/*
 * Backs the home screen: it resolves an environment domain and a site id from styled attributes,
 * fetches the home page, a salvaged-parts facet list and two ad units through the repositories,
 * and publishes each result as a StatefulResource in LiveData. Each public method launches a
 * coroutine that runs an internal suspend fetcher. Each fetcher first writes loading to its own
 * MutableLiveData and then writes a success or an error state. Manufacturer and model choices are
 * kept in fields and turned into search criteria. The stored parts list result is then read back
 * to supply the facet values for the current option. getHomePage is what stores the domain that
 * the parts and ad requests send.
 */
package com.tallenix.tradesites.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.DoubleClickRepository
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdGroup
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomeContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomePageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListPageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes

import javax.inject.Inject

/**
 * Shared state: environmentDomain and siteID are filled lazily, and the manufacturer, model and
 * salvaged option fields carry the caller's choices between calls. Each LiveData pair keeps a
 * private mutable source and a read-only public view.
 */
class HomeFragmentViewModelImpl @Inject constructor(
    /**
     * Repositories
     */
    private val tradeSiteRepository: TradeSiteRepository,
    private val doubleClickRepository: DoubleClickRepository,

    /**
     * Preferences
     */
    private val encryptedSharedPreferences: EncryptedSharedPreferences
) : BaseViewModel(), HomeFragmentViewModel {

    /**
     * Field-injected, so it is available only after injection has run; getHomePage reads it to
     * choose which domain attribute to use.
     */
    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    /**
     * Zero means not yet resolved; getAd replaces it once from the siteName attribute and keeps it
     * for later requests.
     */
    private var siteID: Int = 0

    /**
     * Must be assigned before getHomePage or getAd, which read attributes from it; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var styledAttributes: StyledAttributes

    /**
     * Set only by getHomePage; contextWith and both ad fetchers send whatever value it holds at
     * the time they run.
     */
    private var environmentDomain: String = ""

    /**
     * The home page model for [HomeFragment], exposed as [LiveData].
     */
    private val mutableTradeSiteHomePageModel =
        MutableLiveData<StatefulResource<TradeSiteHomePageModel>>()

    override var tradeSiteHomePageModel: LiveData<StatefulResource<TradeSiteHomePageModel>> =
        mutableTradeSiteHomePageModel

    /**
     * The parts list page model for [HomeFragment], exposed as [LiveData].
     */
    private val mutableTradeSitePartsListPageModel =
        MutableLiveData<StatefulResource<TradeSiteListPageModel>>()

    override var tradeSitePartsListPageModel: LiveData<StatefulResource<TradeSiteListPageModel>> =
        mutableTradeSitePartsListPageModel

    /**
     * The double click ad units for [HomeFragment].
     */
    private val mutableTopPopUpAdUnit =
        MutableLiveData<StatefulResource<DoubleClickAdUnit>>()

    override var topPopUpAdUnit: LiveData<StatefulResource<DoubleClickAdUnit>> =
        mutableTopPopUpAdUnit

    private val mutableHomePageMiddleAdUnit =
        MutableLiveData<StatefulResource<DoubleClickAdUnit>>()

    override var homepageMiddleAdUnit: LiveData<StatefulResource<DoubleClickAdUnit>> =
        mutableHomePageMiddleAdUnit

    /**
     * The selected salvaged manufacturer/model.
     */
    private var selectedSalvagedOption: SalvagedOption =
        SalvagedOption.Manufacturer
    /**
     * Empty means no manufacturer is chosen: getSalvagedModels then does nothing and no
     * Manufacturer criterion is sent.
     */
    private var selectedManufacturerOption: String = ""
    /**
     * getSavedModel returns only the first entry, while getSalvagedFacetedItems can send the whole
     * list.
     */
    private var selectedModelOptions: List<String> = listOf()

    /**
     * Writes loading before the request so observers can show progress, then writes one final
     * state. The checks run in order, so a result with data counts as success even if it also
     * reports an issue. Network and API issues get distinct messages, and anything else becomes a
     * generic ERROR.
     */
    internal suspend fun getHomePage_async(tradeSiteHomeContext: TradeSiteHomeContext) {
        mutableTradeSiteHomePageModel.value =
            StatefulResource.loading()

        val result = tradeSiteRepository.home(tradeSiteHomeContext)

        if (result.hasData()) {
            mutableTradeSiteHomePageModel.value =
                StatefulResource.success(result)
        } else if (result.isNetworkIssue()) {
            mutableTradeSiteHomePageModel.value =
                StatefulResource<TradeSiteHomePageModel>().apply {
                    message = R.string.stateful_resource_issue_network
                    state = StatefulResource.State.ERROR_NETWORK
                }
        } else if (result.isApiIssue()) {
            mutableTradeSiteHomePageModel.value =
                StatefulResource<TradeSiteHomePageModel>().apply {
                    message = R.string.stateful_resource_issue_api
                    state = StatefulResource.State.ERROR_NETWORK
                }
        } else {
            mutableTradeSiteHomePageModel.value =
                StatefulResource<TradeSiteHomePageModel>().apply {
                    message = R.string.stateful_resource_issue_else
                    state = StatefulResource.State.ERROR
                }
        }
    }

    /**
     * Follows the same loading-then-outcome sequence for the parts list; the value stored here is
     * what getSelectedOptionByName later reads facets from.
     */
    internal suspend fun updatePartsPageModel_async(tradeSiteListContext: TradeSiteListContext) {
        mutableTradeSitePartsListPageModel.value =
            StatefulResource.loading()

        val result = tradeSiteRepository.list(tradeSiteListContext)

        if (result.hasData()) {
            mutableTradeSitePartsListPageModel.value =
                StatefulResource.success(result)
        } else if (result.isNetworkIssue()) {
            mutableTradeSitePartsListPageModel.value =
                StatefulResource<TradeSiteListPageModel>().apply {
                    message = R.string.stateful_resource_issue_network
                    state = StatefulResource.State.ERROR_NETWORK
                }
        } else if (result.isApiIssue()) {
            mutableTradeSitePartsListPageModel.value =
                StatefulResource<TradeSiteListPageModel>().apply {
                    message = R.string.stateful_resource_issue_api
                    state = StatefulResource.State.ERROR_NETWORK
                }
        } else {
            mutableTradeSitePartsListPageModel.value =
                StatefulResource<TradeSiteListPageModel>().apply {
                    message = R.string.stateful_resource_issue_else
                    state = StatefulResource.State.ERROR
                }
        }
    }

    /**
     * Requests the top pop-up unit using the cached siteID and environmentDomain, so getAd
     * resolves siteID before launching it. The outcome mapping matches the other fetchers.
     */
    internal suspend fun getTopPopUpAd_async() {
        mutableTopPopUpAdUnit.value =
            StatefulResource.loading()

        val result = doubleClickRepository.getAdUnit(
            DoubleClickAdGroup.Top_PopUp.adGroup,
            siteID,
            0,
            environmentDomain,
            0
        )

        if (result.hasData()) {
            mutableTopPopUpAdUnit.value =
                StatefulResource.success(result)
        } else if (result.isNetworkIssue()) {
            mutableTopPopUpAdUnit.value =
                StatefulResource<DoubleClickAdUnit>().apply {
                    message = R.string.stateful_resource_issue_network
                    state = StatefulResource.State.ERROR_NETWORK
                }
        } else if (result.isApiIssue()) {
            mutableTopPopUpAdUnit.value =
                StatefulResource<DoubleClickAdUnit>().apply {
                    message = R.string.stateful_resource_issue_api
                    state = StatefulResource.State.ERROR_NETWORK
                }
        } else {
            mutableTopPopUpAdUnit.value =
                StatefulResource<DoubleClickAdUnit>().apply {
                    message = R.string.stateful_resource_issue_else
                    state = StatefulResource.State.ERROR
                }
        }
    }

    /**
     * Works like getTopPopUpAd_async but for the home page middle group, writing to its own
     * LiveData so the two ads load independently.
     */
    internal suspend fun getHomePageMiddleAd_async() {
        mutableHomePageMiddleAdUnit.value =
            StatefulResource.loading()

        val result = doubleClickRepository.getAdUnit(
            DoubleClickAdGroup.Homepage_Middle.adGroup,
            siteID,
            0,
            environmentDomain,
            0
        )

        if (result.hasData()) {
            mutableHomePageMiddleAdUnit.value =
                StatefulResource.success(result)
        } else if (result.isNetworkIssue()) {
            mutableHomePageMiddleAdUnit.value =
                StatefulResource<DoubleClickAdUnit>().apply {
                    message = R.string.stateful_resource_issue_network
                    state = StatefulResource.State.ERROR_NETWORK
                }
        } else if (result.isApiIssue()) {
            mutableHomePageMiddleAdUnit.value =
                StatefulResource<DoubleClickAdUnit>().apply {
                    message = R.string.stateful_resource_issue_api
                    state = StatefulResource.State.ERROR_NETWORK
                }
        } else {
            mutableHomePageMiddleAdUnit.value =
                StatefulResource<DoubleClickAdUnit>().apply {
                    message = R.string.stateful_resource_issue_else
                    state = StatefulResource.State.ERROR
                }
        }
    }

    /**
     * Builds the parts list query with models excluded, so a saved model never narrows this
     * request. For manufacturer X it yields the criteria Manufacturer=[X] and
     * Condition=[DISMANTLED]; with no manufacturer, only the Condition criterion is sent.
     */
    private fun contextWith(): TradeSiteListContext {
        return TradeSiteListContext().apply {
            domain = environmentDomain
            centralUserAuthID = 0
            isSearchingAttachment = false
            facetedItems = getSalvagedFacetedItems(true)
            currentScopeCategoryIDs = null
        }
    }

    /**
     * Scans the facets of the last parts list result for the first one whose displayName equals
     * the option's enum name, e.g. "Model". A missing result, no match, or a matching facet with
     * no values each give an empty list.
     */
    private fun getSelectedOptionByName(option: SalvagedOption): List<WebListingElasticSearchFacetedSearchProperty> {
        val facetedOptions = mutableTradeSitePartsListPageModel.value?.resource?.data?.facetedOptions
            ?: listOf()

        for (facetedOption in facetedOptions) {
            if (facetedOption.displayName == option.name) {
                // Returns on the first iteration, so this loop only tests that the values are
                // non-empty.
                for (item in facetedOption.propertyValue) {
                    return facetedOption.propertyValue
                }
                // The first facet with a matching name decides the result
                return listOf()
            }
        }

        return listOf()
    }

    /**
     * Picks the domain attribute that matches the current environment, stores it for later
     * requests, then launches the home page fetch.
     */
    override fun getHomePage() {
        when (environmentProvider.environment) {
            EnvironmentProvider.Environment.DEV -> {
                environmentDomain = styledAttributes.getString(R.attr.devDomain)
            }

            EnvironmentProvider.Environment.STG -> {
                environmentDomain = styledAttributes.getString(R.attr.stgDomain)
            }

            EnvironmentProvider.Environment.LIVE -> {
                environmentDomain = styledAttributes.getString(R.attr.liveDomain)
            }
        }

        val tradeSiteHomeContext = TradeSiteHomeContext().apply {
            domain = environmentDomain
            // Falls back to 0 when no decrypted id is stored.
            centralUserAuthID = encryptedSharedPreferences.decryptedCentralUserAuthId ?: 0
        }

        launch {
            getHomePage_async(tradeSiteHomeContext)
        }
    }

    /**
     * Keeps only the categories of the latest home page result that have sectionGroupID 2. Returns
     * an empty list before any successful load.
     */
    override fun getAdditionalCategories(): List<WebListingHomePageCategory> {
        val tempList = mutableListOf<WebListingHomePageCategory>()

        val categories = mutableTradeSiteHomePageModel.value?.resource?.data?.categories

        if (categories != null) {
            for (category in mutableTradeSiteHomePageModel.value!!.resource!!.data!!.categories!!) {
                // ?: binds tighter than ==, so this reads (sectionGroupID ?: 0) == 2, and a null
                // id counts as 0 and is excluded.
                if (category.sectionGroupID ?: 0 == 2) {
                    tempList.add(category)
                }
            }
        }

        return tempList
    }

    /**
     * Sets the option first so that getSalvagedValues reads the Manufacturer facet of the result
     * this call produces.
     */
    override fun getSalvagedManufacturers() {
        selectedSalvagedOption =
            SalvagedOption.Manufacturer

        launch {
            val tradeSiteListContext = contextWith()
            updatePartsPageModel_async(tradeSiteListContext)
        }
    }

    override fun saveSelectedManufacturer(manufacturer: String) {
        selectedManufacturerOption = manufacturer
    }

    override fun getSavedManufacturer(): String {
        return selectedManufacturerOption
    }

    /**
     * Does nothing without a saved manufacturer; otherwise it switches to the Model facet and
     * reloads the list filtered by that manufacturer.
     */
    override fun getSalvagedModels() {
        if (selectedManufacturerOption.isNotEmpty()) {
            selectedSalvagedOption =
                SalvagedOption.Model

            launch {
                val tradeSiteListContext = contextWith()
                updatePartsPageModel_async(tradeSiteListContext)
            }
        }
    }

    override fun saveSelectedModel(models: List<String>) {
        selectedModelOptions = models
    }

    /**
     * Returns the first selected model, or an empty string when none is saved.
     */
    override fun getSavedModel(): String {
        return if (selectedModelOptions.isEmpty()) "" else selectedModelOptions[0]
    }

    /**
     * Pairs the current option's name with its values from the latest parts list, e.g. ("Model",
     * values of the Model facet); before any load the list is empty.
     */
    override fun getSalvagedValues(): Pair<String, List<WebListingElasticSearchFacetedSearchProperty>> {
        val selectedOptionByName = getSelectedOptionByName(selectedSalvagedOption)

        return Pair(first = selectedSalvagedOption.name, second = selectedOptionByName)
    }

    /**
     * Builds search criteria from the saved choices: Manufacturer if set, Model unless excluded or
     * empty, and always Condition=DISMANTLED last. For manufacturer X, models [A, B] and
     * excludeModels false, it returns three criteria: Manufacturer [X], Model [A, B], Condition
     * [DISMANTLED].
     */
    override fun getSalvagedFacetedItems(excludeModels: Boolean): List<WebListingElasticSearchCriterion> {
        val queryItems = mutableListOf<WebListingElasticSearchCriterion>()

        if (selectedManufacturerOption.isNotEmpty()) {
            queryItems.add(WebListingElasticSearchCriterion().apply {
                name = SalvagedOption.Manufacturer.name
                values = listOf(selectedManufacturerOption)
            })
        }

        if (!excludeModels) {
            if (selectedModelOptions.isNotEmpty()) {
                queryItems.add(WebListingElasticSearchCriterion().apply {
                    name = SalvagedOption.Model.name
                    values = selectedModelOptions
                })
            }
        }

        queryItems.add(WebListingElasticSearchCriterion().apply {
            name = SalvagedOption.Condition.name
            values = listOf(SalvagedOption.DISMANTLED.name)
        })

        return queryItems
    }

    /**
     * Resolves siteID once from the siteName attribute; SiteNames.valueOf throws
     * IllegalArgumentException if the attribute matches no constant. Groups other than the two
     * handled ids are ignored.
     */
    override fun getAd(doubleClickAdGroup: DoubleClickAdGroup) {
        if (this.siteID == 0)
            this.siteID =
                SiteNames.valueOf(styledAttributes.getString(R.attr.siteName)).value

        // Ad group ids: 29 is the top pop-up, 25 the home page middle
        when (doubleClickAdGroup.adGroupId) {
            29 -> {
                launch {
                    getTopPopUpAd_async()
                }
            }
            25 -> {
                launch {
                    getHomePageMiddleAd_async()
                }
            }
        }
    }

    /**
     * Facet names and values used for the salvaged parts search.
     */
    enum class SalvagedOption {
        /**
         * Manufacturer, Model and Condition are used as facet names, while DISMANTLED is only sent
         * as the Condition value.
         */
        Manufacturer,
        Model,
        Condition,
        DISMANTLED
    }
}
