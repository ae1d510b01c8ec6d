/*
 * Builds the ad unit path from the last parent path entry's name and the unit code, or "" when
 * there is no parent path.
 */
package com.tallenix.tradesites.data.extensions

import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit

fun DoubleClickAdUnit.adUnitId(): String {
	return if (parentPath.isNotEmpty()) {
		"/NETWORK_CODE/${parentPath.last().name}/$adUnitCode"
	} else {
		""
	}
}
