/*
 * Lists one group's specs, creating a spec cell per row and binding it with that spec's field and
 * value.
 */
package com.tallenix.tradesites.ui.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingSpec
import com.tallenix.tradesites.ui.view.viewholder.DetailSpecCellViewHolder

/**
 * The specs of one group, one row per spec: its field name and its value.
 */
class DetailsSpecGroupAdapter(private val specs: List<WebListingSpec>) : RecyclerView.Adapter<DetailSpecCellViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailSpecCellViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.details_spec_cell, parent, false)
        return DetailSpecCellViewHolder(view)
    }

    override fun onBindViewHolder(holder: DetailSpecCellViewHolder, position: Int) {
        // The holder receives only the field and the value, not the spec object.
        holder.bind(specs[position].specField, specs[position].value)
    }

    override fun getItemCount(): Int {
        // The list is fixed at construction, so the row count never changes afterwards.
        return specs.size
    }
}
