/*
 * Shows faceted filter options in a RecyclerView and keeps their checked states consistent as the
 * user taps them. Each bind creates a FacetedOptionListener for the cell and stores it by
 * position. A tap flips the cell, reports the option to the FilterPopupListener, and then tells
 * that listener. The listener updates the option data and spreads the change to ancestor options,
 * to the options that follow, or to all other options in single-selection mode. Spread changes are
 * applied through CellViewHolder.updateCell, which replays a click with further spreading turned
 * off, so those changes also reach the FilterPopupListener.
 */
package com.tallenix.tradesites.ui.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty

/**
 * When isListingOrCondition is true, taps enforce exclusivity for singleSelectionOptions. When
 * isSingleSelection is true, any tap first clears every other checked option.
 */
class FilterSelectionDialogAdapter(
    context: Context,
    private var filterOptions: List<WebListingElasticSearchFacetedSearchProperty>,
    private val filterPopupListener: FilterPopupListener,
    private val isListingOrCondition: Boolean,
    var isSingleSelection: Boolean = false
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater
    /**
     * Holds the latest listener for each adapter position and is replaced on every bind. Changes
     * reach other cells only through these listeners, and a listener whose holder now shows
     * another position does nothing.
     */
    private var facetedOptionListeners = hashMapOf<Int, FacetedOptionListener>()
    private var isCheckedHashMap = hashMapOf<Int, Boolean>()
    /**
     * Maps each value of the most recently toggled group to that group's checked state. For
     * example, turning on a group with values [a, b] leaves {a=true, b=true}. It is cleared on the
     * next group toggle and read by onBindViewHolder.
     */
    private var childrenHash = hashMapOf<String, Boolean>()

    companion object {
        // Shared by all adapter instances: each init overwrites it, and every holder reads it.
        private var selectedColor = 0
        // Display texts that exclude one another and all other options while isListingOrCondition
        // is true.
        var singleSelectionOptions = arrayOf("Auction Results", "Salvage", "Dismantled")
    }

    init {
        selectedColor = ContextCompat.getColor(context, R.color.light_grey)
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.filter_selection_list_item, parent, false)
        return CellViewHolder(view, filterPopupListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // If one of this option's values belongs to the last toggled group, take over the group's checked state
        existsKey(filterOptions[position].values)?.let { key ->
            filterOptions[position].isChecked = childrenHash[key]!!
        }


        val (isSubOption, indent) = isSubOption(position)
        val cellHolder = holder as CellViewHolder
        cellHolder.bind(filterOptions[holder.adapterPosition], isSubOption, isListingOrCondition, position, indent)
        cellHolder.facetedOptionListener =  object: FacetedOptionListener {
            override fun isChecked(position: Int, isChecked: Boolean, ignoreParent: Boolean, ignoreChildren: Boolean) {
                // In single-selection mode the parent and child cascades are skipped. Every
                // checked option is cleared in both data and cell, and only this position takes
                // the new state.
                if(isSingleSelection) {
                    unselectAllCells()
                    filterOptions[position].isChecked = isChecked
                    facetedOptionListeners[position]?.updateCell(filterOptions[position].isChecked, false)
                } else {
                    filterOptions[position].isChecked = isChecked
                    // ignoreParent and ignoreChildren are true when the click was replayed by
                    // updateCell. This stops a parent update from cascading back down and a child
                    // update from cascading back up.
                    if (isSubOption(position).first && !ignoreParent) {
                        updateParentOption(position)
                    }

                    if (!ignoreChildren) {
                        updateChildrenOptions(position)
                    }

                    // Group toggles are stored in childrenHash so that cells not updated through a
                    // listener pick up the group state on their next bind.
                    if (filterOptions[position].isGroup) {
                        updateChildrenHash(filterOptions[position])
                    }
                }
            }

            override fun updateCell(isChecked: Boolean, isListingOrCondition: Boolean) {
                // The listener captured its bind position. If the holder has since been recycled
                // to another position, the replay is skipped.
                if (holder.adapterPosition == position) {
                    holder.updateCell(isChecked, isListingOrCondition)
                }
            }

            // When true, every other checked option is cleared; passing true as the second
            // argument stops those replayed clicks from calling singleSelectionSelected again.
            // When false, every option whose display text is in singleSelectionOptions is cleared,
            // so tapping an ordinary option drops those.
            override fun singleSelectionSelected(singleSelectionSelected: Boolean) {
                if(singleSelectionSelected) {
                    for(i in 0 until filterOptions.size) {
                        if(filterOptions[i].isChecked && i != position) {
                            facetedOptionListeners[i]?.updateCell(false, true)
                        }
                    }
                } else {
                    if(filterOptions.any { singleSelectionOptions.contains(it.displayText) }) {
                        for(i in 0 until filterOptions.size) {
                            if (singleSelectionOptions.contains(filterOptions[i].displayText)) {
                                facetedOptionListeners[i]?.updateCell(false, true)
                            }
                        }
                    }
                }
            }
        }
        facetedOptionListeners[position] = cellHolder.facetedOptionListener
        // Records the checked state as first bound, which removeChanges writes back; later binds
        // of the same position keep it.
        if (!isCheckedHashMap.containsKey(position)) {
            isCheckedHashMap[position] = filterOptions[position].isChecked
        }
    }

    override fun getItemCount(): Int {
        return filterOptions.size
    }

    private fun isSubOption(position: Int): Pair<Boolean, Int> {
        return Pair(filterOptions[position].indent > 0, filterOptions[position].indent)
    }

    /**
     * Walks backwards and treats any option with a lower indent that contains the child's first
     * value as an ancestor. For example, take parent P (indent 0, values [a, b]) with children A
     * [a] and B [b] at indent 1. Checking only A unchecks P, while checking both sets P to true.
     */
    private fun updateParentOption(childPosition: Int) {
        val childFirstValue = filterOptions[childPosition].values[0]
        val level = filterOptions[childPosition].indent
        for(i in childPosition downTo 0) {
            if(filterOptions[i].values.contains(childFirstValue)) {
                if(filterOptions[i].indent < level) {
                    val subOptions = findSubOptions(filterOptions[i].values, filterOptions[i].indent+1)
                    // Only sub options at the same indent as the first one found are compared. If
                    // any of them differs, the ancestor is unchecked.
                    if(subOptions.filter { it.indent==subOptions[0].indent }.any { it.isChecked!=subOptions[0].isChecked }) {
                        facetedOptionListeners[i]?.updateCell(false, false)
                    } else {
                        filterOptions[i].isChecked = subOptions[0].isChecked
                        facetedOptionListeners[i]?.updateCell(filterOptions[i].isChecked, false)
                    }
                }
            }
        }
    }

    /**
     * The scan stops at the first following option that shares no value with this one, so it
     * relies on children coming directly after their parent. A non-group option stops at its first
     * overlapping follower without changing anything.
     */
    private fun updateChildrenOptions(position: Int) {
        // The range covers the whole list, so parentValues holds every value.
        val parentValues = filterOptions[position].values.subList(0, filterOptions[position].values.size)
        for(i in (position+1) until filterOptions.size) {
            if(filterOptions[i].values.any { parentValues.contains(it) }) {
                if(filterOptions[position].isGroup) {
                    if (filterOptions[position].isChecked != filterOptions[i].isChecked) {
                        facetedOptionListeners[i]?.updateCell(filterOptions[position].isChecked, false)
                    }
                } else {
                    break
                }
            } else {
                break
            }
        }
    }

    /**
     * Clears data and calls updateCell for each checked option, so the FilterPopupListener also
     * hears about every removal.
     */
    private fun unselectAllCells() {
        for(i in 0 until filterOptions.size) {
            if(filterOptions[i].isChecked) {
                filterOptions[i].isChecked = false
                facetedOptionListeners[i]?.updateCell(false, false)
            }
        }
    }

    /**
     * Returns the options at the given indent that share at least one value with the given values,
     * in list order.
     */
    private fun findSubOptions(values: List<String>, desiredIndent: Int): List<WebListingElasticSearchFacetedSearchProperty> {
        return filterOptions.filter { it.indent == desiredIndent }.filter { filterOption ->
            filterOption.values.any {
                values.contains(it)
            }
        }
    }

    private fun updateChildrenHash(rule: WebListingElasticSearchFacetedSearchProperty) {
        childrenHash.clear()
        rule.values.forEach {
            childrenHash[it] = rule.isChecked
        }
    }

    private fun getParentId(childIndex: Int): String {
        val childId = filterOptions[childIndex].iD
        return filterOptions.filter { it.isGroup && it.values.contains(childId) && it.indent == filterOptions[childIndex].indent - 1 }.map { it.iD }[0]
    }

    /**
     * Returns the first of the values, in list order, that has an entry in childrenHash. Returns
     * null when none does, including when childrenHash is empty.
     */
    private fun existsKey(values: List<String>): String? {
        values.forEach {
            if(childrenHash[it] != null) {
                return it
            }
        }
        return null
    }

    /**
     * Restores only positions that have been bound at least once. The adapter is not notified, so
     * visible cells keep their look until they are rebound.
     */
    fun removeChanges() {
        isCheckedHashMap.forEach {
            filterOptions[it.key].isChecked = it.value
        }
    }

    class CellViewHolder(itemView: View, private val listener: FilterPopupListener): RecyclerView.ViewHolder(itemView) {
        /**
         * Mirrors the displayed checked state; each click flips it.
         */
        private var isChecked =false
        private var ignoreParent = false
        private var ignoreChildren = false
        /**
         * One-shot flags set by updateCell just before a replayed click and reset at the end of
         * onClick.
         */
        private var isListingOrCondtion = false
        lateinit var facetedOptionListener: FacetedOptionListener

        fun bind(
            value: WebListingElasticSearchFacetedSearchProperty,
            isSubOption: Boolean,
            isListingOrCondition: Boolean,
            position: Int,
            parentOptionCount: Int
        ) {
            isChecked = value.isChecked
            itemView.findViewById<TextView>(tallenix.controller.app.R.id.text_view_option).text = value.displayText
            itemView.findViewById<TextView>(R.id.text_view_option_count).text = "${value.count} results"

            // Sub options are indented by 60 pixels per level, so indent 2 gives 120. Top-level
            // options get 20.
            if(isSubOption) {
                itemView.findViewById<LinearLayout>(R.id.option_wrapper).apply {
                    setPadding(parentOptionCount * 60, this.paddingTop, this.paddingRight, this.paddingBottom)
                }
            } else {
                itemView.findViewById<LinearLayout>(R.id.option_wrapper).apply {
                    setPadding(20, this.paddingTop, this.paddingRight, this.paddingBottom)
                }
            }

            if(isChecked) {
                // Each bind of a checked option reports it to addToPotential again, not only the
                // first one.
                listener.addToPotential(value)
                itemView.findViewById<LinearLayout>(R.id.option_wrapper).setBackgroundColor(selectedColor)
                itemView.findViewById<ImageView>(R.id.image_view_selected_check).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(R.id.option_wrapper).setBackgroundColor(Color.WHITE)
                itemView.findViewById<ImageView>(R.id.image_view_selected_check).visibility = View.INVISIBLE
            }
            itemView.setOnClickListener(object: View.OnClickListener{
                override fun onClick(p0: View?) {
                    // Order matters: the local state flips first, then the view and the
                    // FilterPopupListener, and finally the adapter listener, which may replay
                    // clicks on other cells.
                    isChecked = !isChecked
                    if(isChecked) {
                        itemView.findViewById<LinearLayout>(R.id.option_wrapper).setBackgroundColor(selectedColor)
                        itemView.findViewById<ImageView>(R.id.image_view_selected_check).visibility = View.VISIBLE
                        listener.addToPotential(value)
                        facetedOptionListener.isChecked(position, true, ignoreParent, ignoreChildren)
                    } else {
                        itemView.findViewById<LinearLayout>(R.id.option_wrapper).setBackgroundColor(Color.WHITE)
                        itemView.findViewById<ImageView>(R.id.image_view_selected_check).visibility = View.INVISIBLE
                        listener.removeFromPotential(value)
                        facetedOptionListener.isChecked(position, false, ignoreParent, ignoreChildren)
                    }
                    // Exclusivity is checked only in listing/condition mode, and it is skipped for
                    // clicks replayed with isListingOrCondition set to true.
                    if(isListingOrCondition) {
                        if(!isListingOrCondtion) {
                            if(singleSelectionOptions.contains(value.displayText)) {
                                facetedOptionListener.singleSelectionSelected(isChecked)
                            } else {
                                facetedOptionListener.singleSelectionSelected(false)
                            }
                        }
                    }
                    // Resetting the flags here means only the replayed click is affected, so a
                    // later user tap cascades normally.
                    ignoreParent = false
                    ignoreChildren = false
                    isListingOrCondtion = false
                }
            })
        }

        // Toggles the cell through a simulated click without propagating to parent or child options
        fun updateCell(isChecked: Boolean, isListingOrCondition: Boolean) {
            // Because the states differ, this assignment leaves this.isChecked unchanged, and the
            // toggle in onClick then lands on the requested state. An equal state does nothing.
            if(this.isChecked != isChecked) {
                this.isChecked = !isChecked
                ignoreParent = true
                ignoreChildren = true
                this.isListingOrCondtion = isListingOrCondition
                itemView.performClick()
            }
        }
    }
}
