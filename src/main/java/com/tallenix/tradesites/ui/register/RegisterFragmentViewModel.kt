/*
 * Declares the register screen's view model as four request methods that return nothing, each
 * beside a LiveData property of StatefulResource. Because the calls return no value, a fragment
 * gets results only by observing these properties.
 */
package com.tallenix.tradesites.ui.register

import androidx.lifecycle.LiveData

import com.tallenix.tradesites.data.model.api.tallenix.framework.Country
import com.tallenix.tradesites.data.model.api.tallenix.framework.Language
import com.tallenix.tradesites.data.model.api.tallenix.framework.Registration
import com.tallenix.tradesites.data.model.api.tallenix.framework.State
import com.tallenix.tradesites.ui.base.StatefulResource

interface RegisterFragmentViewModel {
    /**
     * Declared var, so an implementation may replace the LiveData instance itself.
     */
    var registrationResponse: LiveData<StatefulResource<Registration>>
    fun register(registrationContext: Registration)

    var countriesResponse: LiveData<StatefulResource<List<Country>>>
    fun getCountries(id: Int, status: String)

    var statesResponse: LiveData<StatefulResource<List<State>>>
    fun getStates()

    var languagesResponse: LiveData<StatefulResource<List<Language>>>
    fun getLanguages()
}
