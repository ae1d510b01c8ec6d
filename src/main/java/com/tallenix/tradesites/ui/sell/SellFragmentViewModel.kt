/*
 * Empty interface that gives the sell screen's view model a type.
 */
package com.tallenix.tradesites.ui.sell

interface SellFragmentViewModel
