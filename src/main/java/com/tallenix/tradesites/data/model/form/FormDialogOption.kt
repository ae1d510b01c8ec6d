/*
 * Any item a form dialog can show, exposing only its display text.
 */
package com.tallenix.tradesites.data.model.form

interface FormDialogOption {
    fun getText() : String
}
