/*
 * Retrofit declaration for fetching one internal CRM contact by numeric id with GET api/Contact,
 * tagged with static routing headers.
 */
package com.tallenix.tradesites.data.api.internalcrm

import com.tallenix.tradesites.data.model.api.tallenix.framework.InternalCRMContact
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface InternalCRMAPI {
    @Headers("MethodRequested: Tallenix.InternalCRM.API.Contact.GetOne","Controller: Contact")
    @GET("api/Contact")
    suspend fun contact_GetOne(@Query("id")id: Long): Response<InternalCRMContact>
}
