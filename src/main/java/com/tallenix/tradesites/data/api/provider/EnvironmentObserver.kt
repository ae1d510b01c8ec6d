/*
 * Callback that EnvironmentProvider.sendUpdateEvent calls on each registered observer.
 */
package com.tallenix.tradesites.data.api.provider

interface EnvironmentObserver {

    fun updateEnvironment()

}
