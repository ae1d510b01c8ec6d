package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * An elastic search criterion to search on.
 */
open class WebListingElasticSearchCriterion : Serializable{
    /**
     * Serializable, so the class may be passed between Android components; fields must stay
     * serializable.
     */
    @SerializedName("Name") var name: String = ""
    @SerializedName("Values") var values: List<String> = listOf()


}
