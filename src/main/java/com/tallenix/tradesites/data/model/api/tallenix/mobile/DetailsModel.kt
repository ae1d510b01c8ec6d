/*
 * Holds one listing's detail record as read from JSON by Gson, with each property bound to its
 * wire key through @SerializedName. Every property has a default, so the class has a no-argument
 * constructor, and a key missing from the JSON leaves the default in place. Nested content arrives
 * as lists of GroupSpecModel, ListWidgetItem, PriceGroup and Badge, plus two Location objects. The
 * class only stores values: prices, dates and distances are kept as received, and no field is
 * computed from another.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements java.io.Serializable so it can go through Java serialization, and is open, so it may
 * be subclassed.
 */
open class DetailsModel : Serializable {
    @SerializedName("DealerCRMID")
    var dealerCRMID: Long = 0

    @SerializedName("AccountCRMID")
    var accountCRMID: Long? = null

    @SerializedName("ListingCountryID")
    var listingCountryID: Int? = null

    @SerializedName("IsBuyersPremium")
    var isBuyersPremium:Boolean = false

    @SerializedName("CategoryID")
    var categoryID: Long = 0

    @SerializedName("CategoryName")
    var categoryName: String = ""

    @SerializedName("Quantity")
    var quantity: Int? = null

    @SerializedName("DealerLocation")
    var dealerLocation: Location? = null

    /**
     * The percent, fixed price and cap are stored apart from isBuyersPremium, and no premium
     * amount is calculated in this class.
     */
    @SerializedName("BuyersPremiumPercent")
    var buyersPremiumPercent: Double? = null

    @SerializedName("BuyersPremiumFixedPrice")
    var buyersPremiumFixedPrice: Double? = null

    @SerializedName("BuyersPremiumCap")
    var buyersPremiumCap: Double? = null

    /**
     * The sale, rent, lease and auction flags are nullable, so null means the server sent no
     * value, as distinct from an explicit false.
     */
    @SerializedName("IsForSale")
    var isForSale: Boolean? = null

    @SerializedName("IsForRent")
    var isForRent: Boolean? = null

    @SerializedName("IsForLease")
    var isForLease: Boolean? = null

    @SerializedName("ShowDealerLocation")
    var showDealerLocation: Boolean = false

    @SerializedName("IsForAuction")
    var isForAuction: Boolean? = null

    @SerializedName("BaseCategoryID")
    var baseCategoryID: Int? = null

    @SerializedName("ListingID")
    var listingID: Long = 0

    @SerializedName("RetailContactCRMID")
    var retailContactCRMID: Long = 0

    @SerializedName("DisplayGroup")
    var displayGroup: String = ""

    /**
     * This date, auctionEndDate and soldDate stay as raw nullable strings, and nothing here parses
     * them.
     */
    @SerializedName("GoesToAuctionDate")
    var goesToAuctionDate: String? = null

    @SerializedName("Manufacturer")
    var manufacturer: String = ""

    @SerializedName("Model")
    var model: String = ""

    @SerializedName("Year")
    var year: String = ""

    @SerializedName("ShowWholeSale")
    var showWholeSale: Boolean = false

    /**
     * Prices arrive as strings, and currencyCode is a separate field; nothing here parses or
     * combines them.
     */
    @SerializedName("RetailPriceString")
    var retailPriceString: String = ""

    @SerializedName("CurrencyCode")
    var currencyCode: String = ""

    @SerializedName("SerialNumber")
    var serialNumber: String = ""

    @SerializedName("StockNumber")
    var stockNumber: String = ""

    @SerializedName("IsAuctionResult")
    var isAuctionResult: Boolean? = null

    @SerializedName("IsOnWatchList")
    var isOnWatchList: Boolean = false

    @SerializedName("Dealer")
    var dealer: String = ""

    /**
     * Unlike the other nullable ids, this one starts at 0 rather than null, so a missing key reads
     * as 0 and only an explicit JSON null yields null.
     */
    @SerializedName("DealerGroupID")
    var dealerGroupID: Int? = 0

    @SerializedName("RetailPhoneNumber")
    var retailPhoneNumber: String = ""

    @SerializedName("MachineLocation")
    var machineLocation: Location? = null

    /**
     * The coordinates and distanceValue default to 0.0, so a missing value cannot be told apart
     * from a real zero.
     */
    @SerializedName("FromLatitude")
    var fromLatitude: Double = 0.0

    @SerializedName("FromLongitude")
    var fromLongitude: Double = 0.0

    @SerializedName("DistanceValue")
    var distanceValue: Double = 0.0

    @SerializedName("CallStatPhoneNumber")
    var callStatPhoneNumber: String = ""

    @SerializedName("ListingAddress1")
    var listingAddress1: String = ""

    @SerializedName("ListingCity")
    var listingCity: String = ""

    @SerializedName("WholeSalePriceString")
    var wholeSalePriceString: String = ""

    @SerializedName("ListingFullState")
    var listingFullState: String = ""

    @SerializedName("ListingLocation")
    var listingLocation: String = ""

    @SerializedName("ListingPostalCode")
    var listingPostalCode: String = ""

    @SerializedName("ListingCountry")
    var listingCountry: String = ""

    @SerializedName("IsAttachment")
    var isAttachment: Boolean = false

    @SerializedName("IsCertifiedPreOwn")
    var isCertifiedPreOwn: Boolean = false

    @SerializedName("Description")
    var description: String = ""

    @SerializedName("AuctionEndDate")
    var auctionEndDate: String? = null

    @SerializedName("ShowCheckAvailability")
    var showCheckAvailability: Boolean = false

    /**
     * Specs have two levels: each GroupSpecModel names a group and carries its own list of
     * WebListingSpec entries.
     */
    @SerializedName("Specs")
    var specs: List<GroupSpecModel> = emptyList()

    /**
     * Media are referenced by Long ids, and pictureCount and videoCount are separate nullable
     * fields that are not derived from the sizes of these lists.
     */
    @SerializedName("PictureList")
    var pictureList: List<Long> = emptyList()

    @SerializedName("VideoList")
    var videoList: List<Long> = emptyList()

    @SerializedName("PictureCount")
    var pictureCount: Int? = null

    @SerializedName("VideoCount")
    var videoCount: Int? = null

    @SerializedName("Widgets")
    var widgets: List<ListWidgetItem> = emptyList()

    @SerializedName("Distance")
    var distance: String = ""

    @SerializedName("DistanceFrom")
    var distanceFrom: String = ""

    @SerializedName("SoldDate")
    var soldDate: String? = null

    @SerializedName("WhatsAppURL")
    var whatsAppURL: String = ""

    @SerializedName("ShowVideoChat")
    var showVideoChat: Boolean = false

    @SerializedName("FBMessengerURL")
    var fbMessengerURL: String = ""

    @SerializedName("ShowSAM")
    var showSAM: Boolean = false

    @SerializedName("WebsiteURL")
    var websiteURL: String = ""

    @SerializedName("BuyNowURL")
    var buyNowURL: String = ""

    @SerializedName("RentalUrlLink")
    var rentalUrlLink: String = ""

    @SerializedName("LeaseUrlLink")
    var leaseUrlLink: String = ""

    @SerializedName("MSRPPriceString")
    var msrpPriceString: String = ""

    @SerializedName("PriceGroups")
    var priceGroups: List<PriceGroup> = emptyList()

    @SerializedName("Badges")
    var badges: List<Badge> = emptyList()
}
