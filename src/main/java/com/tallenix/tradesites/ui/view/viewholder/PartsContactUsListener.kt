/*
 * Callbacks a parts item uses to ask its host to open a URL, place a call, or handle contact.
 */
package com.tallenix.tradesites.ui.view.viewholder

import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel

interface PartsContactUsListener {
    fun navigateToURL(url: String)
    fun makePhoneCall(
        partID: Long,
        phoneNumber: String,
        formattedNumber: String
    )

    fun contactUsClicked(part: PartsModel)
}
