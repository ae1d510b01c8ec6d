/*
 * Wraps a list of category id strings so that it can be passed as a Serializable.
 */
package com.tallenix.tradesites.data.model.serializable

import java.io.Serializable

class SerializableCategoryIDs(
    val categoryIDs: List<String>
) : Serializable
