/*
 * Spaces faceted-option chips by giving every item a right and a bottom gap.
 */
package com.tallenix.tradesites.ui.filter.decorators

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves spacing pixels to the right of and below each chip.
 */
class FacetedOptionDecorator(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Left and top stay zero, so the first column and row sit flush with the edge.
        outRect.set(0, 0, spacing, spacing)
    }
}
