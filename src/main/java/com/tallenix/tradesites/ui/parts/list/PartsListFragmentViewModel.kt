/*
 * Defines a view model contract for the parts list. The parts LiveData carries page results in a
 * StatefulResource, next to the mutable search settings, the page counter, the hasMoreData flag
 * and the styling.
 */
package com.tallenix.tradesites.ui.parts.list

import androidx.lifecycle.LiveData
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsPageModel
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.base.StyledAttributes

interface PartsListFragmentViewModel {
  var parts: LiveData<StatefulResource<TradeSitePartsPageModel>>

  var page: Int

  var hasMoreData: Boolean

  var keyWords: String

  var partNumber: String

  var condition: String

  var searchType: String

  var currencyCode: String

  var styledAttributes: StyledAttributes

  fun requestNextPage()

  fun requestFirstPage()

  fun logPhoneClick(partId: Long, phoneNumber: String, phoneType: String)
}
