/*
 * Makes the whole row a tap target that runs the viewAllClicked callback passed in at bind time.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ViewAllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(viewAllClicked: () -> Unit) {
        itemView.setOnClickListener {
            viewAllClicked()
        }
    }
}
