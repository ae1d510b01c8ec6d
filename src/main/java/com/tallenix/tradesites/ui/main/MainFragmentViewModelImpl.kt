/*
 * Injectable main fragment view model that holds no state of its own.
 */
package com.tallenix.tradesites.ui.main

import com.tallenix.tradesites.ui.base.BaseViewModel
import javax.inject.Inject

class MainFragmentViewModelImpl @Inject constructor() : BaseViewModel(), MainFragmentViewModel
