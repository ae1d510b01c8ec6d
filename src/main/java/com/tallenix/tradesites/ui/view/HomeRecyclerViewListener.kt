package com.tallenix.tradesites.ui.view

/**
 * Listens to what you do with the homepage's recyclerview objects.
 */
interface HomeRecyclerViewListener {

    /**
     * User searched by part number.
     * @param partNumber the part number searched for
     * @param searchType where the search came from
     */
    fun searchParts(partNumber: String, searchType: String)

    /**
     * User tapped "SALVAGED ITEMS"
     */
    fun searchSalvaged()

    /**
     * Show results for the component the user selected
     */
    fun onComponentSelected(baseCategoryID: Int, categoryID: Int)


    /**
     * Show results for the popular brand the user selected
     */
    fun onPopularBrandSelected(brandName: String)


    /**
     * Show results for the category the user selected
     */
    fun onCategorySelected(baseCategoryID: Int, categoryID: Int)
    /**
     * Open the latest-added listing the user tapped, identified by its ID and display group.
     */
    fun onLatestAddedSelected(listingId: Long, displayGroup: String)

    /**
     * Open an additional category; this receives a destination URL rather than category IDs.
     */
    fun onAdditionalCategorySelected(destinationUrl: String)


    /**
     * Hide the keyboard
     */
    fun hideKeyboard()
}
