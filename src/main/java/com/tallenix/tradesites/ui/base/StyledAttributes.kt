/*
 * Looks up a non-null string by its integer id.
 */
package com.tallenix.tradesites.ui.base

interface StyledAttributes {
    fun getString(id: Int): String
}
