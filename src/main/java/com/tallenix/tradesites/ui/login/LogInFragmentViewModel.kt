/*
 * Contract for the login screen: calling search with credentials makes the outcome (loading,
 * success or error) appear on the observable registrations stream.
 */
package com.tallenix.tradesites.ui.login

import androidx.lifecycle.LiveData

import com.tallenix.tradesites.data.model.api.tallenix.framework.Registration
import com.tallenix.tradesites.ui.base.StatefulResource

interface LogInFragmentViewModel {
    val registrations: LiveData<StatefulResource<List<Registration>>>
    fun search(username: String, password: String)
}
