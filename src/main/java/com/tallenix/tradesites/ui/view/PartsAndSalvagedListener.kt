package com.tallenix.tradesites.ui.view

/**
 * Callbacks for the parts and salvaged screens, including the current manufacturer and model.
 */
interface PartsAndSalvagedListener {

    /**
     * Show the manufacturers for this part
     */
    fun showManufacturerOptions()

    /**
     * Show the models for this part from this manufacturer
     */
    fun showModelOptions()


    /**
     * The currently selected manufacturer
     */
    fun searchedManufacturer(): String


    /**
     * The currently selected model
     */
    fun searchedModel(): String
}
