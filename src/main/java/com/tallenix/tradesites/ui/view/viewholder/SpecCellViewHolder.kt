/*
 * Renders one spec as a label with a trailing colon beside its value. The value is forced onto a
 * single line and cut with an ellipsis at the end when too long.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingSpec

class SpecCellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindSpec(spec: WebListingSpec) {
        itemView.findViewById<TextView>(R.id.spec_field).text = "${spec.specField}:"
        itemView.findViewById<TextView>(R.id.spec_value).text = spec.value
        itemView.findViewById<TextView>(R.id.spec_value).ellipsize = TextUtils.TruncateAt.END
        itemView.findViewById<TextView>(R.id.spec_value).setSingleLine()
    }
}
