package com.tallenix.tradesites.ui.view.bottomnavigation

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The bottom navigation bar of the main screen; its owner listens for selected and reselected items.
 */
class ListenableBottomNavigationView(context: Context, attrs: AttributeSet?) : BottomNavigationView(context, attrs)
