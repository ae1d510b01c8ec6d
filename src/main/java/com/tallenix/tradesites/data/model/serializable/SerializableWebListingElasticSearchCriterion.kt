/*
 * Carries a list of search criteria as a Serializable; the list and each
 * WebListingElasticSearchCriterion in it must be serializable too.
 */
package com.tallenix.tradesites.data.model.serializable

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import java.io.Serializable

class SerializableWebListingElasticSearchCriterion(
    val facetedItems: List<WebListingElasticSearchCriterion>
): Serializable
