/*
 * Lists the trade sites the API can name, each paired with a fixed integer id. Gson reads and
 * writes a constant by its SerializedName string, so JSON carries "SmartComputing" rather than
 * SMART_COMPUTING or 1. Under Gson's default enum handling, a string that matches no entry is read
 * as null.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

/**
 * value is the site's numeric id and does not follow declaration order, and ids skip numbers such
 * as 6, 9 and 11 to 13. So ordinal cannot stand in for value: VAN_LOCATOR has ordinal 27, while
 * AIRCRAFT has value 27. Each value appears only once in the list.
 */
enum class SiteNames (val value: Int) {
    @SerializedName("Unknown")UNKNOWN(0),
    @SerializedName("SmartComputing")SMART_COMPUTING(1),
    @SerializedName("ComputerPowerUser")COMPUTER_POWER_USER(2),
    @SerializedName("CyberTrend")CYBER_TREND(3),
    @SerializedName("FirstGlimpse")FIRST_GLIMPSE(4),
    @SerializedName("Processor")PROCESSOR(5),
    @SerializedName("Controller")CONTROLLER(7),
    @SerializedName("Machinery")MACHINERY(8),
    @SerializedName("Truck")TRUCK(10),
    @SerializedName("CharterHub")CHARTER_HUB(14),
    /**
     * The serialized name is "Tractorhouse" with a lower-case h. Gson matches these strings
     * exactly, so "TractorHouse" would not map to this constant.
     */
    @SerializedName("Tractorhouse")TRACTOR_HOUSE(15),
    @SerializedName("Piedmontese")PIEDMONTESE(16),
    @SerializedName("AuctionTime")AUCTION_TIME(17),
    @SerializedName("NeedAHauler") NEED_A_HAULER (18),
    @SerializedName("MarketBook")MARKET_BOOK(19),
    @SerializedName("OtherStock")OTHER_STOCK (20),
    @SerializedName("RentalYard") RENTAL_YARD (23),
    @SerializedName("NeedALender")NEED_A_LENDER(24),
    @SerializedName("UpcomingAuctions")UPCOMING_AUCTIONS(25),
    @SerializedName("FleetEvaluator")FLEET_EVALUATOR(26),
    @SerializedName("NeedADriverNow")NEED_A_DRIVER_NOW(28),
    @SerializedName("BidCaller")BID_CALLER(29),
    @SerializedName("NeedWorkToday")NEED_WORK_TODAY(30),
    @SerializedName("NeedAnInsurer")NEED_AN_INSURER(32),
    @SerializedName("TruckLocator")TRUCK_LOCATOR(33),
    @SerializedName("PlantLocator")PLANT_LOCATOR(34),
    @SerializedName("FarmMachineryLocator")FARM_MACHINERY_LOCATOR(35),
    @SerializedName("VanLocator")VAN_LOCATOR(36),
    @SerializedName("NeedTurfEquipment")NEED_TURF_EQUIPMENT(37),
    @SerializedName("FarmAndPlant")FARM_AND_PLANT(38),
    @SerializedName("CraneTrader")CRANE_TRADER(40),
    @SerializedName("RVUniverse")RV_UNIVERSE(41),
    @SerializedName("HostedSite")HOSTED_SITE(42),
    @SerializedName("TBSI")TBSI(43),
    @SerializedName("Services")SERVICES(44),
    @SerializedName("ForestryTrader")FORESTRY_TRADER(45),
    @SerializedName("MotorSportsUniverse")MOTOR_SPORTS_UNIVERSE(46),
    @SerializedName("OilFieldTrader")OIL_FIELD_TRADER(47),
    @SerializedName("PowerSystemsToday")POWER_SYSTEMS_TODAY(49),
    @SerializedName("TruckWorld")TRUCK_WORLD(50),
    @SerializedName("SpecialtyCropEq")SPECIALTY_CROP_EQ(51),
    @SerializedName("LiftsToday")LIFTS_TODAY(54),
    @SerializedName("PavingEquipment")PAVING_EQUIPMENT(60),
    /**
     * From here on, declaration order is not numeric order: 60 is declared before 56, and 27 comes
     * after both.
     */
    @SerializedName("AircraftCostCalculator")AIRCRAFT_COST_CALCULATOR(56),
    @SerializedName("Aircraft")AIRCRAFT(27),
    @SerializedName("Tallenix")TALLENIX(103),
    @SerializedName("CustomHostedSite")CUSTOM_HOSTED_SITE(105),

    /**
     * This block mixes ids above 100 with ids in the 50s, such as 59, 53, 57, 52 and 55, which
     * fill gaps left in the list above.
     */
    @SerializedName("CercoCamion")CERCO_CAMION(110),
    @SerializedName("CamionSuperMarket")CAMION_SUPER_MARKET (59),
    @SerializedName("AComeAgricoltura")ACOME_AGRICOLTURA (112),
    @SerializedName("AgriBusiness")AGRI_BUSINESS(53),
    @SerializedName("CanterissimoCarrellistica")CANTERISSIMO_CARRELLISTICA(114),
    @SerializedName("CVDealer") CVDEALER (115),
    @SerializedName("MaquinariaOP")MAQUINARIA_OP(57),
    @SerializedName("MomaAgri")MOMA_AGRI(52),
    @SerializedName("TodoVI")TODO_VI(118),
    @SerializedName("TPBusiness")TP_BUSINESS(119),
    @SerializedName("Transporter")TRANSPORTER(120),
    @SerializedName("Trasporto")TRASPORTO(121),
    @SerializedName("TrattoriSuperMarket")TRATTORI_SUPER_MARKET(55),


    @SerializedName("TrucksBusiness")TRUCKS_BUSINESS(123),
    @SerializedName("HiBid") HI_BID (124),
    @SerializedName("EquipmentFacts")EQUIPMENT_FACTS(125),
    /**
     * CAFE_TECUMSEH carries 997, the highest value in the enum and far above the next highest,
     * 125.
     */
    @SerializedName("CafeTecumseh")CAFE_TECUMSEH(997);
}
