package com.tallenix.tradesites.helpers

class BaseCategoryHelper {

    /**
     * value holds the numeric base category ID that callers pass to isAttachment as a plain Int.
     */
    enum class BaseCategory(val value: Int) {
        Machinery(4),
        FarmEquipment(464),
        Trucks(27),
        Trailers(28),
        TrucksAndTrailers(26),
        Aircraft(13),
        MachineryAttachment(81),
        FarmEquipmentAttachment(22000),
        TruckTrailerAttachment(35000),
        AircraftPartsComponentsAvionics(30000),
    }


    companion object {

        /**
         * Returns whether a given baseCategory is an attachment
         *
         * @param baseCategory int base category id
         * @return Boolean is given base category an attachment
         */
        fun isAttachment(baseCategory: Int) : Boolean {
            // Only these four IDs count as attachments; a new attachment category must be added
            // here as well as to the enum.
            return baseCategory == BaseCategory.MachineryAttachment.value ||
                    baseCategory == BaseCategory.FarmEquipmentAttachment.value ||
                     baseCategory == BaseCategory.TruckTrailerAttachment.value ||
                    baseCategory == BaseCategory.AircraftPartsComponentsAvionics.value
        }
    }

}
