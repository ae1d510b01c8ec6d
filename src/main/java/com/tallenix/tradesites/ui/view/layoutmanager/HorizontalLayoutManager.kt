/*
 * Sets each list child's width so that a chosen, possibly fractional, number of items fills the
 * padded width. The width is written into the child's layout params whenever RecyclerView checks
 * them.
 */
package com.tallenix.tradesites.ui.view.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager that sizes each child so that scrollingThreshold items fill the width;
 * a fractional threshold (e.g. 3.5) leaves part of the next item showing as a hint to scroll.
 */
class HorizontalLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
    private val scrollingThreshold: Double
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        // Before the first layout, width is 0, so the guard leaves the child's own width in place.
        val available = width - paddingLeft - paddingRight
        if (lp != null && available > 0) {
            // The result is truncated toward zero; for example, 720 px at threshold 2.5 gives 288
            // px per item.
            lp.width = (available / scrollingThreshold).toInt()
        }
        return super.checkLayoutParams(lp)
    }
}
