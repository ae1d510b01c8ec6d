/*
 * Declares the tracking call that reports a phone-number click and returns the server's ModelBase
 * reply inside a Resource.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TrackingClick

interface TrackingRepository {
    suspend fun logPhoneNumberClick(trackingClick: TrackingClick): Resource<ModelBase>
}
