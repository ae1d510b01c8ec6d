/*
 * Holds a row view that needs no data, so bind sets nothing.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ActivityIndicatorCellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind() {}

}
