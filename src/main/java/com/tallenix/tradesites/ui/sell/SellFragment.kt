/*
 * Shows the sell screen by inflating fragment_sell with attachToRoot set to false, which leaves
 * adding the view to the container. The view model is created lazily through viewModels, using the
 * inherited factory to build SellFragmentViewModelImpl, and is exposed only through its interface.
 */
package com.tallenix.tradesites.ui.sell

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.base.BaseFragment

class SellFragment : BaseFragment() {

    // The view model.
    private val viewModel: SellFragmentViewModel by viewModels<SellFragmentViewModelImpl> { factory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_sell, container, false)
}
