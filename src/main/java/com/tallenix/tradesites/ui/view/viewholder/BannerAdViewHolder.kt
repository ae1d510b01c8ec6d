/*
 * Moves a given ad view into this row's banner wrapper on every bind.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.tallenix.tradesites.R

class BannerAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {



    fun bind(adView: PublisherAdView) {

        itemView.findViewById<LinearLayout>(R.id.banner_ad_wrapper).removeAllViewsInLayout()

        // A view may have only one parent, so the ad leaves any earlier container first; addView
        // would otherwise throw.
        if (adView.parent != null) {
            (adView.parent as ViewGroup).removeView(adView)
        }

        itemView.findViewById<LinearLayout>(R.id.banner_ad_wrapper).addView(adView)
    }


}
