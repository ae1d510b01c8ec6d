/*
 * Shows a fixed list of brands and binds each one with the shared click listener.
 */
package com.tallenix.tradesites.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.Brand
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.viewholder.HomePopularViewHolder

/**
 * A horizontal list of popular brand logos; appName selects the per-app folder of the logos.
 */
class HomePopularBrandsAdapter(private val popularBrands: List<Brand>, private val appName: String) :
    RecyclerView.Adapter<HomePopularViewHolder>() {
    /**
     * Must be assigned before the first bind.
     */
    lateinit var itemClickListener: HomeRecyclerViewListener

    override fun getItemCount(): Int {
        // The list is fixed at construction, so the count never changes.
        return popularBrands.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomePopularViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_popular_cell, parent, false)
        return HomePopularViewHolder(view, appName)
    }

    override fun onBindViewHolder(holder: HomePopularViewHolder, position: Int) {
        // Reading the lateinit listener before it is set throws
        // UninitializedPropertyAccessException.
        holder.bind(popularBrands[position], itemClickListener)
    }
}
