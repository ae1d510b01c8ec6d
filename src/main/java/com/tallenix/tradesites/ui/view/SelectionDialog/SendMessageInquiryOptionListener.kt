/*
 * A SelectionListener whose picked option arrives as text through setInquiry.
 */
package com.tallenix.tradesites.ui.view.SelectionDialog

interface SendMessageInquiryOptionListener : SelectionListener {
    fun setInquiry(value: String)
}
