/*
 * One search condition: a field name, an operator defaulting to EQUALS, and an argument of any
 * type.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class TallenixSearchFilter {
    @SerializedName("Field") var field: String = ""
    @SerializedName("Operator") var operator: TallenixSearchOperator = TallenixSearchOperator.EQUALS
    /**
     * Gson writes argument by its runtime type, so the default plain Any() goes out as {}.
     */
    @SerializedName("Argument") var argument: Any = Any()
}
