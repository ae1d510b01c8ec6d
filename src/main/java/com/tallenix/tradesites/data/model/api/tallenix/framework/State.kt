/*
 * Holds one state record as Gson maps it, tied to its country by countryID and by name. Any key
 * missing from the JSON keeps the default shown here.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

/*
 * Represents a state
 * **/
class State : ModelBase() {
    @SerializedName("countryID") var countryID: Int = 0
    @SerializedName("StateID") var stateID: Int = 0
    @SerializedName("Name") var name: String = ""
    @SerializedName("StateCode") var stateCode: String = ""
    /**
     * eStateStatus has no SerializedName, so Gson expects the exact constant names, such as
     * "ACTIVE".
     */
    @SerializedName("Status") var status: eStateStatus = eStateStatus.PENDING
    @SerializedName("Country") var country: String = ""


    /// <summary>
    /// Enumerator of state status options
    /// </summary>
    enum class eStateStatus {
        ACTIVE,
        PENDING,
        EXTERNAL
    }


}
