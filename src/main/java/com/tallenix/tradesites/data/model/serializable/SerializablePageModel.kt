/*
 * Carries a TradeSiteListPageModel as a Serializable; serializing it succeeds only if that model
 * is itself Serializable.
 */
package com.tallenix.tradesites.data.model.serializable

import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListPageModel
import java.io.Serializable

class SerializablePageModel(
    val pageModel: TradeSiteListPageModel
) : Serializable
