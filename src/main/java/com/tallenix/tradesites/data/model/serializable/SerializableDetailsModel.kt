/*
 * Carries a DetailsModel as a Serializable; serializing it succeeds only if DetailsModel is itself
 * Serializable.
 */
package com.tallenix.tradesites.data.model.serializable

import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import java.io.Serializable

class SerializableDetailsModel(
    val details: DetailsModel
) : Serializable
