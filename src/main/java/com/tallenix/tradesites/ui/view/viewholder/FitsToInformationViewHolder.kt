/*
 * Holds a static row; binding does nothing, because the layout needs no data.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FitsToInformationViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    fun bind() { /** no-op **/}
}
