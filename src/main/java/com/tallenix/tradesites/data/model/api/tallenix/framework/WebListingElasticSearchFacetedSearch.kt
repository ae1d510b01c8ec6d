/*
 * Describes one facet that comes back with search results: the property it groups on, its
 * per-value entries in propertyValue, a result count, and settings for displaying and formatting
 * it. Gson maps every field, and keys missing from the JSON keep the defaults shown here, so flags
 * read false, numbers zero and strings empty.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * An elastic search faceted search item, with aggregation on search results
 */
open class WebListingElasticSearchFacetedSearch : Serializable{
    @SerializedName("AlwaysIncludeInSearch") var alwaysIncludeInSearch: Boolean = false
    @SerializedName("Count") var count: Int = 0
    /**
     * displayOrder is the only nullable field. It stays null when the JSON omits it or sends null,
     * unlike count and formatDecimals, which fall back to zero.
     */
    @SerializedName("DisplayOrder") var displayOrder: Double? = null
    @SerializedName("ExcludeFromAggregation") var excludeFromAggregation: Boolean = false
    @SerializedName("FormatDecimals") var formatDecimals: Int = 0
    @SerializedName("IsGroupedOrParameter") var isGroupedOrParameter: Boolean = false
    @SerializedName("IsSpec") var isSpec: Boolean = false
    @SerializedName("IsVisible") var isVisible: Boolean = false
    @SerializedName("ValuesAreTranslatable") var valuesAreTranslatable: Boolean = false
    @SerializedName("DisplayName") var displayName: String = ""
    @SerializedName("Name") var name: String = ""
    @SerializedName("PropertyName") var propertyName: String = ""
    @SerializedName("PropertyValue") var propertyValue: List<WebListingElasticSearchFacetedSearchProperty> = listOf()
    @SerializedName("ParentPropertyName") var parentPropertyName: String = ""
    @SerializedName("ParentPropertyDisplayName") var parentPropertyDisplayName: String = ""
    @SerializedName("CompareOperation") var compareOperation: String = ""
    @SerializedName("SpecGroupName") var specGroupName: String = ""
    @SerializedName("FormatPrefix") var formatPrefix: String = ""
    @SerializedName("FormatSeparator") var formatSeparator: String = ""
    @SerializedName("FormatSuffix") var formatSuffix: String = ""
    @SerializedName("PropertyValueDisplayUnit") var propertyValueDisplayUnit: String = ""
    /**
     * useAndOrForMultipleValues is a String rather than a Boolean, and it defaults to empty.
     */
    @SerializedName("UseAndOrForMultipleValues") var useAndOrForMultipleValues: String = ""
    @SerializedName("TextFieldPlaceHolderText") var textFieldPlaceHolderText: String = ""

}
