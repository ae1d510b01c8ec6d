package com.tallenix.tradesites.ui.additionalcategories

import com.tallenix.tradesites.ui.base.BaseViewModel

/**
 * It inherits the coroutine helpers from BaseViewModel and adds nothing else.
 */
class AdditionalCategoriesViewModelImpl: BaseViewModel(), AdditionalCategoriesViewModel {
}
