/*
 * One sort key of a search: a field name, a direction that defaults to ascending, and the
 * ESMissingFirst flag, all mapped by Gson.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

open class TallenixSearchOrderBy {
    @SerializedName("ESMissingFirst") var eSMissingFirst: Boolean = false
    @SerializedName("Field") var field: String = ""
    @SerializedName("SortDirection") var sortDirection: TallenixSearchSortDirection = TallenixSearchSortDirection.ASCENDING

}
