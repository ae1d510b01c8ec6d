/*
 * Fills one buyer's premium row from a display range: each fee line is shown only when its text is
 * non-empty, and is otherwise set to GONE so it takes no space. The internet and additional fee
 * lines also depend on flags fixed at construction. Their cap lines use constructor strings shared
 * by every row, and are checked only when their fee line is shown.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SharedBuyersPremiumDisplayRange

class BuyersPremiumValueViewHolder(itemView: View,
                                   private val displayInternetFee: Boolean,
                                   private val displayAdditionalFee: Boolean,
                                   private val internetFeeCap: String,
                                   private val additionalFeeCap: String
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Every branch sets visibility both ways, which matters because a recycled row keeps the state
     * of the range it showed before.
     */
    fun bind(displayRange: SharedBuyersPremiumDisplayRange) {

        if (displayRange.winningBidRange.isNotEmpty()) {
            itemView.findViewById<RelativeLayout>(R.id.rlWinningBid).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvWinningBidValue).text = displayRange.winningBidRange
        } else {
            itemView.findViewById<RelativeLayout>(R.id.rlWinningBid).visibility = View.GONE
        }

        if (displayRange.buyersPremiumFee.isNotEmpty()) {
            itemView.findViewById<RelativeLayout>(R.id.rlBuyersPremium).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvBuyersPremiumValue).text = displayRange.buyersPremiumFee
        } else {
            itemView.findViewById<RelativeLayout>(R.id.rlBuyersPremium).visibility = View.GONE
        }

        // Example: internetOnlyFee "2%" with displayInternetFee false takes the else branch and
        // hides rlIBF; the cap check runs only when both conditions hold.
        if (displayRange.internetOnlyFee.isNotEmpty() && displayInternetFee) {
            itemView.findViewById<RelativeLayout>(R.id.rlIBF).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvIBFValue).text = displayRange.internetOnlyFee

            // The cap text comes from the constructor, so every row bound by this holder shows the
            // same cap.
            if (internetFeeCap.isNotEmpty()) {
                itemView.findViewById<RelativeLayout>(R.id.rlIBFCap).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvIBFCapValue).text = internetFeeCap
            } else {
                itemView.findViewById<RelativeLayout>(R.id.rlIBFCap).visibility = View.GONE
            }
        } else {
            itemView.findViewById<RelativeLayout>(R.id.rlIBF).visibility = View.GONE
        }

        // Mirrors the internet fee block, using the additional fee flag and cap instead.
        if (displayRange.additionalFee.isNotEmpty() && displayAdditionalFee) {
            itemView.findViewById<RelativeLayout>(R.id.rlAdditionalFee).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvAdditionalFeeValue).text = displayRange.additionalFee

            if (additionalFeeCap.isNotEmpty()) {
                itemView.findViewById<RelativeLayout>(R.id.rlAdditionalCap).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvAdditionalCapValue).text = additionalFeeCap
            } else {
                itemView.findViewById<RelativeLayout>(R.id.rlAdditionalCap).visibility = View.GONE
            }
        } else {
            itemView.findViewById<RelativeLayout>(R.id.rlAdditionalFee).visibility = View.GONE
        }

    }
}
