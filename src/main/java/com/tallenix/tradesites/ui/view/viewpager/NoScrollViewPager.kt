/*
 * Both touch handlers return false, so the pager never takes a gesture from its pages and never
 * scrolls on one. Touches fall through to the page content.
 */
package com.tallenix.tradesites.ui.view.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A [ViewPager] the user cannot swipe: pages change only through [setCurrentItem].
 */
class NoScrollViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    override fun onTouchEvent(ev: MotionEvent?): Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false
}
