/*
 * Fills one price-group row with the group name and the first price model's label and price.
 * priceModel must hold at least one entry, because only index 0 is read.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PriceGroup

class PriceGroupViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(priceGroup: PriceGroup) {
        itemView.findViewById<TextView>(R.id.price_group_name).text = priceGroup.name

        // An empty model name hides the label with GONE so it takes no space. The price view below
        // still shows the first model's price either way.
        if (priceGroup.priceModel[0].name.isEmpty()) {
            itemView.findViewById<TextView>(R.id.price_model_name).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.price_model_name).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.price_model_name).text =
                "${priceGroup.priceModel[0].name}:"
        }

        itemView.findViewById<TextView>(R.id.price_model_price).text =
            priceGroup.priceModel[0].price
    }
}
