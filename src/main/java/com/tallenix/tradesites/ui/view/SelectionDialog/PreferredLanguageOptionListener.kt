/*
 * Callback for a language picker that receives the chosen Language or is told to clear it.
 */
package com.tallenix.tradesites.ui.view.SelectionDialog

import com.tallenix.tradesites.data.model.api.tallenix.framework.Language

interface PreferredLanguageOptionListener: SelectionListener {
    fun setPreferredLanguage(value: Language)
    fun clearPreferredLanguageValue()
}
