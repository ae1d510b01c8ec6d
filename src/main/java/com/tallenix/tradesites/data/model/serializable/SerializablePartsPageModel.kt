/*
 * Carries a TradeSitePartsPageModel as a Serializable; serializing it succeeds only if that model
 * is itself Serializable.
 */
package com.tallenix.tradesites.data.model.serializable

import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsPageModel
import java.io.Serializable

class SerializablePartsPageModel(
    val partsPageModel: TradeSitePartsPageModel
) : Serializable
