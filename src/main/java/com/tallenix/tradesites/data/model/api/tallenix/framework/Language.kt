/*
 * Maps a language entry from JSON by its annotated keys, plus ModelBase's status fields; missing
 * keys keep 0 or empty strings.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class Language: ModelBase() {
    @SerializedName("LanguageID")
    var languageID: Int = 0

    @SerializedName("LanguageName")
    var languageName: String = ""

    @SerializedName("LocalTranslatedName")
    var localTranslatedName: String = ""
}
