/*
 * Declares one register action that takes no arguments and returns nothing.
 */
package com.tallenix.tradesites.ui.register

interface RegisterInterface {
    fun register()
}
