/*
 * Binds one numeric search facet to a row with a collapsible slider section and reports the user's
 * choice through SliderListener. bind sets the title, wires the tap handlers, collapses the
 * section and then calls setupSlider. setupSlider reads the bounds, and optionally a prior
 * selection, from the first propertyValue entry. When the bounds span a range it uses a
 * RangeSlider; otherwise it uses a single Slider. Label text passes to the listener while
 * dragging, and a "min*max" criterion goes to the listener when the touch ends.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.RangeSlider
import com.google.android.material.slider.Slider
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import com.tallenix.tradesites.ui.view.SliderListener

class FacetedOptionSliderViewHolder(
    itemView: View,
    private val sliderListener: SliderListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Whether the slider section is expanded; bind resets it to false, so a recycled row never
     * keeps another facet's expanded state.
     */
    private var displaySlider: Boolean = false
    /**
     * Which control setupSlider chose for the current facet; it is read at the end of setupSlider
     * to show one control and hide the other.
     */
    private var sliderType: Int = RANGE_SLIDER

    companion object SliderType {
        const val RANGE_SLIDER: Int = 0
        const val SLIDER: Int = 1
    }

    fun bind(facetedOption: WebListingElasticSearchFacetedSearch) {
        with(itemView) {
            findViewById<TextView>(R.id.text_view_faceted_option).text = facetedOption.displayName

            // Tapping anywhere else in the row only dismisses the keyboard and leaves the
            // expansion state alone.
            findViewById<ConstraintLayout>(R.id.main_wrapper).setOnClickListener {
                sliderListener.hideKeyboard()
            }

            // Tapping the header flips displaySlider and shows or hides the section to match,
            // turning the chevron with it.
            findViewById<RelativeLayout>(R.id.faceted_option_wrapper).setOnClickListener {
                sliderListener.hideKeyboard()
                displaySlider = !displaySlider
                if (displaySlider) {
                    updateVisibility(isVisible = true)
                } else {
                    updateVisibility(isVisible = false)
                }
            }

            // The collapsed state is applied on every bind because the holder is reused for other
            // facets.
            displaySlider = false
            updateVisibility(isVisible = false)

            setupSlider(facetedOption)
        }
    }

    private fun setupSlider(facetedOption: WebListingElasticSearchFacetedSearch) {
        with(itemView) {
            // Listeners are removed first because the holder is rebound; otherwise the previous
            // facet's listeners would still fire and report the wrong facet name.
            findViewById<RangeSlider>(R.id.rangeSlider).clearOnSliderTouchListeners()
            findViewById<RangeSlider>(R.id.rangeSlider).clearOnChangeListeners()
            findViewById<Slider>(R.id.slider).clearOnSliderTouchListeners()
            findViewById<Slider>(R.id.slider).clearOnChangeListeners()

            // Entries 0 and 1 of the first propertyValue are the slider bounds, so that list needs
            // at least two entries or this indexing throws.
            val sliderMinVal: Float = facetedOption.propertyValue[0].values[0].toFloat()
            val sliderMaxVal: Float = facetedOption.propertyValue[0].values[1].toFloat()

            var selectedMinVal: Float? = null
            var selectedMaxVal: Float? = null
            // A prior selection is read only when there are exactly four entries, e.g.
            // ["10","500","50","200"] gives bounds 10–500 and a selection of 50–200.
            if (facetedOption.propertyValue[0].values.size == 4) {
                selectedMinVal = facetedOption.propertyValue[0].values[2].toFloat()
                selectedMaxVal = facetedOption.propertyValue[0].values[3].toFloat()
            }

            // A missing or out-of-bounds selection is clamped to the bounds, e.g. a selected
            // minimum of 5 with bounds 10–500 becomes 10.
            if (selectedMinVal == null || selectedMinVal < sliderMinVal) { selectedMinVal = sliderMinVal }
            if (selectedMaxVal == null || selectedMaxVal > sliderMaxVal) { selectedMaxVal = sliderMaxVal}

            // Only a real span (max greater than min) gets the two-thumb control.
            if (sliderMaxVal > sliderMinVal) {

                sliderType = RANGE_SLIDER

                findViewById<RangeSlider>(R.id.rangeSlider).values = listOf(selectedMinVal, selectedMaxVal)

                findViewById<RangeSlider>(R.id.rangeSlider).valueFrom = sliderMinVal
                findViewById<RangeSlider>(R.id.rangeSlider).valueTo = sliderMaxVal

                var valueFrom: String
                var valueTo: String
                // A "," separator yields whole numbers with grouping, truncated by toInt (1234.7
                // shows as "1,234"); any other separator uses formatDecimals places (12.5 with 2
                // shows as "12.50").
                if (facetedOption.formatSeparator == ",") {
                    valueFrom = String.format("%,d", selectedMinVal!!.toInt()).toString()
                    valueTo = String.format("%,d", selectedMaxVal!!.toInt()).toString()
                } else {
                    valueFrom = String.format("%." + facetedOption.formatDecimals + "f", selectedMinVal).toString()
                    valueTo = String.format("%." + facetedOption.formatDecimals + "f", selectedMaxVal).toString()
                }

                findViewById<TextView>(R.id.text_view_value_from).text =
                    facetedOption.formatPrefix + valueFrom + facetedOption.formatSuffix
                findViewById<TextView>(R.id.text_view_value_to).text =
                    facetedOption.formatPrefix + valueTo + facetedOption.formatSuffix

                // Tick colours are copied from the track colours, so tick marks take the same
                // colours as the track segments they sit on.
                findViewById<RangeSlider>(R.id.rangeSlider).tickActiveTintList =
                    findViewById<RangeSlider>(R.id.rangeSlider).trackActiveTintList
                findViewById<RangeSlider>(R.id.rangeSlider).tickInactiveTintList =
                    findViewById<RangeSlider>(R.id.rangeSlider).trackInactiveTintList

                // While dragging, the labels are formatted the same way as above, but the text
                // goes to the listener as a TextView-to-text map instead of being set here.
                findViewById<RangeSlider>(R.id.rangeSlider).addOnChangeListener { slider, value, fromUser ->
                    var sliderValueFrom: String
                    var sliderValueTo: String
                    if (facetedOption.formatSeparator == ",") {
                        sliderValueFrom = String.format("%,d", slider.values[0].toInt()).toString()
                        sliderValueTo = String.format("%,d", slider.values[1].toInt()).toString()
                    } else {
                        sliderValueFrom = String.format("%." + facetedOption.formatDecimals + "f", slider.values[0]).toString()
                        sliderValueTo = String.format("%." + facetedOption.formatDecimals + "f", slider.values[1]).toString()
                    }
                    sliderValueFrom = facetedOption.formatPrefix + sliderValueFrom + facetedOption.formatSuffix
                    sliderValueTo = facetedOption.formatPrefix + sliderValueTo + facetedOption.formatSuffix
                    val map = mapOf(
                        findViewById<TextView>(R.id.text_view_value_from) to sliderValueFrom,
                        findViewById<TextView>(R.id.text_view_value_to) to sliderValueTo
                    )
                    sliderListener.updateLabels(map)
                }

                findViewById<RangeSlider>(R.id.rangeSlider).addOnSliderTouchListener(object : RangeSlider.OnSliderTouchListener{

                    override fun onStartTrackingTouch(slider: RangeSlider) { }

                    // The search criterion is sent only when the drag ends, not on every change;
                    // thumbs at 50 and 200 give the single value "50.0*200.0".
                    override fun onStopTrackingTouch(slider: RangeSlider) {
                        val minVal = slider.values[0]
                        val maxVal = slider.values[1]
                        val searchValue = "$minVal*$maxVal"
                        val values = listOf<String>(searchValue)
                        val criterion = WebListingElasticSearchCriterion()
                        criterion.name = facetedOption.name
                        criterion.values = values
                        sliderListener.getSliderValue(criterion)
                    }
                })
            } else {
                // Reached when min equals max (or is greater); the Slider gets the range min to
                // min+1, so it still has a non-empty range to draw.
                sliderType = SLIDER

                findViewById<Slider>(R.id.slider).valueFrom = sliderMinVal

                findViewById<Slider>(R.id.slider).valueTo = sliderMinVal + 1

                findViewById<Slider>(R.id.slider).value = selectedMinVal!!

                var value: String
                if (facetedOption.formatSeparator == ",") {
                    value = String.format("%,d", selectedMinVal.toInt()).toString()
                } else {
                    value = String.format("%." + facetedOption.formatDecimals + "f", selectedMinVal).toString()
                }

                findViewById<TextView>(R.id.text_view_value_from).text =
                    facetedOption.formatPrefix + value + facetedOption.formatSuffix

                // Both labels show the same single value.
                findViewById<TextView>(R.id.text_view_value_to).text =
                    facetedOption.formatPrefix + value + facetedOption.formatSuffix

                findViewById<Slider>(R.id.slider).tickActiveTintList =
                    findViewById<Slider>(R.id.slider).trackActiveTintList
                findViewById<Slider>(R.id.slider).tickInactiveTintList =
                    findViewById<Slider>(R.id.slider).trackInactiveTintList

                findViewById<Slider>(R.id.slider).addOnSliderTouchListener(object : Slider.OnSliderTouchListener{

                    override fun onStartTrackingTouch(slider: Slider) { }

                    // The criterion uses the value captured at bind time, not the thumb position;
                    // a selected minimum of 3 gives "2.0*3.0".
                    override fun onStopTrackingTouch(slider: Slider) {
                        val minVal = selectedMinVal.minus(1)
                        val maxVal = selectedMinVal
                        val searchValue = "$minVal*$maxVal"
                        val values = listOf<String>(searchValue)
                        val criterion = WebListingElasticSearchCriterion()
                        criterion.name = facetedOption.name
                        criterion.values = values
                        sliderListener.getSliderValue(criterion)
                    }
                })
            }
            // Exactly one of the two controls is visible, matching the branch taken above.
            when (sliderType) {
                RANGE_SLIDER -> {
                    findViewById<RangeSlider>(R.id.rangeSlider).visibility = View.VISIBLE
                    findViewById<Slider>(R.id.slider).visibility = View.GONE
                }
                SLIDER -> {
                    findViewById<Slider>(R.id.slider).visibility = View.VISIBLE
                    findViewById<RangeSlider>(R.id.rangeSlider).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Shows or hides the slider section, with an up chevron when it is shown and a down chevron
     * when it is hidden.
     */
    private fun updateVisibility(isVisible: Boolean) {
        with(itemView) {
            if (isVisible) {
                findViewById<ImageView>(R.id.toggle).setImageResource(R.drawable.chevron_up)
                findViewById<ConstraintLayout>(R.id.slider_wrapper).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.toggle).setImageResource(R.drawable.chevron_down)
                findViewById<ConstraintLayout>(R.id.slider_wrapper).visibility = View.GONE
            }
        }
    }
}
