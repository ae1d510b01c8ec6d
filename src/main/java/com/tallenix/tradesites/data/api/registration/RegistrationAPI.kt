/*
 * Retrofit contract for registration calls. Each POSTs a JSON body with MethodRequested and
 * Controller headers and returns the raw Response, so callers can check the status before reading
 * the body.
 */
package com.tallenix.tradesites.data.api.registration

import com.tallenix.tradesites.data.model.api.tallenix.framework.Registration
import com.tallenix.tradesites.data.model.api.tallenix.framework.TallenixSearch
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface RegistrationAPI {
    @POST("api/Registration/RegisterNewUser")
    @Headers(
        "MethodRequested: Tallenix.Registrations.API.Registration.RegisterNewUser",
        "Controller: Registration"
    )
    /**
     * The request body may be null, and a Registration is expected back in the response body.
     */
    suspend fun registration_NewUser(@Body registration: Registration?): Response<Registration>

    /**
     * Sends a TallenixSearch and expects a list of registrations in the response body.
     */
    @POST("API/Registration/Search")
    @Headers("MethodRequested: Tallenix.Registrations.API.Registration.Search", "Controller: Registration")
    suspend fun registration_Search(@Body tallenixSearch: TallenixSearch?): Response<List<Registration>>
}
