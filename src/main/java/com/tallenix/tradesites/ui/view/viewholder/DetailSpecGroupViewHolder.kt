/*
 * Binds a titled group of specifications into a nested list that does not scroll: it sets the
 * title, drops entries keyed Description from the group named General, and hands the remaining
 * specs to a new DetailsSpecGroupAdapter.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.GroupSpecModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingSpec
import com.tallenix.tradesites.ui.view.DetailsSpecGroupAdapter

class DetailSpecGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(detailSpecs: GroupSpecModel) {

        itemView.findViewById<TextView>(R.id.text_view_spec_group_title).text = detailSpecs.groupName
        // The removal edits the group's own spec list in place, so those entries are already gone
        // when the same group is bound again.
        if (detailSpecs.groupName == "General") {
            removeDescription(detailSpecs.specs as MutableList<WebListingSpec>)
        }

        val recyclerView = itemView.findViewById<RecyclerView>(R.id.details_spec_group_recycler_view)

        // The inner list never scrolls vertically on its own, and with nested scrolling turned off
        // below, it takes no part in an outer scroll.
        val layoutManager = object : LinearLayoutManager(recyclerView.context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        itemView.findViewById<RecyclerView>(R.id.details_spec_group_recycler_view).layoutManager = layoutManager
        // A new layout manager and adapter are created on every bind.
        itemView.findViewById<RecyclerView>(R.id.details_spec_group_recycler_view).adapter = DetailsSpecGroupAdapter(detailSpecs.specs)
        itemView.findViewById<RecyclerView>(R.id.details_spec_group_recycler_view).isNestedScrollingEnabled = false
    }

    private fun removeDescription(specs: MutableList<WebListingSpec>) {

        // Walk backwards so removals don't shift the indices still to be checked
        for (i in specs.size - 1 downTo 0) {
            if (specs[i].key == "Description") {
                specs.removeAt(i)
            }
        }
    }
}
