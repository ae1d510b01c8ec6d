/*
 * Default EnvironmentProvider that starts on LIVE with an empty observer list; both can be
 * overridden through the constructor.
 */
package com.tallenix.tradesites.data.api.provider

import java.util.ArrayList

class EnvironmentProviderImpl(
    override var environment: EnvironmentProvider.Environment = EnvironmentProvider.Environment.LIVE,
    override val observers: ArrayList<EnvironmentObserver> = arrayListOf()
) : EnvironmentProvider
