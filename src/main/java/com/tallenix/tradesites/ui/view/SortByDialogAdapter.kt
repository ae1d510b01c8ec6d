/*
 * Binds each (label, id) pair to a row and highlights the row whose id equals selectedValue. A tap
 * on an unselected row paints it at once, stores its id, reports it through sortByDialogInterface
 * and rebinds the previously selected row, which then draws as unselected. selectedColor lives in
 * the companion object: each new adapter sets it and every CellViewHolder reads it.
 * sortByDialogInterface must be assigned before the first tap.
 */
package com.tallenix.tradesites.ui.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R

class SortByDialogAdapter(private val sortOptions: List<Pair<String, Int>>, selectedValue: Int, context: Context)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private val inflater: LayoutInflater
    private var selectedValue: Int

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, so the owner
     * sets it right after construction.
     */
    lateinit var sortByDialogInterface: SortByDialogInterface

    init {
        this.selectedValue = selectedValue
        // Shared by every holder, so the last adapter created decides the highlight colour.
        selectedColor = ContextCompat.getColor(context, R.color.light_grey)

        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    init {
        SortByDialogAdapter.selectedValue = this.selectedValue
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.simple_list_item, parent, false)
        val viewHolder =  CellViewHolder(view)
        viewHolder.cellListener = object : CellListener {
            // Finds the old id's index, stores and reports the new id, then rebinds the old cell
            // so it shows as unselected. For example, with ids [10, 20, 30], 20 selected and index 2
            // tapped: oldPosition is 1, selectedValue becomes 30, and row 1 is rebound.
            override fun updateCell(position: Int) {
                // Select the tapped option and toggle off the previously selected cell
                val oldPosition = sortOptions.map { it.second }.indexOf(selectedValue)
                selectedValue = sortOptions[position].second
                sortByDialogInterface.getSortOption(selectedValue)
                // indexOf gives -1 when the previous id matches no option, such as a starting id
                // absent from the list; then no row is rebound.
                if (oldPosition >= 0) this@SortByDialogAdapter.notifyItemChanged(oldPosition)
            }

            // Replays a click on this holder's row, flipping it exactly as a tap would.
            override fun updateCell() {
                viewHolder.update()
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: CellViewHolder = holder as CellViewHolder
        // The selected flag comes from comparing ids with selectedValue, so a row rebound after a
        // new pick draws white.
        viewHolder.bind(sortOptions[holder.adapterPosition].first, position,sortOptions[position].second == selectedValue)

    }

    override fun getItemCount(): Int {
        return sortOptions.size
    }

    /**
     * isSelected mirrors the row's look: bind resets it from the adapter, and each click flips it.
     */
    class CellViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        var isSelected:Boolean = false
        lateinit var cellListener: CellListener
        fun bind(sortOption: String, position: Int,isSelected: Boolean){
            this.isSelected = isSelected

            (itemView.findViewById(R.id.text_view_value) as TextView).text = sortOption

            if(isSelected){
                itemView.setBackgroundColor(selectedColor)
                (itemView.findViewById(R.id.image_view_selected_check) as ImageView).visibility = View.VISIBLE

            }
            else {
                itemView.setBackgroundColor(Color.WHITE)
                (itemView.findViewById(R.id.image_view_selected_check) as ImageView).visibility = View.INVISIBLE
            }

            // Each click flips isSelected. Selecting a cell also notifies the adapter, which
            // rebinds the old cell.
            itemView.setOnClickListener {
                // Tapping an already selected row only repaints it white; selectedValue and the
                // reported id stay unchanged.
                if(!this.isSelected){
                        itemView.setBackgroundColor(selectedColor)
                        (itemView.findViewById(R.id.image_view_selected_check) as ImageView).visibility = View.VISIBLE
                    // position is the one captured at bind time, since the listener is replaced on
                    // each bind.
                    cellListener.updateCell(position)
                }
                else {
                    itemView.setBackgroundColor(Color.WHITE)
                    (itemView.findViewById(R.id.image_view_selected_check) as ImageView).visibility = View.INVISIBLE
                }

                this.isSelected = !this.isSelected
            }
        }

        fun update(){
            itemView.performClick()
        }
    }

    companion object {
        @get:ColorInt
        @ColorInt
        var selectedColor = 0
        private var selectedValue: Any? = null
    }


}
