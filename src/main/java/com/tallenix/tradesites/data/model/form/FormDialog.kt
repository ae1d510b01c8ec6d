/*
 * Describes a dialog by its name and options, with a getter and setter pair that reads and writes
 * the chosen value as a string.
 */
package com.tallenix.tradesites.data.model.form

import android.content.Context

class FormDialog(
    val context: Context?,
    val name: String,
    val options: List<FormDialogOption>,
    val get: () -> String,
    val set: (String) -> Unit
) {
    companion object {
        fun create(
            context: Context?,
            name: String,
            options: List<String>,
            get: () -> String,
            set: (String) -> Unit
        ) : FormDialog {
            // Wraps each plain string in FormDialogOptionImpl, keeping the list order.
            return FormDialog(context, name, options.map { objStr -> FormDialogOptionImpl(objStr) }, get, set)
        }
    }
}
