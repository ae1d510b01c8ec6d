/*
 * Binds the latest-added section. It colours and names the section title, makes a tap on the
 * section layout hide the keyboard, and fills a horizontal RecyclerView with a new
 * HomeLatestAddedAdapter over the given listings. The adapter gets the same
 * HomeRecyclerViewListener, so taps on each listing tile reach it.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.ui.home.adapter.HomeLatestAddedAdapter
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.layoutmanager.HorizontalLayoutManager

class HomeLatestGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The pool lasts as long as the holder and is reattached on each bind, so tile views can be
     * reused across the adapters created on each bind.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    fun bind(latest: List<ListingModel>, itemClickListener: HomeRecyclerViewListener) {
        with(itemView) {
            findViewById<ConstraintLayout>(R.id.latest_added_layout).setOnClickListener {
                itemClickListener.hideKeyboard()
            }

            val latestTitle = findViewById<TextView>(R.id.text_view_latest_section_title)
            // Here context is the itemView's, because the holder has no context property of its
            // own.
            latestTitle.setTextColor(context.getColor(R.color.homeTitleColor))

            val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_latest)
            val layoutManager =
                HorizontalLayoutManager(
                    recyclerView.context,
                    LinearLayoutManager.HORIZONTAL,
                    false,
                    2.5
                )
            val adapter = HomeLatestAddedAdapter(latest)
            adapter.itemClickListener = itemClickListener
            with(findViewById<RecyclerView>(R.id.recycler_view_latest)) {
                this.layoutManager = layoutManager
                this.adapter = adapter
                setRecycledViewPool(viewPool)
            }

            // Looks up the same title view as above and sets a fixed title string.
            val sectionTitle = findViewById<TextView>(R.id.text_view_latest_section_title)
            sectionTitle.text = "Latest Added Listings"
        }
    }
}
