package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Home page information.
 */
open class WebListingHomePageCategory : WebListingBase(), Serializable {
    /**
     * The ID for the overarching category for groups of categories.
     */
    @SerializedName("BaseCategoryID")
    var baseCategoryID: Int? = null

    /**
     * The ID of the category.
     */
    @SerializedName("CategoryID")
    var categoryID: Int? = null

    /**
     * The name of the category.
     */
    @SerializedName("CategoryName")
    var categoryName: String = ""

    /**
     * The ID for the cross site category.
     */
    @SerializedName("CrossSiteCategoryID")
    var crossSiteCategoryID: Int? = null

    /**
     * The URL of the destination.
     */
    @SerializedName("DestinationURL")
    var destinationURL: String = ""

    /**
     * The ID of the destination site.
     */
    @SerializedName("DestinationSiteID")
    var destinationSiteID: Int? = null

    /**
     * The ID of the display site.
     */
    @SerializedName("DisplaySiteID")
    var displaySiteID: Int? = null

    /**
     * The name of the group.
     */
    @SerializedName("GroupName")
    var groupName: String = ""

    /**
     * The ID of the category group.
     */
    @SerializedName("GroupDisplayCategoryID")
    var groupDisplayCategoryID: Int? = null

    /**
     * The text to display for the category group.
     */
    @SerializedName("DisplayText")
    var displayText: String = ""

    /**
     * The display location of the category.
     */
    @SerializedName("DisplayLocation")
    var displayLocation: List<String> = emptyList()

    /**
     * The ID of the group category name.
     */
    @SerializedName("HomePageGroupNameID")
    var homePageGroupNameID: Int? = null

    /**
     * The ID of the language.
     */
    @SerializedName("LanguageID")
    var languageID: Int? = null

    /**
     * The key for the name of the translation.
     */
    @SerializedName("NameTranslationKey")
    var nameTranslationKey: String = ""

    /**
     * The key for the explanation text for the translation.
     */
    @SerializedName("ExplanationTextTranslationKey")
    var explanationTextTranslationKey: String = ""

    /**
     * This property refers to the parent category of the current category
     */
    @SerializedName("ParentID")
    var parentID: Int? = null

    /**
     * The ID of the primary domain.
     */
    @SerializedName("PrimaryDomainID")
    var primaryDomainID: Int? = null

    /**
     * The sort order of the model.
     */
    @SerializedName("SortOrder")
    var sortOrder: Int? = null

    /**
     * The group ID for the section.
     */
    @SerializedName("SectionGroupID")
    var sectionGroupID: Int? = null
}
