/*
 * Injectable view model that adds nothing to the empty contract beyond BaseViewModel's coroutine
 * helpers.
 */
package com.tallenix.tradesites.ui.additionalcategories

import com.tallenix.tradesites.ui.base.BaseViewModel
import javax.inject.Inject

class AdditionalCategoriesViewModelImpl @Inject constructor(): BaseViewModel(), AdditionalCategoriesViewModel {
}
