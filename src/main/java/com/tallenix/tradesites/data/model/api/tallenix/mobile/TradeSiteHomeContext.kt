/*
 * Adds no fields, so it serializes exactly the base context's keys.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

open class TradeSiteHomeContext : TradeSiteBaseContext()
