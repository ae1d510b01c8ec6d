/*
 * Carries one faceted-search property entry that Gson fills from the JSON keys named in each
 * @SerializedName. Keys absent from the JSON leave the Kotlin defaults in place. The class is
 * Serializable, so instances can be written with Java serialization.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class WebListingElasticSearchFacetedSearchProperty : Serializable {
    @SerializedName("Count")
    var count: Int = 0

    /**
     * This is the only nullable number here, so a missing order stays distinct from a real zero.
     */
    @SerializedName("DisplayOrder")
    var displayOrder: Double? = null

    @SerializedName("Indent")
    var indent: Int = 0

    @SerializedName("IsChecked")
    var isChecked: Boolean = false

    @SerializedName("IsGroup")
    var isGroup: Boolean = false

    @SerializedName("UnitConverted")
    var unitConverted: Boolean = false

    @SerializedName("DisplayText")
    var displayText: String = ""

    @SerializedName("OrderByText")
    var orderByText: String = ""

    @SerializedName("Values")
    var values: List<String> = emptyList()

    @SerializedName("ParentValue")
    var parentValue: String = ""

    @SerializedName("ID")
    var iD: String = ""
}
