/*
 * Carries a ListingModel as a Serializable; serializing it succeeds only if ListingModel is itself
 * Serializable.
 */
package com.tallenix.tradesites.data.model.serializable

import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import java.io.Serializable

class SerializableListingModel(
    val listing: ListingModel
) : Serializable
