/*
 * Adds invoking user, beta flag and target and output site fields on top of ModelBase, as a
 * Serializable type.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import java.io.Serializable

open class WebListingBase : ModelBase(), Serializable {
    /**
     * These nullable fields start null, and default Gson omits null fields rather than writing 0
     * or false.
     */
    @SerializedName("InvokingCentralUserAuthID")
    var invokingCentralUserAuthID: Long? = null

    @SerializedName("OutputUsingBeta")
    var outputUsingBeta: Boolean? = null

    @SerializedName("TargetSite")
    var targetSite: String = ""

    @SerializedName("TargetTopLevelDomain")
    var targetTopLevelDomain: String = ""

    @SerializedName("OutputSite")
    var outputSite: String = ""
}
