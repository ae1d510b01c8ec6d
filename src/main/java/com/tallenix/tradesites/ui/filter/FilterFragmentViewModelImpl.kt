/*
 * Holds the filter screen's state for two search modes, trade-site listings and parts, and turns
 * that state into server requests. Every edit, whether keywords, added or removed criteria, spec
 * groups, clearing or a new sort, ends in refresh(). refresh() builds a request context from the
 * shared criteria; for listings it first waits on a location lookup. When a response carries data,
 * updateFacetedItems rebuilds facetedItems (criteria sent back to the server) and
 * displayedFacetedItems (entries labelled for display) from the checked options in the returned
 * page model. The result, or a mapped error, is then posted to listings or parts. styledAttributes
 * must be set before the first refresh, because every request context reads its domain from it.
 */
package com.tallenix.tradesites.ui.filter

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider.Environment
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListPageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsPageModel
import com.tallenix.tradesites.data.model.app.SortValues
import com.tallenix.tradesites.location.LocationManager
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.SettingsPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes

import javax.inject.Inject

/**
 * The environment provider and settings preferences arrive as plain constructor parameters and are
 * copied into private fields in init; the other dependencies are constructor properties.
 */
class FilterFragmentViewModelImpl @Inject constructor(
    private val tradeSiteRepository: TradeSiteRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    environmentProvider: EnvironmentProvider,
    settingsPreferences: SettingsPreferences,
    private var locationManager: LocationManager
) : BaseViewModel(), FilterFragmentViewModel {

    private var environmentProvider: EnvironmentProvider
    private lateinit var environmentDomain: String
    private var settingsPreferences: SettingsPreferences
    /**
     * Options from the last successful response: for listings they are regrouped by
     * organizeBySpecGroupName, for parts they are kept as delivered. Being lateinit, the property
     * is unset until the first response arrives.
     */
    override lateinit var facetedOptions: List<WebListingElasticSearchFacetedSearch>
    /**
     * Selects the mode: when true, refresh, addFacetedItem, removeFacetedItem, updateKeywords and
     * keyword take their parts branches.
     */
    override var filteringParts: Boolean = false
    /**
     * Shared by both flows: while any request is in flight, a further refresh_async or
     * partsRefresh_async call returns at once without fetching.
     */
    private var isLoading: Boolean = false
    /** The receiver of the last location lookup, whose request stops when this is cleared. */
    private var locationReceiver: ((Location?) -> Unit)? = null
    override var isSearchingAttachment: Boolean = false
    private lateinit var pageModel: TradeSiteListPageModel
    private lateinit var partsPageModel: TradeSitePartsPageModel
    override lateinit var styledAttributes: StyledAttributes
    private val mutableListings: MutableLiveData<StatefulResource<TradeSiteListPageModel>> =
        MutableLiveData()
    /**
     * Keyword criterion. The same object may be stored in facetedItems (see updateKeywords), so
     * assigning its values can also change the criterion that is sent.
     */
    private var keywords: WebListingElasticSearchCriterion = WebListingElasticSearchCriterion()
    /**
     * Names of options the user removed. A rebuild skips checked properties under these names
     * until addFacetedItem or addSpecGroupOptions names them again.
     */
    private var excludedFacetedItems: MutableList<String> = arrayListOf()
    /**
     * IDs of group properties collected during rebuilds. removeFacetedItem drops one of them from
     * a criterion's values when its children are removed.
     */
    private var facetedItemParentValues: MutableList<String> = arrayListOf()
    /**
     * Spec-group criteria created during rebuilds. addSpecGroupOptions uses this list to find
     * groups that are no longer selected, and the list only grows.
     */
    private var savedSpecGroupOptions: MutableList<WebListingElasticSearchCriterion> = arrayListOf()
    /**
     * Criteria sent to the server, named by option name; displayedFacetedItems holds the matching
     * entries named by display name or display text.
     */
    override var facetedItems: MutableList<WebListingElasticSearchCriterion> = arrayListOf()
    override var displayedFacetedItems: MutableList<WebListingElasticSearchCriterion> = arrayListOf()
    override var listings: LiveData<StatefulResource<TradeSiteListPageModel>> = mutableListings
    override var baseCategoryIDs: MutableList<Int> = mutableListOf()
    override var manufacturerName: String = ""
    /**
     * Every assignment passes through availableSortId, so Distance cannot stay selected while no
     * location is available.
     */
    override var sortId: Int = settingsPreferences.sortId
        set(value) { field = availableSortId(value) }
    private val mutableParts: MutableLiveData<StatefulResource<TradeSitePartsPageModel>> = MutableLiveData()
    private var partsFacetedItemList: MutableList<WebListingElasticSearchCriterion> = arrayListOf()
    override var parts: LiveData<StatefulResource<TradeSitePartsPageModel>> = mutableParts
    override var partsSearchType: PartsModel.eSearchType = PartsModel.eSearchType.Start
    override var partsCondition: String = ""
    var partsKeyWords: String = ""

    /**
     * A property initializer writes the backing field directly and skips the custom setter, so
     * sortId is reassigned here to run the stored value through availableSortId.
     */
    init {
        this.environmentProvider = environmentProvider
        this.settingsPreferences = settingsPreferences
        sortId = settingsPreferences.sortId
    }

    /**
     * Fetches listings for the given context and posts loading, then success or an error, to
     * mutableListings. On data it rebuilds the criteria from the returned page model before
     * posting success, so observers read criteria that already match the result.
     */
    private suspend fun refresh_async(tradeSiteListContext: TradeSiteListContext) {
        if (isLoading) {
            return
        }
        isLoading = true
        mutableListings.value = StatefulResource.loading()
        val statefulResource = tradeSiteRepository.listFilter(tradeSiteListContext)
        if (statefulResource.hasData()) {
            // The registration and serial values are taken from the request before
            // updateFacetedItems clears and rebuilds facetedItems, so they carry over into the
            // rebuilt list.
            val regSerialPair = getRegSerialPair(tradeSiteListContext)
            statefulResource.data?.let {
                updateFacetedItems(
                    it,
                    regSerialPair.first, regSerialPair.second
                )
            }

            mutableListings.setValue(StatefulResource.success(statefulResource))
        } else {
            // Failures map to three messages: a network issue and an API issue both use the
            // ERROR_NETWORK state with different messages, and anything else uses ERROR.
            if (statefulResource.isNetworkIssue) {
                val networkIssueListings = StatefulResource<TradeSiteListPageModel>()
                networkIssueListings.setMessage(R.string.stateful_resource_issue_network)
                networkIssueListings.state = StatefulResource.State.ERROR_NETWORK
                mutableListings.setValue(networkIssueListings)
            } else if (statefulResource.isApiIssue) {
                val apiIssueListings = StatefulResource<TradeSiteListPageModel>()
                apiIssueListings.setMessage(R.string.stateful_resource_issue_api)
                apiIssueListings.state = StatefulResource.State.ERROR_NETWORK
                mutableListings.setValue(apiIssueListings)
            } else {
                val issueListings = StatefulResource<TradeSiteListPageModel>()
                issueListings.setMessage(R.string.stateful_resource_issue_else)
                issueListings.state = StatefulResource.State.ERROR
                mutableListings.setValue(issueListings)
            }
        }
        // Only reached after a result has been posted, which re-enables the next refresh.
        isLoading = false
    }

    /**
     * Same flow as refresh_async for parts, without the registration and serial handling. It
     * shares isLoading, so a listing request in flight makes this call return without fetching.
     */
    private suspend fun partsRefresh_async(tradeSitePartsContext: TradeSitePartsContext) {
        if (isLoading) {
            return
        }

        isLoading = true
        mutableParts.value = StatefulResource.loading()
        val statefulResource = tradeSiteRepository.partsList(tradeSitePartsContext)
        if (statefulResource.hasData()) {
            statefulResource.data?.let { updateFacetedItems(it) }
            mutableParts.setValue(StatefulResource.success(statefulResource))
        } else {
            if (statefulResource.isNetworkIssue) {
                val networkIssueParts = StatefulResource<TradeSitePartsPageModel>()
                networkIssueParts.setMessage(R.string.stateful_resource_issue_network)
                networkIssueParts.state = StatefulResource.State.ERROR_NETWORK
                mutableParts.setValue(networkIssueParts)
            } else if (statefulResource.isApiIssue) {
                val apiIssueParts = StatefulResource<TradeSitePartsPageModel>()
                apiIssueParts.setMessage(R.string.stateful_resource_issue_api)
                apiIssueParts.state = StatefulResource.State.ERROR_NETWORK
                mutableParts.setValue(apiIssueParts)
            } else {
                val issueParts = StatefulResource<TradeSitePartsPageModel>()
                issueParts.setMessage(R.string.stateful_resource_issue_else)
                issueParts.state = StatefulResource.State.ERROR
                mutableParts.setValue(issueParts)
            }
        }

        isLoading = false
    }

    /**
     * Parts requests start at once. Listing requests first ask the location manager and build
     * their context inside the callback, so the coordinates in the request are those delivered by
     * the lookup.
     */
    private fun refresh() {
        if (filteringParts) {
            launch {
                partsRefresh_async(partsContextWith())
            }
        } else {
            // Loading is posted before the location lookup, so the wait for a location already
            // shows as loading.
            mutableListings.value = StatefulResource.loading()
            val withLocation: (Location?) -> Unit = { location ->
                launch {
                    // With no location, both coordinates are sent as 0.0.
                    val lat: Double = if (location != null) location.latitude else 0.0
                    val lng: Double = if (location != null) location.longitude else 0.0
                    refresh_async(contextWith(lat, lng))
                }
            }
            // Kept so onCleared can stop this lookup. Only the latest receiver is held.
            locationReceiver = withLocation
            locationManager.getLocation(withLocation)
        }
    }

    /**
     * Builds a listing request for page 1 from the current criteria, sort and category scope,
     * together with the stored user IDs; each missing ID is sent as 0.
     */
    private fun contextWith(lat: Double, lng: Double): TradeSiteListContext {
        // The domain comes from the styled attribute for the current environment; the !! throws if
        // that attribute yields null.
        environmentDomain = when (environmentProvider.environment) {
            Environment.DEV -> styledAttributes.getString(R.attr.devDomain)
            Environment.STG -> styledAttributes.getString(R.attr.stgDomain)
            Environment.LIVE -> styledAttributes.getString(R.attr.liveDomain)
        }!!

        val context = TradeSiteListContext()
        context.domain = environmentDomain
        context.centralUserAuthID = encryptedSharedPreferences.decryptedCentralUserAuthId ?: 0L
        context.isSearchingAttachment = isSearchingAttachment
        context.pageNumber = 1
        context.pageSize = 0
        // The later assignment of sortId replaces this Best Match value.
        context.sortID = SortValues.BEST_MATCH.sortId
        context.latitude = lat
        context.longitude = lng
        context.crmid = encryptedSharedPreferences.decryptedCrmid ?: 0L
        context.facetedItems = facetedItems
        context.sortID = sortId

        //For CategoryIds
        if (baseCategoryIDs.count() >= 1 && baseCategoryIDs[0] != 0) {
            val tempCategoryIDlist0: MutableList<Int> = ArrayList()
            tempCategoryIDlist0.addAll(baseCategoryIDs)
            context.currentScopeCategoryIDs = tempCategoryIDlist0
        } else {
            context.currentScopeCategoryIDs = null
        }
        return context
    }

    /**
     * Builds a parts request from the domain, stored CRM ID, search type and condition, plus part
     * number and keywords taken from the faceted criteria.
     */
    private fun partsContextWith(): TradeSitePartsContext {
        environmentDomain = when (environmentProvider.environment) {
            Environment.DEV -> styledAttributes.getString(R.attr.devDomain)
            Environment.STG -> styledAttributes.getString(R.attr.stgDomain)
            Environment.LIVE -> styledAttributes.getString(R.attr.liveDomain)
        }!!
        val context = TradeSitePartsContext()
        context.domain = environmentDomain
        context.crmid = encryptedSharedPreferences.decryptedCrmid ?: 0L
        context.pageSize = 0
        context.searchType = partsSearchType.name
        context.condition = partsCondition

        // "Part #" and "PartNumber" both fill partNumber, so a later match overwrites an earlier
        // one. Each matched criterion must hold at least one value, and only the first value is
        // read.
        for (item in facetedItems) {
            when (item.name) {
                "Part #" -> {
                    context.partNumber = item.values[0]
                }
                "Keywords" -> {
                    context.keywords = item.values[0]
                }
                "PartNumber" -> {
                    context.partNumber = item.values[0]
                }
            }
            // The loop stops early once part number, condition and keywords are all non-empty;
            // condition was already set from partsCondition before the loop.
            if (context.partNumber.isNotEmpty() && context.condition.isNotEmpty() && context.keywords.isNotEmpty())
                break
        }
        return context
    }

    /**
     * Adds IDs without duplicates and never removes any. Each string must parse as an Int, or
     * toInt throws NumberFormatException. For example, with [3] stored, ["3", "7"] gives [3, 7].
     */
    override fun updateBaseCategoryIDs(categoryIDs: List<String>) {
        for (id in categoryIDs) {
            if (!baseCategoryIDs.contains(id.toInt())) {
                baseCategoryIDs.add(id.toInt())
            }
        }
    }

    /**
     * Rebuilds both criteria lists from a listing page model. It adds keywords first, then the
     * registration and serial values, then one criterion per checked option that is not excluded.
     * A second checked property of the same option merges its values into the existing criterion.
     */
    override fun updateFacetedItems(
        pageModel: TradeSiteListPageModel,
        regNumber: List<String>,
        serialNumberVin: List<String>
    ) {
        this.pageModel = pageModel
        facetedOptions = organizeBySpecGroupName(pageModel)
        facetedItems.clear()
        displayedFacetedItems.clear()

        // One object serves as the keyword criterion, the sent criterion and the displayed entry.
        if (!pageModel.keywords.isNullOrEmpty() ) {
            val facetedItem = WebListingElasticSearchCriterion().apply {
                name = "Keywords"
                values = listOf(pageModel.keywords)
            }

            facetedItems.add(facetedItem)
            displayedFacetedItems.add(facetedItem)
            keywords = facetedItem
        }

        // The registration and serial values are re-added under their raw names only when the page
        // has no options at all; otherwise the option loop below adds them if the server reports a
        // count.
        if (pageModel.facetedOptions.isEmpty()) {
            if (regNumber.isNotEmpty()) {
                val regItem = WebListingElasticSearchCriterion().apply {
                    name = "RegNumber"
                    values = regNumber
                }
                facetedItems.add(regItem)
            }
            if (serialNumberVin.isNotEmpty()) {
                val serialItem = WebListingElasticSearchCriterion().apply {
                    name = "serialNumberVIN"
                    values = serialNumberVin
                }
                facetedItems.add(serialItem)
            }
        }
        for (facetedOption in facetedOptions) {
            // These options take their values from the request rather than from checked
            // properties. They get a displayed entry under displayName and a sent criterion under
            // name.
            if (facetedOption.propertyName == "RegNumber" || facetedOption.propertyName == "serialNumberVIN") {
                if (facetedOption.count > 0) {
                    val facetedItem = WebListingElasticSearchCriterion().apply {
                        name = facetedOption.displayName
                        values = if (facetedOption.propertyName == "RegNumber") regNumber else serialNumberVin
                    }
                    displayedFacetedItems.add(facetedItem)
                    val facetedItem1 = WebListingElasticSearchCriterion().apply {
                        name = facetedOption.name
                        values = if (facetedOption.propertyName == "RegNumber") regNumber else serialNumberVin
                    }
                    facetedItems.add(facetedItem1)
                }
            } else {
                for (property in facetedOption.propertyValue) {
                    // Only checked properties count; any property whose option name is in
                    // excludedFacetedItems is skipped even when checked.
                    if (property.isChecked && !excludedFacetedItems.contains(facetedOption.name)) {
                        val facetedItem = WebListingElasticSearchCriterion().apply {
                            name = if (facetedOption.isSpec) facetedOption.displayName else property.displayText
                        }
                        // A range is sent as its last two values joined by "*". For example,
                        // values ["x", "1000", "5000"] become ["1000*5000"].
                        if (facetedOption.compareOperation == "InRange") {
                            facetedItem.values = listOf(
                                property.values[property.values.size - 2] + "*" + property.values[property.values.size - 1]
                            )
                        } else {
                            // For a group, the property ID is remembered so removeFacetedItem can
                            // drop it later, and the values are copied into a new list.
                            if (property.isGroup) {
                                facetedItemParentValues.add(property.iD)
                                val tempValues: MutableList<String> = ArrayList()
                                tempValues.addAll(property.values)
                                facetedItem.values = tempValues
                            } else {
                                facetedItem.values = property.values
                            }
                        }
                        displayedFacetedItems.add(facetedItem)
                        // Merging keeps the order and drops duplicates. For example, existing [a,
                        // b] plus new [b, c] gives [a, b, c]. When several criteria share the
                        // name, only the first one found is updated.
                        if (facetedItems.any{ it.name == facetedOption.name}) {
                            val tempValues: MutableList<String> = ArrayList()
                            tempValues.addAll(facetedItems.filter { it.name == facetedOption.name }[0].values)
                            tempValues.removeAll(facetedItem.values)
                            tempValues.addAll(facetedItem.values)
                            facetedItems.filter { it.name == facetedOption.name }[0].values = tempValues
                        } else {
                            // Spec criteria are also saved so addSpecGroupOptions can later remove
                            // groups that are no longer selected.
                            if (facetedOption.isSpec) {
                                val specGroupOption = WebListingElasticSearchCriterion().apply {
                                    name = facetedOption.name
                                    values = facetedItem.values
                                }
                                facetedItems.add(specGroupOption)
                                savedSpecGroupOptions.add(specGroupOption)
                            } else {
                                val newFacetedItem = WebListingElasticSearchCriterion().apply {
                                    name = facetedOption.name
                                    values = facetedItem.values
                                }
                                facetedItems.add(newFacetedItem)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Parts version of the rebuild. It takes options as delivered and names sent criteria by
     * display text; spec names lose their whitespace. It also restores the search type and
     * keywords from the page model.
     */
    override fun updateFacetedItems(partsPageModel: TradeSitePartsPageModel) {
        this.partsPageModel = partsPageModel
        facetedOptions = partsPageModel.facetedOptions
        // valueOf throws IllegalArgumentException when the server's search type matches no
        // eSearchType constant.
        partsSearchType = PartsModel.eSearchType.valueOf(partsPageModel.searchType)
        facetedItems.clear()
        displayedFacetedItems.clear()

        if (!partsPageModel.keywords.isNullOrEmpty()) {
            val facetedItem = WebListingElasticSearchCriterion().apply {
                name = "Keywords"
                values = listOf(partsPageModel.keywords)
            }
            facetedItems.add(facetedItem)
            displayedFacetedItems.add(facetedItem)
            partsKeyWords = partsPageModel.keywords
        }

        for (facetedOption in facetedOptions) {
            for (property in facetedOption.propertyValue) {
                if (property.isChecked && !excludedFacetedItems.contains(facetedOption.name)) {
                    val facetedItem = WebListingElasticSearchCriterion().apply {
                        name = property.displayText
                    }
                    if (facetedOption.compareOperation == "InRange") {
                        facetedItem.values = listOf(
                            property.values[property.values.size - 2] + "*" + property.values[property.values.size - 1]
                        )
                    } else {
                        if (property.isGroup) {
                            facetedItemParentValues.add(property.iD)
                            val tempValues: MutableList<String> = ArrayList()
                            tempValues.addAll(property.values)
                            facetedItem.values = tempValues
                        } else {
                            facetedItem.values = property.values
                        }
                    }
                    displayedFacetedItems.add(facetedItem)
                    // Displayed Condition entries are remembered so that removing one clears
                    // partsCondition instead of excluding the option.
                    if (facetedOption.name == "Condition") {
                        partsFacetedItemList.add(facetedItem)
                    }
                    if (facetedItems.any { it.name == facetedOption.name }) {
                        val tempValues: MutableList<String> = ArrayList()
                        tempValues.addAll(facetedItems.filter { it.name == facetedOption.name }[0].values)
                        tempValues.removeAll(facetedItem.values)
                        tempValues.addAll(facetedItem.values)
                        facetedItems.filter { it.name == facetedOption.name }[0].values = tempValues
                    } else {
                        if (facetedOption.isSpec) {
                            val specGroupOption = WebListingElasticSearchCriterion().apply {
                                name = facetedItem.name.filterNot { it.isWhitespace() }
                                values = facetedItem.values
                            }
                            facetedItems.add(specGroupOption)
                            savedSpecGroupOptions.add(specGroupOption)
                        } else {
                            val newFacetedItem = WebListingElasticSearchCriterion().apply {
                                name = facetedItem.name
                                values = facetedItem.values
                            }
                            facetedItems.add(newFacetedItem)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the keyword and refreshes. The first criterion named Keywords gets the new value; if
     * there is none, the shared keywords object itself is added to facetedItems.
     */
    override fun updateKeywords(keyword: String) {
        if (filteringParts)
            partsKeyWords = keyword
        // On first use the shared object has no name yet, so it is named here so later lookups by
        // "Keywords" find it.
        if (keywords.name.isNullOrEmpty()) {
            keywords.name = "Keywords"
            keywords.values = ArrayList()
        }
        keywords.values = listOf(keyword)
        if (facetedItems.any { it.name == "Keywords" }) {
            facetedItems.filter { it.name == "Keywords" }[0].values = keywords.values
        } else {
            facetedItems.add(keywords)
        }
        refresh()
    }

    /**
     * Parts mode handles only PartNumber (insert, or replace values) and Condition (the first
     * value becomes partsCondition); other names are ignored but still trigger a refresh. Listing
     * mode removes the name from the exclusions and then inserts the criterion or replaces its
     * values.
     */
    override fun addFacetedItem(facetedOption: WebListingElasticSearchCriterion) {
        if (filteringParts) {
            when (facetedOption.name) {
                "PartNumber" -> {
                    val partsItem = facetedItems.filter { it.name == "PartNumber" }
                    if (partsItem.isEmpty())
                        facetedItems.add(facetedOption)
                    else
                        partsItem[0].values = facetedOption.values
                }
                "Condition" -> partsCondition = facetedOption.values[0]
            }
        } else {
            if (excludedFacetedItems.contains(facetedOption.name)) {
                excludedFacetedItems.remove(facetedOption.name)
            }
            if (facetedItems.any { it.name == facetedOption.name }) {
                facetedItems.filter { it.name == facetedOption.name }[0].values = facetedOption.values
            } else {
                facetedItems.add(facetedOption)
            }
        }
        refresh()
    }

    /**
     * Removal takes one of two routes. A sent criterion with exactly this name is deleted
     * outright. Otherwise the argument is a displayed entry, and the matching sent criterion must
     * be found by mapped name or shared values.
     */
    override fun removeFacetedItem(facetedItem: WebListingElasticSearchCriterion) {
        // No exact match means a displayed name, such as "Part #", a spec display name or a
        // property's display text.
        if (facetedItems.none { it.name == facetedItem.name }) {
            // In parts mode, a part number or condition removes both the sent criterion and its
            // displayed entry, found under their respective names.
            if (filteringParts && facetedItem.name == "PartNumber") {
                val itemToBeRemoved = facetedItems.find { it.name == "PartNumber" }
                if (itemToBeRemoved != null) {
                    facetedItems.remove(itemToBeRemoved)
                }
                val tobeRemoved = displayedFacetedItems.find { it.name == "Part #" }
                if (tobeRemoved != null)
                    displayedFacetedItems.remove(tobeRemoved)
            } else if (filteringParts && facetedItem.name == "Condition") {
                val itemToBeRemoved = facetedItems.find { it.name == "Condition" }
                if (itemToBeRemoved != null) {
                    facetedItems.remove(itemToBeRemoved)
                }
                val tobeRemoved = displayedFacetedItems.find { it.name == "Condition" }
                if (tobeRemoved != null)
                    displayedFacetedItems.remove(tobeRemoved)
            } else  {
                // Criterion named like the removed one without whitespace, else the first faceted
                // item sharing any value with the removed one
                val itemToBeRemoved = facetedItems.find { it.name == facetedItem.name.filterNot { c -> c.isWhitespace() } }
                    ?: facetedItems.find { item -> item.values.any { facetedItem.values.contains(it) } }
                // When found, only the displayed entry's values are taken out of the sent
                // criterion; the criterion stays even if no values are left.
                if (itemToBeRemoved != null) {
                    val tempValues: MutableList<String> = ArrayList()
                    tempValues.addAll(itemToBeRemoved.values)
                    tempValues.removeAll(facetedItem.values)
                    // At most one remembered group ID is dropped per call. For example, values
                    // [10, 11, 12] with group 10, minus [11], first give [10, 12], then [12], and
                    // 10 leaves facetedItemParentValues.
                    if (facetedItemParentValues.any{tempValues.contains(it)}) {
                        val tempItem = tempValues.find { facetedItemParentValues.contains(it) }
                        if (tempItem != null) {
                            tempValues.remove(tempItem)
                            facetedItemParentValues.remove(tempItem)
                        }

                    }
                    itemToBeRemoved.values = tempValues
                } else {
                    // With no matching criterion, the displayed entry stays and the screen is only
                    // refreshed.
                    refresh()
                    return
                }
                displayedFacetedItems.remove(facetedItem)
            }
        } else {
            // Exact matches drop every criterion with that name. The name is then excluded, so the
            // next rebuild does not restore it from the server's checked options, unless it is a
            // Condition entry, which clears partsCondition instead.
            facetedItems.removeAll { it.name == facetedItem.name }
            if (!partsFacetedItemList.contains(facetedItem) && facetedItem.name != "Condition") {
                excludedFacetedItems.add(facetedItem.name)
            } else {
                partsCondition = ""
                partsFacetedItemList.remove(facetedItem)
            }
            // updateKeywords re-adds an empty Keywords criterion and triggers its own refresh
            // before the one below.
            if (facetedItem.name == "Keywords")
                updateKeywords("")
        }
        refresh()
    }

    /**
     * Inserts each selected spec group or replaces its values, and removes it from the exclusions.
     * It then drops the criteria of saved groups that are absent from the new selection, comparing
     * names without whitespace, and refreshes.
     */
    override fun addSpecGroupOptions(specGroupOptions: List<WebListingElasticSearchCriterion>) {
        for (option in specGroupOptions) {
            if (excludedFacetedItems.contains(option.name)) {
                excludedFacetedItems.remove(option.name)
            }
            if (facetedItems.any{ it.name == option.name } ) {
                facetedItems.filter{ it.name == option.name }[0].values = option.values
            } else {
                facetedItems.add(option)
            }
        }

        for (option in savedSpecGroupOptions) {
            if (specGroupOptions.none { it.name == option.name}) {
                facetedItems.removeAll { it.name.filterNot { it.isWhitespace() } == option.name }
            }
        }
        refresh()
    }

    /**
     * Clears both criteria lists and the parts keywords, then restores the stored sort, which
     * passes through the setter's location check, and refreshes.
     */
    override fun clearAll() {
        facetedItems.clear()
        displayedFacetedItems.clear()
        partsKeyWords = ""
        sortId = settingsPreferences.sortId
        refresh()
    }

    /**
     * Passing false only stores the sort, so it takes effect on the next refresh.
     */
    override fun setSortOrder(sortId: Int, updateLiveData: Boolean) {
        sortId.also { this.sortId = it }
        if (updateLiveData) {
            refresh()
        }
    }

    override val sortOrder: Int get() {
        return sortId
    }

    /**
     * Distance sorting needs location: without it the sort falls back to Best Match, as
     * MainActivity does for the stored sort.
     */
    private fun availableSortId(sortId: Int): Int =
        if (sortId == SortValues.DISTANCE.sortId && !locationManager.locationAvailable()) SortValues.BEST_MATCH.sortId else sortId

    /**
     * Returns the label of the current sort. The lookup uses availableSortId again because the
     * location may have become unavailable since sortId was set.
     */
    override val selectedSortOption: String get() {
        val sortOptions = this.sortOptions
        // The location may have gone since sortId was set.
        val selectedSortOptionId = sortOptions.map { it.second }.indexOf(availableSortId(sortId))
        // indexOf gives -1 when sortId matches no SortValues entry, and indexing with -1 throws,
        // so sortId must be one of those IDs.
        val option = sortOptions[selectedSortOptionId]

        return option.first
    }

    /**
     * Lists label/ID pairs in SortValues declaration order, leaving out Distance while no location
     * is available. Year and price entries get a direction suffix; for example a price-descending
     * value reads displayName + ": High to Low".
     */
    override val sortOptions: MutableList<Pair<String, Int>> get() {
        val options: MutableList<Pair<String, Int>> = ArrayList()
        for (sortValue in SortValues.values()) {
            if (sortValue == SortValues.DISTANCE && !locationManager.locationAvailable())
                continue

            when (sortValue) {
                SortValues.YEAR_DESCENDING -> options.add(
                    Pair(
                        sortValue.displayName + ": High to Low",
                        sortValue.sortId
                    )
                )
                SortValues.YEAR_ASCENDING -> options.add(
                    Pair(
                        sortValue.displayName + ": Low to High",
                        sortValue.sortId
                    )
                )
                SortValues.PRICE_DESCENDING -> options.add(
                    Pair(
                        sortValue.displayName + ": High to Low",
                        sortValue.sortId
                    )
                )
                SortValues.PRICE_ASCENDING -> options.add(
                    Pair(
                        sortValue.displayName + ": Low to High",
                        sortValue.sortId
                    )
                )
                else -> options.add(Pair(sortValue.displayName, sortValue.sortId))
            }
        }

        return options
    }

    /**
     * In parts mode this reads partsKeyWords; in listing mode it reads the first value of the
     * keyword criterion, or "" when it has none.
     */
    override val keyword: String get() {
        return if (filteringParts) partsKeyWords
        else if (keywords.values.isEmpty()) ""
        else keywords.values[0]
    }


    /**
     * Collapses the spec options of a listing page into one synthetic option per spec group, each
     * placed where its group's first option appeared; options without a group keep their place.
     */
    private fun organizeBySpecGroupName(pageModel: TradeSiteListPageModel): List<WebListingElasticSearchFacetedSearch> {
        // Without any spec option, the list is returned unchanged, even if some options carry a
        // group name.
        if (pageModel.facetedOptions.none { it.isSpec }) {
            return pageModel.facetedOptions
        }

        val specGroupNames: MutableMap<String, MutableList<WebListingElasticSearchFacetedSearchProperty>> =
            mutableMapOf()
        val specGroupOptions = mutableMapOf<String, WebListingElasticSearchFacetedSearch>()


        for (facetedSearch in pageModel.facetedOptions) {
            if (facetedSearch.specGroupName.isNotEmpty()) {
                for (property in facetedSearch.propertyValue) {
                    // Only properties holding the value "1" become entries, and each entry takes
                    // the source option's display name as its text and the option's name as its
                    // ID.
                    if (property.values.contains("1")) {
                        val newProperty = WebListingElasticSearchFacetedSearchProperty()
                        newProperty.displayText = facetedSearch.displayName
                        newProperty.iD = facetedSearch.name
                        newProperty.values = listOf(facetedSearch.displayName)
                        newProperty.count = property.count
                        newProperty.indent = property.indent
                        newProperty.isGroup = property.isGroup
                        newProperty.isChecked = property.isChecked
                        // This replaces the values set a few lines up, so every synthetic property
                        // carries ["1"].
                        newProperty.values = listOf("1")
                        specGroupNames.getOrPut(facetedSearch.specGroupName) { mutableListOf() }
                            .add(newProperty)
                    }
                }
            }
        }

        for ((key, value) in specGroupNames) {
            val specOption = WebListingElasticSearchFacetedSearch()
            specOption.displayName = key
            // The display name keeps the group name as it is, and the name drops whitespace. For
            // example, "Cab Options" is shown as "Cab Options" and sent as "CabOptions", which is
            // why removal compares names without whitespace.
            specOption.name = key.filterNot{ it.isWhitespace() }
            specOption.propertyName = key
            specOption.propertyValue = value
            specOption.compareOperation = "EqualTo"
            specOption.count = value.size
            specOption.isSpec = true

            specGroupOptions[key] = specOption
        }

        val differentiatedPropertyValues = mutableListOf<WebListingElasticSearchFacetedSearch>()
        for (facetedSearch in pageModel.facetedOptions) {
            if (facetedSearch.specGroupName.isNotEmpty()) {
                // Each group is emitted once, at its first option. A group with no "1" property
                // has no synthetic option, so its options are dropped entirely.
                if (differentiatedPropertyValues.all { it.displayName != facetedSearch.specGroupName }) {
                    specGroupOptions[facetedSearch.specGroupName]
                        ?.let { differentiatedPropertyValues.add(it) }
                }
            } else {
                differentiatedPropertyValues.add(facetedSearch)
            }
        }

        return differentiatedPropertyValues
    }


    /**
     * Reads the registration and serial values sent in the request. A criterion that is missing or
     * has no values yields an empty list.
     */
    private fun getRegSerialPair(tradeSiteListContext: TradeSiteListContext): kotlin.Pair<List<String>, List<String>> {
        var regNumber: List<String> = emptyList()
        var serialNumberVin: List<String> = emptyList()

        var reg = tradeSiteListContext.facetedItems.find { it.name == "RegNumber" }
        if (reg != null) {
            if (reg.values.isNotEmpty())
                regNumber = reg.values
        }

        var serial = tradeSiteListContext.facetedItems.find { it.name == "serialNumberVIN" }
        if (serial != null) {
            if (serial.values.isNotEmpty())
                serialNumberVin = serial.values
        }

        return kotlin.Pair(regNumber, serialNumberVin)
    }

    /**
     * Hands the last location receiver back to the location manager so a pending lookup does not
     * call into this cleared ViewModel.
     */
    override fun onCleared() {
        locationReceiver?.let { locationManager.removeUpdates(it) }
        super.onCleared()
    }
}
