/*
 * Empty contract for the additional-categories view model; it declares no members.
 */
package com.tallenix.tradesites.ui.additionalcategories

interface AdditionalCategoriesViewModel {
}
