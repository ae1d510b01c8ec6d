/*
 * Holds a blank row view; bind has nothing to set.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyCellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind() {}
}
