/*
 * Holds one ad unit as decoded from JSON. Its nested lists of DoubleClickAdUnitSize and
 * DoubleClickAdUnitParent objects are decoded in the same pass.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class DoubleClickAdUnit
{
    @SerializedName("ID")
    var id: String = ""

    @SerializedName("AdUnitCode")
    var adUnitCode: String = ""

    @SerializedName("AdUnitSizes")
    var adUnitSizes: List<DoubleClickAdUnitSize> = listOf()

    @SerializedName("Description")
    var description: String = ""

    @SerializedName("EffectiveTeamIds")
    var effectiveTeamIds: List<Long> = listOf()

    // These Boolean? flags default to false, but they become null when the JSON has the key with a
    // null value, so read them with a null check.
    @SerializedName("ExplicitlyTargeted")
    var explicitlyTargeted: Boolean? = false

    @SerializedName("ExternalSetTopBoxChannelId")
    var externalSetTopBoxChannelId: String = ""

    @SerializedName("HasChildren")
    var hasChildren: Boolean? = false

    @SerializedName("LastModifiedDateTime")
    var lastModifiedDateTime: String?  = ""

    @SerializedName("Name")
    var name: String = ""

    @SerializedName("ParentId")
    var parentId: String = ""

    @SerializedName("ParentPath")
    var parentPath: List<DoubleClickAdUnitParent> = listOf()

    @SerializedName("Status")
    var status: String = ""

    @SerializedName("AdGroup")
    var adGroup: String = ""

    // These IDs default to null rather than 0, so a missing key stays distinct from an explicit
    // zero.
    @SerializedName("AdGroupID")
    var adGroupID: Int? = null

    @SerializedName("AdSiteID")
    var adSiteID: Int? = null

    @SerializedName("CategoryID")
    var categoryID: Int? = null

    @SerializedName("BaseCatID")
    var baseCatID: Int? = null

    @SerializedName("PublicationTypeID")
    var publicationTypeID: Int? = null
}
