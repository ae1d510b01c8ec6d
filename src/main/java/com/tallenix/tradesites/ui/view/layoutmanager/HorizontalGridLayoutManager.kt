/*
 * Sets each grid child's width so that a chosen, possibly fractional, number of columns fills the
 * padded width. The width is written into the child's layout params each time RecyclerView checks
 * them.
 */
package com.tallenix.tradesites.ui.view.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A GridLayoutManager (spanCount rows when horizontal) that sizes each child so that
 * scrollingThreshold columns fill the width; a fractional threshold leaves part of the next column
 * showing as a hint to scroll.
 */
class HorizontalGridLayoutManager(
    context: Context,
    spanCount: Int,
    orientation: Int,
    reverseLayout: Boolean,
    private val scrollingThreshold: Double
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        // Until the RecyclerView has been laid out, width is 0 and available is not positive, so
        // the params keep their own width.
        val available = width - paddingLeft - paddingRight
        if (lp != null && available > 0) {
            // An Int divided by a Double gives a Double, which is then truncated: 1000 px at
            // threshold 3.5 gives 285 px.
            lp.width = (available / scrollingThreshold).toInt()
        }
        return super.checkLayoutParams(lp)
    }
}
