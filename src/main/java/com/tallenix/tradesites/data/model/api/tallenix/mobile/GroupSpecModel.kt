/*
 * One named group of WebListingSpec entries; when the Specs key is missing, the list stays empty.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GroupSpecModel : Serializable {
    @SerializedName("GroupName")
    var groupName: String = ""

    @SerializedName("Specs")
    var specs: List<WebListingSpec> = ArrayList()
}
