/*
 * Carries a list of home page categories as a Serializable; the list and each
 * WebListingHomePageCategory must be serializable too.
 */
package com.tallenix.tradesites.data.model.serializable

import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import java.io.Serializable

class SerializableWebListingHomePageCategoryList(
    val categories: List<WebListingHomePageCategory>
): Serializable
