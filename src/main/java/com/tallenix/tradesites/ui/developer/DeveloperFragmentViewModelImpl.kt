/*
 * Injectable view model for the developer screen that adds nothing to BaseViewModel.
 */
package com.tallenix.tradesites.ui.developer

import com.tallenix.tradesites.ui.base.BaseViewModel
import javax.inject.Inject

class DeveloperFragmentViewModelImpl @Inject constructor() : BaseViewModel(), DeveloperFragmentViewModel
