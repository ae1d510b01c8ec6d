/*
 * Maps inventory categories between their JSON spelling and a numeric type ID. Gson reads and
 * writes the @SerializedName string, such as "Hay_Straw", not typeID, so typeID is reached only
 * from Kotlin code.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

/**
 * Enum class for DSCRMe inventory categories and their type IDs
 */
enum class DSCRMeInventoryType (val typeID: Int)
{
    /**
     * The IDs are neither sequential nor sorted in declaration order, so finding a constant from
     * an ID needs a search over values() rather than an index.
     */
    @SerializedName("Agricultural_Equipment")
    AGRICULTURAL_EQUIPMENT (464),

    @SerializedName("Aircraft")
    AIRCRAFT (13),

    @SerializedName("Construction_Equipment")
    CONSTRUCTION_EQUIPMENT (4),

    @SerializedName("Other_Items")
    OTHER_ITEMS (40000),

    @SerializedName("Trailers")
    TRAILERS (28),

    @SerializedName("Trucks")
    TRUCKS (27),

    @SerializedName("Truck_Attachments")
    TRUCK_ATTACHMENTS (35000),

    @SerializedName("Agricultural_Attachments")
    AGRICULTURAL_ATTACHMENTS (22000),

    @SerializedName("Construction_Attachments")
    CONSTRUCTION_ATTACHMENTS (81),

    @SerializedName("Aircraft_Attachments")
    AIRCRAFT_ATTACHMENTS (30000),

    @SerializedName("Recreational_Vehicles")
    RECREATIONAL_VEHICLES (150000),

    @SerializedName("Motorsports")
    MOTORSPORTS (151000),

    @SerializedName("Oilfield_Equipment")
    OILFIELD_EQUIPMENT (152000),

    @SerializedName("Power_Systems")
    POWER_SYSTEMS (153000),

    @SerializedName("Google_Categories")
    GOOGLE_CATEGORIES (154000),

    @SerializedName("Hay_Straw")
    HAY_STRAW (170000),

    @SerializedName("Livestock")
    LIVESTOCK (171000)
}
