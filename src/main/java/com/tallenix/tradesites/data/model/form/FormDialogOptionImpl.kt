/*
 * The simplest option, which returns the fixed string given at construction.
 */
package com.tallenix.tradesites.data.model.form

class FormDialogOptionImpl(
    private val text: String
) : FormDialogOption {
    override fun getText(): String {
        return text
    }
}
