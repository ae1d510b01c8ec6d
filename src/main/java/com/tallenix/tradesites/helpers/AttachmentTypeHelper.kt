package com.tallenix.tradesites.helpers

import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames

class AttachmentTypeHelper {
    companion object {
        /**
         * Primary attachment type for attachment listing
         *
         * @param siteName: SiteNames
         * @return String: Primary attachment type
         */
        fun primaryAttachmentType(siteName: SiteNames): String {
            // MACHINERY and TRACTOR_HOUSE share "Attachments"; any site not listed gets an empty
            // string.
            return when (siteName) {
                SiteNames.MACHINERY -> "Attachments"
                SiteNames.CONTROLLER -> "Avionics"
                SiteNames.RV_UNIVERSE -> "Components"
                SiteNames.TRUCK -> "Truck Components"
                SiteNames.TRACTOR_HOUSE -> "Attachments"
                else -> ""
            }
        }

        /**
         * Secondary attachment type for attachment listing
         *
         * @param siteName: SiteNames
         * @return String: Secondary attachment type
         */
        fun secondaryAttachmentType(siteName: SiteNames): String {
            // Only CONTROLLER has a second attachment type, so callers should treat an empty
            // string as none.
            return when (siteName) {
                SiteNames.CONTROLLER -> "Components"
                else -> ""
            }
        }
    }
}
