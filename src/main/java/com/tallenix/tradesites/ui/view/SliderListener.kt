/*
 * Callbacks a slider view uses to set label texts, report the value chosen for a search criterion
 * and close the keyboard.
 */
package com.tallenix.tradesites.ui.view

import android.widget.TextView

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion

interface SliderListener {
    /**
     * Each entry pairs a label view with the text it should show.
     */
    fun updateLabels(labelValuePairs: Map<TextView, String>)
    fun getSliderValue(searchCriterion: WebListingElasticSearchCriterion)
    fun hideKeyboard()
}
