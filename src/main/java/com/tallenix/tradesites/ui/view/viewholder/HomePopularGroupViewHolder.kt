/*
 * Binds the home screen's popular-brands section, which is a titled horizontal list. Each bind
 * builds a new HorizontalLayoutManager and HomePopularBrandsAdapter for the brands it is given,
 * and it passes the click listener on to the adapter.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.Brand
import com.tallenix.tradesites.ui.home.adapter.HomePopularBrandsAdapter
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.layoutmanager.HorizontalLayoutManager

class HomePopularGroupViewHolder(
    itemView: View,
    private val siteName: String
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Created once per holder and attached on every bind, so rebinding reuses the same pool of
     * brand item views.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    fun bind(popularBrands: List<Brand>, itemClickListener: HomeRecyclerViewListener) {
        itemView.findViewById<ConstraintLayout>(R.id.popular_brands_layout)
            .setOnClickListener { itemClickListener.hideKeyboard() }
        itemView.findViewById<TextView>(R.id.text_view_popular_section_title)
            .setTextColor(itemView.context.getColor(R.color.homeTitleColor))

        val recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view_popular)
        // A horizontal layout that is not reversed. The 3.5 is handed to HorizontalLayoutManager
        // as it stands.
        val layoutManager = HorizontalLayoutManager(
            recyclerView.context,
            LinearLayoutManager.HORIZONTAL, false, 3.5
        )

        // Rebinding swaps in a new adapter over the given list rather than updating the old one.
        val popularBrandsAdapter = HomePopularBrandsAdapter(popularBrands, siteName)
        popularBrandsAdapter.itemClickListener = itemClickListener

        itemView.findViewById<RecyclerView>(R.id.recycler_view_popular).apply {
            this.layoutManager = layoutManager
            adapter = popularBrandsAdapter
            this.setRecycledViewPool(viewPool)
        }
    }
}
