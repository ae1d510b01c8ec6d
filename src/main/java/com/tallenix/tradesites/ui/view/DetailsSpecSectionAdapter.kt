/*
 * Lists spec groups, binding each row's holder with the whole GroupSpecModel so it can show the
 * title and the specs.
 */
package com.tallenix.tradesites.ui.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.GroupSpecModel
import com.tallenix.tradesites.ui.view.viewholder.DetailSpecGroupViewHolder

/**
 * One row per spec group: the group's title above the list of its specs.
 */
class DetailsSpecSectionAdapter(private val specs: List<GroupSpecModel>) : RecyclerView.Adapter<DetailSpecGroupViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailSpecGroupViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.details_spec_group_cell, parent, false)
        return DetailSpecGroupViewHolder(view)
    }

    override fun onBindViewHolder(holder: DetailSpecGroupViewHolder, position: Int) {
        // Unlike the group adapter, this holder gets the full model.
        holder.bind(specs[position])
    }

    override fun getItemCount(): Int {
        // A fixed list with one row per group, so zero groups show nothing.
        return specs.size
    }
}
