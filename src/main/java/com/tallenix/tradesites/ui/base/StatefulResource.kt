/*
 * The companion builds the loading and success states; an error state is made by setting state and
 * message on an instance.
 */
package com.tallenix.tradesites.ui.base

import com.tallenix.tradesites.data.api.repository.base.Resource

/**
 * The state a view model posts for one fetch: loading, success with the resource, or an error with
 * a string resource id as its message.
 */
class StatefulResource<T>(
    @get:JvmName("message") @set:JvmName("message") var message: Int? = null,
    @get:JvmName("state") @set:JvmName("state") var state: State = State.LOADING,
    var resource: Resource<T>? = null
) {
    enum class State { LOADING, SUCCESS, ERROR, ERROR_NETWORK, ERROR_API }

    /**
     * Null while loading, on error, or when the wrapped fetch returned no data.
     */
    val data: T? get() = resource?.data

    /**
     * The property setters are renamed on the JVM so that these explicit setters do not clash with
     * them.
     */
    fun setMessage(message: Int?) { this.message = message }

    fun setState(state: State) { this.state = state }

    companion object {
        fun <T> loading(): StatefulResource<T> = StatefulResource(state = State.LOADING)

        fun <T> success(resource: Resource<T>): StatefulResource<T> =
            StatefulResource(state = State.SUCCESS, resource = resource)
    }
}
