/*
 * Names the comparisons a TallenixSearchFilter can apply. Gson writes each as its SerializedName
 * string, such as "GreaterThan", not as its value.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

/**
 * For every constant, value equals its ordinal, 0 through 14 in order.
 */
enum class TallenixSearchOperator(val value: Int) {
    @SerializedName("Equals")EQUALS(0),
    @SerializedName("Contains")CONTAINS(1),
    @SerializedName("Between")BETWEEN(2),
    @SerializedName("GreaterThan")GREATER_THAN(3),
    @SerializedName("LessThan")LESS_THAN(4),
    @SerializedName("GreaterThanEqual")GREATER_THAN_EQUAL(5),
    @SerializedName("LessThanEqual")LESS_THAN_EQUAL(6),
    @SerializedName("NotEqual")NOT_EQUAL(7),
    @SerializedName("NotContains")NOT_CONTAINS(8),
    @SerializedName("BeginsWith")BEGINS_WITH(9),
    @SerializedName("EndsWith")ENDS_WITH(10),
    @SerializedName("HasData")HAS_DATA(11),
    @SerializedName("DoesNotHaveData")DOES_NOT_HAVE_DATA(12),
    @SerializedName("InList")IN_LIST(13),
    @SerializedName("NotInList")NOT_INLIST(14)
}
