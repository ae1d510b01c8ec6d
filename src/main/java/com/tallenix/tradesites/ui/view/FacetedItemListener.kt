/*
 * Asked to remove one applied search criterion, passed as the criterion object.
 */
package com.tallenix.tradesites.ui.view

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion

interface FacetedItemListener {
    fun removeFacetedItem(facetedItem: WebListingElasticSearchCriterion)
}
