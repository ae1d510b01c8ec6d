/*
 * Writes one specification key and its value into the two text views of a spec row, replacing what
 * a recycled row showed.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R

class DetailSpecCellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(key: String, value: String) {
        itemView.findViewById<TextView>(R.id.text_view_spec_key).text = key
        itemView.findViewById<TextView>(R.id.text_view_spec_value).text = value
    }

}
