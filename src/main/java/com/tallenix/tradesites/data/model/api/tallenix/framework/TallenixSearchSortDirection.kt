/*
 * The two sort directions. Gson writes "Ascending" or "Descending", not 0 or 1.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

enum class TallenixSearchSortDirection(val value: Int) {
    @SerializedName("Ascending") ASCENDING(0),
    @SerializedName("Descending") DESCENDING(1)
}
