/*
 * Holds the selected backend environment and a list of observers; in EnvironmentProviderImpl,
 * assigning environment notifies no one, so callers must call sendUpdateEvent afterwards.
 */
package com.tallenix.tradesites.data.api.provider

import java.util.ArrayList

interface EnvironmentProvider {
    var environment: Environment
    enum class Environment {
        DEV,
        STG,
        LIVE
    }

    val observers: ArrayList<EnvironmentObserver>

    /**
     * Duplicates are not checked, so an observer added twice is notified twice; removeObserver
     * drops one occurrence.
     */
    fun addObserver(observer: EnvironmentObserver) {
        this.observers.add(observer)
    }

    fun removeObserver(observer: EnvironmentObserver) {
        this.observers.remove(observer)
    }

    fun sendUpdateEvent() {
        observers.forEach { observer -> run {
            observer.updateEnvironment()
        }}
    }
}
