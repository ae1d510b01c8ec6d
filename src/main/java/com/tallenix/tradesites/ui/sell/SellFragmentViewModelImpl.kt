/*
 * Injectable sell view model that adds nothing beyond BaseViewModel and the interface.
 */
package com.tallenix.tradesites.ui.sell

import com.tallenix.tradesites.ui.base.BaseViewModel

import javax.inject.Inject

class SellFragmentViewModelImpl @Inject constructor() : BaseViewModel(), SellFragmentViewModel
