/*
 * Shows a selectable list of faceted-search options, where a group row is followed by its member
 * rows, and keeps at most one selection in the companion's selectedIndex. onBindViewHolder fills
 * each CellViewHolder and registers a SalvagedOptionListener for its position in
 * salvagedOptionListeners. A click toggles the row's own look and then calls that listener. The
 * listener unchecks the previously selected row, records the new index and pushes the same state
 * to the group's members or to a one-member group. selectedIndex and selectedColor live in the
 * companion, so every adapter instance shares them, and the index persists until removeChanges
 * resets it.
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

class SalvagedOptionsDialogAdapter(
    context: Context,
    private var filterOptions: List<WebListingElasticSearchFacetedSearchProperty>
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Maps an adapter position to the listener of the holder bound there, so rows can update one
     * another without a rebind.
     */
    private var salvagedOptionListeners: HashMap<Int, SalvagedOptionListener> = hashMapOf()

    init {
        // Written into the shared companion, so the adapter constructed most recently sets the
        // highlight colour for all instances.
        selectedColor = ContextCompat.getColor(context, R.color.light_grey)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.filter_selection_list_item, parent, false)
        return CellViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CellViewHolder).bind(filterOptions[holder.adapterPosition], position, isSubOption(position))
        holder.salvagedOptionListener = object : SalvagedOptionListener {
            override fun isChecked(position: Int, isChecked: Boolean) {
                // Unchecking the old row replays its click, which re-enters this method with false
                // and sets selectedIndex to -1. Only then is the new index stored. Example: row 2
                // was selected and row 5 is clicked; row 2 clears, the index becomes -1 and then
                // 5.
                if (selectedIndex > -1) salvagedOptionListeners[selectedIndex]?.updateCell(false, false)
                if (isChecked) {
                    selectedIndex = position
                } else {
                    selectedIndex = -1
                }

                // Members are the rows that directly follow the group and whose displayText is in
                // its values. The loop stops at the first non-member. Example: a group at 3 with
                // values [A,B] and rows 4=A, 5=B, 6=C updates rows 4 and 5 only.
                if (filterOptions[position].isGroup) {
                    val size = filterOptions.size
                    for (i in position + 1 until size) {
                        if (filterOptions[position].values.contains(filterOptions[i].displayText)) {
                            // isChild true stops each member's click from calling back here, which
                            // would otherwise move selectedIndex to the member.
                            salvagedOptionListeners[i]?.updateCell(isChecked, true)
                        } else {
                            break
                        }
                    }
                } else {
                    if (isSubOption(position)) {
                        val size = filterOptions.size
                        for (i in 0 until size) {
                            // Only a group whose single value is this row's text mirrors the row;
                            // groups with several values are left as they are.
                            if (filterOptions[i].isGroup && filterOptions[i].values.size == 1 && filterOptions[i].values.contains(filterOptions[position].displayText)) {
                                salvagedOptionListeners[i]?.updateCell(isChecked, true)
                                break
                            }
                        }
                    }
                }
            }

            override fun updateCell(isChecked: Boolean, isChild: Boolean) {
                holder.updateCell(isChecked, isChild)
            }

        }
        // Keyed by adapter position and replaced on every rebind; a holder's entry is dropped when
        // it is recycled, so a row that is not bound has no entry and is skipped.
        salvagedOptionListeners[position] = holder.salvagedOptionListener
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Removal is by value, so whatever position this holder was last bound at loses its entry.
        salvagedOptionListeners.values.remove((holder as CellViewHolder).salvagedOptionListener)
        super.onViewRecycled(holder)
    }

    override fun getItemCount(): Int {
        return filterOptions.size
    }

    class CellViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        /**
         * Assigned in onBindViewHolder right after bind; it must be set before any click or
         * updateCell reaches the holder.
         */
        lateinit var salvagedOptionListener: SalvagedOptionListener

        private var isChecked: Boolean = false
        /**
         * One-shot flag set by updateCell for child updates and cleared at the end of every click.
         */
        private var ignoreListener: Boolean = false

        fun bind(value: WebListingElasticSearchFacetedSearchProperty, position: Int, isSubOption: Boolean) {

            // A model marked checked overwrites the shared index while binding, so the last such
            // row bound wins.
            if (value.isChecked) selectedIndex = position
            isChecked = position == selectedIndex
            itemView.findViewById<TextView>(tallenix.controller.app.R.id.text_view_option).text = value.displayText
            itemView.findViewById<TextView>(R.id.text_view_option_count).text = value.count.toString() + " results"

            if (isSubOption) {
                // Left padding in raw pixels, 60 for member rows and 20 otherwise, indents members
                // under their group.
                itemView.findViewById<LinearLayout>(R.id.option_wrapper).setPadding(60, itemView.findViewById<LinearLayout>(R.id.option_wrapper).paddingTop, itemView.findViewById<LinearLayout>(R.id.option_wrapper).paddingRight, itemView.findViewById<LinearLayout>(R.id.option_wrapper).paddingBottom)
            } else {
                itemView.findViewById<LinearLayout>(R.id.option_wrapper).setPadding(20, itemView.findViewById<LinearLayout>(R.id.option_wrapper).paddingTop, itemView.findViewById<LinearLayout>(R.id.option_wrapper).paddingRight, itemView.findViewById<LinearLayout>(R.id.option_wrapper).paddingBottom)
            }

            if (isChecked) {
                itemView.findViewById<LinearLayout>(R.id.option_wrapper).setBackgroundColor(selectedColor)
                itemView.findViewById<ImageView>(R.id.image_view_selected_check).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(R.id.option_wrapper).setBackgroundColor(Color.WHITE)
                itemView.findViewById<ImageView>(R.id.image_view_selected_check).visibility = View.INVISIBLE
            }

            // The click handler captures the position from this bind and is replaced on each
            // rebind.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(clickedView: View?) {
                    isChecked = !isChecked
                    if (isChecked) {
                        itemView.findViewById<LinearLayout>(R.id.option_wrapper).setBackgroundColor(selectedColor)
                        itemView.findViewById<ImageView>(R.id.image_view_selected_check).visibility = View.VISIBLE

                        if (!ignoreListener) salvagedOptionListener.isChecked(position, true)
                    } else {
                        itemView.findViewById<LinearLayout>(R.id.option_wrapper).setBackgroundColor(Color.WHITE)
                        itemView.findViewById<ImageView>(R.id.image_view_selected_check).visibility = View.INVISIBLE

                        if (!ignoreListener) salvagedOptionListener.isChecked(position, false)
                    }
                    ignoreListener = false
                }
            })


        }

        // Toggles the cell through a click; child updates skip notifying the listener
        fun updateCell(isChecked: Boolean, isChild: Boolean = false) {
            if (this.isChecked != isChecked) {
                // The state is stored inverted because performClick flips it back. Example: an
                // unchecked cell gets updateCell(true, true), stores false, and the click turns it
                // to true and paints it selected.
                this.isChecked = !isChecked
                ignoreListener = isChild
                itemView.performClick()
            }
        }
    }

    /**
     * True when any earlier row shares any value with this row's values. Row 0 and rows with empty
     * values are never sub-options.
     */
    private fun isSubOption(position: Int): Boolean {
        val filterOption = filterOptions[position]

        for (i in 0 until position) {
            for (value in filterOption.values) {
                if (filterOptions[i].values.contains(value)) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Returns null when nothing is selected, otherwise the option at the shared index.
     */
    fun getSelectedOption(): WebListingElasticSearchFacetedSearchProperty? {
        if (selectedIndex > -1)  {
            return filterOptions[selectedIndex]
        }

        return null
    }

    fun removeChanges() {
        // Only resets the index; rows on screen keep their highlight until they are rebound.
        selectedIndex = -1
    }

    companion object {
        private var selectedIndex: Int = -1
        private var selectedColor: Int = 0
    }
}
