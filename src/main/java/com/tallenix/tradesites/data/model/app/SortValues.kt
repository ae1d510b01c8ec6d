/*
 * Sort orders, each a display label plus a numeric id; the ascending and descending entries share
 * a label, so only sortId or the constant tells them apart.
 */
package com.tallenix.tradesites.data.model.app

enum class SortValues(val displayName: String, val sortId: Int) {
    BEST_MATCH("Best Match",  1),
    PRICE_ASCENDING("Price",  2),
    PRICE_DESCENDING("Price", 3),
    YEAR_ASCENDING("Year",  4),
    YEAR_DESCENDING("Year",  5),
    DISTANCE("Distance",  6),
    RECENT("Recently Added",  9),
    MODEL("Model",  10)
}
