/*
 * Bundles a search request's filters, sort keys, string map and AndOr string into one Gson-mapped
 * model.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

open class TallenixSearch : ModelBase() {
    @SerializedName("SearchProperties") var searchProperties: Map<String, String> = mapOf()
    @SerializedName("AndOr") var andOr: String = ""
    /**
     * filterList is mutable, so filters can be added to the default empty list in place.
     * orderByList is read-only and must be replaced whole.
     */
    @SerializedName("FilterList") var filterList: MutableList<TallenixSearchFilter> = ArrayList()
    @SerializedName("OrderByList") var orderByList: List<TallenixSearchOrderBy> = ArrayList()
}
