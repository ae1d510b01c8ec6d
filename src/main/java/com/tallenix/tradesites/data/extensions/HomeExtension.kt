/*
 * Splits home-page categories into primary and secondary attachment lists for a site, using type
 * names from AttachmentTypeHelper. It walks the categories in order, and a category matching a
 * type switches the current mode. Categories that match neither type inherit the mode of the last
 * match, so each one lands in at most one list.
 */
package com.tallenix.tradesites.data.extensions

import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.helpers.AttachmentTypeHelper

fun List<WebListingHomePageCategory>.getAttachments(siteName: SiteNames): Pair<List<WebListingHomePageCategory>, List<WebListingHomePageCategory>> {
    val primaryType = AttachmentTypeHelper.primaryAttachmentType(siteName = siteName)
    val secondaryType = AttachmentTypeHelper.secondaryAttachmentType(siteName = siteName)

    val primaryAttachments = mutableListOf<WebListingHomePageCategory>()
    val secondaryAttachments = mutableListOf<WebListingHomePageCategory>()

    val attachments = mutableListOf<WebListingHomePageCategory>()
    // Only section group 5 is considered, and input order is kept, which the carried-over flags
    // depend on.
    attachments.addAll(this.filter { it.sectionGroupID == 5 })

    // Flags carry over to following categories that match neither type
    var isPrimary = false
    var isSecondary = false
    attachments.forEach { category ->
        if (category.categoryName == primaryType || category.groupName == primaryType) {
            isPrimary = true
            isSecondary = false
        } else if (category.categoryName == secondaryType) {
            isPrimary = false
            isSecondary = true
        } else if (category.groupName == secondaryType && !secondaryType.isNullOrEmpty()) {
            isPrimary = false
            isSecondary = true
        }
        // Entries need a non-empty name, and the first entry with a given categoryID wins.
        // Example: [A group=primary, B other, C name=secondary, D other] gives primary [A, B] and
        // secondary [C, D].
        if (isPrimary && !category.categoryName.isNullOrEmpty() && !primaryAttachments.any { it.categoryID == category.categoryID }) {
            primaryAttachments.add(category)
        }

        if (isSecondary && !category.categoryName.isNullOrEmpty() && !secondaryAttachments.any { it.categoryID == category.categoryID }) {
            secondaryAttachments.add(category)
        }
    }

    return Pair(primaryAttachments, secondaryAttachments)
}
