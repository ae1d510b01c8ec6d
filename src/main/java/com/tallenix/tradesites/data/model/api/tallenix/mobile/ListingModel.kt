/*
 * Holds one listing as Gson parses it from JSON, with each property bound to its JSON key through
 * @SerializedName. Every property has an initializer, so the class gets a no-argument constructor,
 * and Gson leaves a property at its default when its key is missing. Gson fills the nested
 * WebListingSpec, ListWidgetItem, PriceGroup and Badge lists the same way. Serializable lets an
 * instance go through Java serialization, provided the nested types are serializable too.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class ListingModel : Serializable {
    @SerializedName("ListingID")
    var listingID: Long = 0

    @SerializedName("CategoryName")
    var categoryName: String = ""

    @SerializedName("Manufacturer")
    var manufacturer: String = ""

    @SerializedName("Model")
    var model: String = ""

    @SerializedName("Year")
    var year: String = ""

    /**
     * Prices arrive as strings and are kept as received, so they must be parsed before any
     * arithmetic on them.
     */
    @SerializedName("RetailPriceString")
    var retailPriceString: String = ""

    @SerializedName("MSRPPriceString")
    var msrpPriceString: String = ""

    @SerializedName("WholeSalePriceString")
    var wholeSalePriceString: String = ""

    @SerializedName("CurrencyCode")
    var currencyCode: String = ""

    @SerializedName("DisplayGroup")
    var displayGroup: String = ""

    @SerializedName("SerialNumber")
    var serialNumber: String = ""

    @SerializedName("StockNumber")
    var stockNumber: String = ""

    @SerializedName("Dealer")
    var dealer: String = ""

    /**
     * Nullable but defaulting to 0: a missing key leaves 0, while an explicit JSON null sets null,
     * so readers must handle both.
     */
    @SerializedName("DealerGroupID")
    var dealerGroupID: Int? = 0

    @SerializedName("ShowDealerLocation")
    var showDealerLocation: Boolean = false

    @SerializedName("RetailPhoneNumber")
    var retailPhoneNumber: String = ""

    @SerializedName("CallStatPhoneNumber")
    var callStatPhoneNumber: String = ""

    @SerializedName("ListingAddress1")
    var listingAddress1: String = ""

    @SerializedName("ListingCity")
    var listingCity: String = ""

    @SerializedName("ListingFullState")
    var listingFullState: String = ""

    @SerializedName("ListingLocation")
    var listingLocation: String = ""

    @SerializedName("ListingPostalCode")
    var listingPostalCode: String = ""

    @SerializedName("ListingCountry")
    var listingCountry: String = ""

    @SerializedName("Description")
    var description: String = ""

    /**
     * Lists start as an immutable empty list, so a listing without the key still iterates as
     * empty; when the key is present, Gson replaces the reference.
     */
    @SerializedName("Specs")
    var specs: List<WebListingSpec> = emptyList()

    @SerializedName("PictureList")
    var pictureList: List<Long> = emptyList()

    @SerializedName("VideoList")
    var videoList: List<Long> = emptyList()

    @SerializedName("Widgets")
    var widgets: List<ListWidgetItem> = emptyList()

    @SerializedName("ShowCheckAvailability")
    var showCheckAvailability: Boolean = false

    @SerializedName("Distance")
    var distance: String = ""

    @SerializedName("DistanceFrom")
    var distanceFrom: String = ""

    /**
     * Numeric counterpart to the Distance strings; when the key is absent it stays 0.0, which
     * looks the same as a real zero.
     */
    @SerializedName("DistanceValue")
    var distanceValue: Double = 0.0

    @SerializedName("CategoryID")
    var categoryID: Int = 0

    @SerializedName("FromLatitude")
    var fromLatitude: Double = 0.0

    @SerializedName("FromLongitude")
    var fromLongitude: Double = 0.0

    @SerializedName("WhatsAppURL")
    var whatsAppURL: String = ""

    @SerializedName("FBMessengerURL")
    var fbMessengerURL: String = ""

    @SerializedName("WebsiteURL")
    var websiteURL: String = ""

    @SerializedName("IsCertifiedPreOwn")
    var isCertifiedPreOwn: Boolean = false

    @SerializedName("IsOnWatchList")
    var isOnWatchList: Boolean = false

    @SerializedName("IsAttachment")
    var isAttachment: Boolean = false

    @SerializedName("IsBuyersPremium")
    var isBuyersPremium: Boolean = false

    /**
     * Defaulting to null rather than 0 keeps an absent premium apart from a zero one; nothing here
     * ties these values to isBuyersPremium.
     */
    @SerializedName("BuyersPremiumFixedPrice")
    var buyersPremiumFixedPrice: Double? = null

    @SerializedName("BuyersPremiumPercent")
    var buyersPremiumPercent: Double? = null

    @SerializedName("BuyersPremiumCap")
    var buyersPremiumCap: Double? = null

    @SerializedName("PriceGroups")
    var priceGroups: List<PriceGroup> = emptyList()

    /**
     * This and the nullable Booleans below have three states, with null meaning the key was
     * omitted, unlike the non-null Booleans above, which fall back to false.
     */
    @SerializedName("IsForSale")
    var isForSale: Boolean? = null

    @SerializedName("IsForRent")
    var isForRent: Boolean? = null

    @SerializedName("IsForLease")
    var isForLease: Boolean? = null

    @SerializedName("RentalUrlLink")
    var rentalUrlLink: String = ""

    @SerializedName("LeaseUrlLink")
    var leaseUrlLink: String = ""

    @SerializedName("IsForAuction")
    var isForAuction: Boolean? = null

    @SerializedName("AuctionEndDate")
    var auctionEndDate: String? = null

    @SerializedName("GoesToAuctionDate")
    var goesToAuctionDate: String? = null

    @SerializedName("SoldDate")
    var soldDate: String? = null

    @SerializedName("IsAuctionResult")
    var isAuctionResult: Boolean? = null

    @SerializedName("ShowWholeSale")
    var showWholeSale: Boolean? = null

    @SerializedName("Badges")
    var badges: List<Badge> = emptyList()

    @SerializedName("AccountCRMID")
    var accountCRMID: Long? = null

    @SerializedName("PictureCount")
    var pictureCount: Int? = null

    @SerializedName("VideoCount")
    var videoCount: Int? = null

    @SerializedName("ListingCountryID")
    var listingCountryID: Int? = null

    @SerializedName("Quantity")
    var quantity: Int? = null

    @SerializedName("BaseCategoryID")
    var baseCategoryID: Int? = null

    @SerializedName("LocationID")
    var locationID: Long? = null

    @SerializedName("RetailContactCRMID")
    var retailContactCRMID: Long? = null

    @SerializedName("DealerCRMID")
    var dealerCRMID: Long = 0

    @SerializedName("ShowVideoChat")
    var showVideoChat: Boolean = false
}
