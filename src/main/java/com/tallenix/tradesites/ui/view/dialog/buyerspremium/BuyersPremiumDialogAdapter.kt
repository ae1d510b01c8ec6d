package com.tallenix.tradesites.ui.view.dialog.buyerspremium

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.extensions.displayAdditionalFee
import com.tallenix.tradesites.data.extensions.displayInternetFee
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SharedBuyersPremiumDisplayDetails
import com.tallenix.tradesites.ui.view.viewholder.BuyersPremiumValueViewHolder

/**
 * Adapter that shows each premium range of the buyer's premium details in a
 * [BuyersPremiumValueViewHolder]
 */
class BuyersPremiumDialogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Unset until the first update call.
     */
    private lateinit var bpDetails: SharedBuyersPremiumDisplayDetails

    //region RecyclerView Methods

    /**
     * Creates a premium value cell configured with the fee display flags and fee caps
     * of the current details
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val view = inflater.inflate(R.layout.buyers_premium_value_cell, parent, false)

        // The flags and caps are read when a holder is created. Holders built before a later
        // update keep the earlier values.
        val displayInternetFee = bpDetails.displayInternetFee()
        val displayAdditionalFee = bpDetails.displayAdditionalFee()

        val lowInternetCap = bpDetails.internetFeeCap
        val lowAdditionalCap = bpDetails.additionalFeeCap

        return BuyersPremiumValueViewHolder(view, displayInternetFee, displayAdditionalFee, lowInternetCap, lowAdditionalCap)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as BuyersPremiumValueViewHolder
        // The holder's adapterPosition is used as the index into premiumRanges.
        val data = bpDetails.premiumRanges[viewHolder.adapterPosition]

        viewHolder.bind(data)
    }

    override fun getItemCount(): Int {
        // Returns 0 until the first update, so no holder is created or bound before bpDetails is
        // set.
        return if (::bpDetails.isInitialized) {
            bpDetails.premiumRanges.size
        } else {
            0
        }
    }

    //endregion

    //region Update Methods

    fun update(details: SharedBuyersPremiumDisplayDetails) {
        this.bpDetails = details

        // Every row is redrawn after each update.
        notifyDataSetChanged()
    }

    //endregion

}
