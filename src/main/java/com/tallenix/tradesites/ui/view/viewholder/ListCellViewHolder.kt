/*
 * Fills one reused RecyclerView row from a ListingModel and hands its taps to callbacks supplied
 * by the owner. bind stores the listing and writes the title, seller, distance and media counts.
 * It then loads the widget URLs and runs the section setters in a fixed order, ending with the
 * buttons and the buyer's premium block. Click handlers read the stored listing and URL fields
 * when tapped, so they act on the listing bound last. Most setters set visibility on both
 * branches, because a recycled row still carries the state of the listing it showed before.
 * Analytics go through the FirebaseEventHelper passed in, while navigation, contact and watch-list
 * actions go to the listener interfaces.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.extensions.ImageUrl
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.Badge
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListWidgetItem
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.ui.listings.specs.SpecAdapter
import com.tallenix.tradesites.ui.view.ContactUsListener
import com.tallenix.tradesites.ui.view.PriceGroupAdapter
import com.tallenix.tradesites.ui.view.RecyclerViewItemListener
import com.tallenix.tradesites.ui.view.WarrantyBadgeListener
import com.tallenix.tradesites.ui.view.WatchListButtonClickListener
import com.squareup.picasso.Picasso
import java.util.Hashtable

/**
 * Holds one row view and the callbacks it reports to; the caller creates it with the row layout
 * and calls bind for every position it shows. The lint suppression covers text built with string
 * templates, such as the title and the distance.
 */
@SuppressLint("SetTextI18n")
class ListCellViewHolder(
    itemView: View,
    private val contactUsListener: ContactUsListener,
    private val itemClickListener: RecyclerViewItemListener,
    private val watchListClickListener: WatchListButtonClickListener,
    private val rentalLeaseListener: (url: String) -> Unit,
    private val openBuyersPremium: (listingId: Long) -> Unit,
    private val firebaseEventHelper: FirebaseEventHelper,
    private val environment: EnvironmentProvider.Environment,
    private val warrantyBadgeListener: WarrantyBadgeListener
) : RecyclerView.ViewHolder(itemView) {
    
    /**
     * Both nested lists of this row, the spec grid and the price group list, register this one
     * pool, so their recycled item views go to the same place.
     */
    private val viewPool = RecyclerView.RecycledViewPool()
    
    /**
     * Set at the start of every bind and read by the setters and click handlers; reading it before
     * the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var listing: ListingModel
    
    /**
     * Must be called for every position, since each setter overwrites what the previous listing
     * left in the row. The listing is stored first so the setters can read it, and the widget URLs
     * are filled before setButtons checks them.
     */
    fun bind(listing: ListingModel) {
        // Save the listing for button clicks
        this.listing = listing

        val specList = getSpecList(listing)

        // Two columns, so the at most four specs from getSpecList fill at most two rows. A new
        // layout manager and adapter are attached on every bind.
        val viewManager = GridLayoutManager(itemView.findViewById<RecyclerView>(R.id.nested_recycler_view).context, 2)

        // Set item click listener
        itemView.setOnClickListener {
            itemClickListener.onItemSelected(listing.listingID, listing.displayGroup)
        }

        with(itemView.findViewById<RecyclerView>(R.id.nested_recycler_view)) {
            layoutManager = viewManager
            adapter = SpecAdapter(specList)
            setRecycledViewPool(viewPool)
        }

        // Joined by single spaces in year, manufacturer, model order; there is no separator logic,
        // so an empty part leaves a double space.
        itemView.findViewById<TextView>(R.id.text_listing_model).text = "${listing.year} ${listing.manufacturer} ${listing.model}"
        setDisplayGroup(listing.displayGroup)

        val sellerName = listing.dealer

        // An empty dealer keeps the seller views in the layout but paints label and value white;
        // the value text is only written when a dealer exists.
        if (sellerName.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.seller_field).setTextColor(
                Color.parseColor(
                    "#FFFFFF"
                )
            )
            itemView.findViewById<TextView>(R.id.seller_value).setTextColor(
                Color.parseColor(
                    "#FFFFFF"
                )
            )
        } else {
            itemView.findViewById<TextView>(R.id.seller_field).setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_grey))
            itemView.findViewById<TextView>(R.id.seller_value).setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_grey))
            itemView.findViewById<TextView>(R.id.seller_value).text = sellerName
        }

        val distanceFrom = listing.distanceFrom

        // Same handling as the seller: white when missing, dark grey with text otherwise. A
        // distanceFrom of 12 reads as 12 miles.
        if (distanceFrom.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.distance_field).setTextColor(
                Color.parseColor(
                    "#FFFFFF"
                )
            )
            itemView.findViewById<TextView>(R.id.distance_value).setTextColor(
                Color.parseColor(
                    "#FFFFFF"
                )
            )
        } else {
            itemView.findViewById<TextView>(R.id.distance_field).setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_grey))
            itemView.findViewById<TextView>(R.id.distance_value).setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_grey))
            itemView.findViewById<TextView>(R.id.distance_value).text = "${listing.distanceFrom} miles"
        }

        // The shared row disappears only when both seller and distance are missing; with one
        // present it stays visible and the missing half stays white.
        if (listing.dealer.isNullOrEmpty() && listing.distanceFrom.isNullOrEmpty()) {
            itemView.findViewById<LinearLayout>(R.id.layout_distance_seller).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(R.id.layout_distance_seller).visibility = View.VISIBLE
        }

        // Counts are shown as plain numbers, 0 included.
        itemView.findViewById<TextView>(R.id.text_images_count).text = listing.pictureCount.toString()
        itemView.findViewById<TextView>(R.id.text_video_count).text = listing.videoCount.toString()

        // This must run before setButtons, which reads these URLs to decide which widget
        // buttons to show.
        initWidgetURLs(listing.widgets)
        // Must follow initWidgetURLs, which clears websiteUrl; in the other order the website URL
        // would be wiped right after being set.
        initWebsiteURL(listing.websiteURL)

        // Each of these reads the stored listing. The badge loaders set the warranty and CPO
        // images, while setButtons later sets the visibility of the badge layouts and the warranty
        // button's click handler.
        setPrices()
        setRentalLease()
        setPriceGroups()
        addCertifiedPhoto()
        addWarrantyBadgePhoto()
        addCPOBadgePhoto()
        setButtons()
        setBuyersPremium()

    }

    private fun addCertifiedPhoto() {
        // The URL comes from the listing's ImageUrl extension for the current environment; a null
        // or empty result shows the missing photo.
        var url = listing.ImageUrl(environment)
        setImageWithPicasso(url)
    }

    /**
     * Two paths end at the missing photo with CENTER_INSIDE: a null or empty URL, and a failed
     * load. A failed load first shows the Picasso error drawable, then onError replaces it. Loads
     * use LOW priority with fit plus centerCrop, so the bitmap is sized to the ImageView's
     * measured bounds.
     */
    private fun setImageWithPicasso(url: String?) {
        if (!url.isNullOrEmpty()) {
            val builder = Picasso.get().load(url).fit().centerCrop()
                .priority(Picasso.Priority.LOW)
                .error(R.drawable.ic_launcher_background)

            builder.into(itemView.findViewById<ImageView>(R.id.image_main_photo), object : com.squareup.picasso.Callback {
                override fun onSuccess() {}
                override fun onError(e: java.lang.Exception) {
                    itemView.findViewById<ImageView>(R.id.image_main_photo).setImageResource(R.drawable.missing_photo)
                    itemView.findViewById<ImageView>(R.id.image_main_photo).scaleType = ImageView.ScaleType.CENTER_INSIDE

                }
            })
        } else {
            itemView.findViewById<ImageView>(R.id.image_main_photo).setImageResource(R.drawable.missing_photo)
            itemView.findViewById<ImageView>(R.id.image_main_photo).scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    /**
     * Maps only the isAttachment flag to the analytics type; the enum entries are used as
     * declared.
     */
    private fun listingType(listing: ListingModel): FirebaseEventHelper.ListingType {
        return when (listing.isAttachment) {
            true -> FirebaseEventHelper.ListingType.Attacment
            false -> FirebaseEventHelper.ListingType.Listing
        }
    }

    /**
     * Scans every badge and keeps the last one whose type is exactly Warranty, so with duplicates
     * the later badge wins. With no such badge the button image is not touched here; setButtons
     * decides whether its layout shows.
     */
    private fun addWarrantyBadgePhoto() {

        var warrantyBadge: Badge? = null

        for (badge in listing.badges!!) {
            if (badge.badgeType == "Warranty") {
                warrantyBadge = badge
            }
        }

        if (warrantyBadge != null) {
            val url = warrantyBadge.imageUrl

            // Same two fallbacks as the main photo: an empty URL or a failed load both show the
            // missing photo centred inside the button.
            if (!url.isNullOrEmpty()) {
                val builder = Picasso.get().load(url).fit().centerCrop()
                    .priority(Picasso.Priority.LOW)
                    .error(R.drawable.ic_launcher_background)

                builder.into(itemView.findViewById<ImageButton>(R.id.button_warranty_badge), object : com.squareup.picasso.Callback {
                    override fun onSuccess() {}
                    override fun onError(e: java.lang.Exception) {
                        itemView.findViewById<ImageButton>(R.id.button_warranty_badge).setImageResource(R.drawable.missing_photo)
                        itemView.findViewById<ImageButton>(R.id.button_warranty_badge).scaleType = ImageView.ScaleType.CENTER_INSIDE

                    }
                })
            } else {
                itemView.findViewById<ImageButton>(R.id.button_warranty_badge).setImageResource(R.drawable.missing_photo)
                itemView.findViewById<ImageButton>(R.id.button_warranty_badge).scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
        }

    }

    /**
     * Same scan as the warranty badge but for the exact type CPO, writing to the cpo_badge image;
     * the last matching badge wins.
     */
    private fun addCPOBadgePhoto() {

        var cpoBadge: Badge? = null

        for (badge in listing.badges!!) {
            if (badge.badgeType == "CPO") {
                cpoBadge = badge
            }
        }

        if (cpoBadge != null) {
            val url = cpoBadge.imageUrl

            if (!url.isNullOrEmpty()) {
                val builder = Picasso.get().load(url).fit().centerCrop()
                    .priority(Picasso.Priority.LOW)
                    .error(R.drawable.ic_launcher_background)

                builder.into(itemView.findViewById<ImageView>(R.id.cpo_badge), object : com.squareup.picasso.Callback {
                    override fun onSuccess() {}
                    override fun onError(e: java.lang.Exception) {
                        itemView.findViewById<ImageView>(R.id.cpo_badge).setImageResource(R.drawable.missing_photo)
                        itemView.findViewById<ImageView>(R.id.cpo_badge).scaleType = ImageView.ScaleType.CENTER_INSIDE

                    }
                })

            } else {
                itemView.findViewById<ImageView>(R.id.cpo_badge).setImageResource(R.drawable.missing_photo)
                itemView.findViewById<ImageView>(R.id.cpo_badge).scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
        }

    }

    /**
     * Listeners are set again on every bind and read the listing and URL fields when tapped, so a
     * recycled row acts on the listing bound last. Visibility rules for each button follow the
     * listeners.
     */
    private fun setButtons() {

        itemView.findViewById<RelativeLayout>(R.id.button_call).setOnClickListener {

            firebaseEventHelper.log(FirebaseEventHelper.EventType.Call, listingType(listing))

            // Passes the raw number and the formatted one; formattedNumber returns its input
            // unchanged when it matches none of the three shapes it handles.
            contactUsListener.makePhoneCall(listing.listingID, listing.retailPhoneNumber, formattedNumber(listing.retailPhoneNumber))

        }

        itemView.findViewById<RelativeLayout>(R.id.button_availability).setOnClickListener {

            firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType(listing))

            contactUsListener.checkAvailability(listing)

        }

        itemView.findViewById<RelativeLayout>(R.id.button_video_chat).setOnClickListener {

            // Logs the Email event type, the same as the availability button.
            firebaseEventHelper.log(FirebaseEventHelper.EventType.Email, listingType(listing))

            contactUsListener.videoChat(listing)
        }

        itemView.findViewById<TextView>(R.id.button_finance).setOnClickListener {

            // Widget buttons log their title as the event name; the operating costs button below
            // logs nothing. The URL fields are read at tap time, not at bind time.
            firebaseEventHelper.logWidgetClickEvent("Finance", FirebaseEventHelper.WidgetViewType.List)

            contactUsListener.navigateToURL(finance)

        }

        itemView.findViewById<TextView>(R.id.button_insurance).setOnClickListener {

            firebaseEventHelper.logWidgetClickEvent("Insurance", FirebaseEventHelper.WidgetViewType.List)

            contactUsListener.navigateToURL(insurace)

        }

        itemView.findViewById<TextView>(R.id.button_shipping).setOnClickListener {

            firebaseEventHelper.logWidgetClickEvent("Shipping", FirebaseEventHelper.WidgetViewType.List)

            contactUsListener.navigateToURL(shipping)

        }

        itemView.findViewById<TextView>(R.id.button_operating_costs).setOnClickListener {

            contactUsListener.navigateToURL(operatingCosts)

        }

        itemView.findViewById<ImageButton>(R.id.button_warranty_badge).setOnClickListener {

            warrantyBadgeListener.checkWarranty(listing)

        }

        // For the CONTROLLER site, shipping is always hidden and operating costs show only with a
        // URL; on any other site it is the reverse. Example: a non-CONTROLLER listing with both
        // Shipping and Operating Costs widgets shows only shipping.
        if (itemClickListener.siteName == SiteNames.CONTROLLER) {
            itemView.findViewById<TextView>(R.id.button_shipping).visibility = View.GONE
            if (operatingCosts.isEmpty()) {
                itemView.findViewById<TextView>(R.id.button_operating_costs).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.button_operating_costs).visibility = View.VISIBLE
            }
        } else {
            itemView.findViewById<TextView>(R.id.button_operating_costs).visibility = View.GONE
            if (shipping.isEmpty()) {
                itemView.findViewById<TextView>(R.id.button_shipping).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.button_shipping).visibility = View.VISIBLE
            }
        }

        // Finance and insurance follow the same rule on every site: shown only when their URL is
        // not empty.
        if (finance.isEmpty()) {
            itemView.findViewById<TextView>(R.id.button_finance).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.button_finance).visibility = View.VISIBLE
        }

        if (insurace.isEmpty()) {
            itemView.findViewById<TextView>(R.id.button_insurance).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.button_insurance).visibility = View.VISIBLE
        }

        if (listing.showCheckAvailability) {
            itemView.findViewById<RelativeLayout>(R.id.button_availability).visibility = View.VISIBLE
        } else {
            itemView.findViewById<RelativeLayout>(R.id.button_availability).visibility = View.GONE
        }

        // Each badge type shows its own layout with the badge text. A warranty badge also pads the
        // CPO layout by 50 px so the two do not overlap. Both start hidden, as the row is reused.
        itemView.findViewById<RelativeLayout>(R.id.warranty_badge_layout).visibility = View.GONE
        itemView.findViewById<RelativeLayout>(R.id.cpo_badge_layout).visibility = View.GONE
        itemView.findViewById<RelativeLayout>(R.id.cpo_badge_layout).setPadding(0,0,0,0)
        // Each badge is checked against both types, so one list can show both layouts; a second
        // badge of the same type overwrites the text.
        if (listing.badges.isNotEmpty()) {
            for (badge in listing.badges) {
                if (badge.badgeType == "Warranty") {
                    itemView.findViewById<RelativeLayout>(R.id.warranty_badge_layout).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.warranty_text_view).text = badge.badgeText
                    itemView.findViewById<RelativeLayout>(R.id.cpo_badge_layout).setPadding(50,0,0,0)
                }
                if (badge.badgeType == "CPO") {
                    itemView.findViewById<RelativeLayout>(R.id.cpo_badge_layout).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.cpo_text_view).text = badge.badgeText
                }
            }
        }

        if (listing.showVideoChat) {
            itemView.findViewById<RelativeLayout>(R.id.button_video_chat).visibility = View.VISIBLE
        } else {
            itemView.findViewById<RelativeLayout>(R.id.button_video_chat).visibility = View.GONE
        }

        // setBadgeButtons sets the warranty badge listener again with the same action, replacing
        // the one set above.
        setWatchListButton()
        setContactButtons()
        setBadgeButtons()

    }

    /**
     * The click chooses add or remove from isOnWatchList at tap time and passes adapterPosition,
     * also read then, which is RecyclerView.NO_POSITION if the row no longer has a position.
     * Nothing here flips isOnWatchList or the label; they change when the row is bound again.
     */
    private fun setWatchListButton() {

        // The safe call skips the listener when the layout has no button_watchlist view, since
        // findViewById then returns null.
        itemView.findViewById<RelativeLayout>(R.id.button_watchlist)?.setOnClickListener {
            it.isSelected = true

            if (listing.isOnWatchList) {
                watchListClickListener.removeFromWatchList(listing.listingID, adapterPosition)
            } else {
                watchListClickListener.addToWatchList(listing.listingID, adapterPosition)
            }
        }

        // An item already on the watch list shows the unsave icon and label, otherwise the save
        // ones; the icon is deselected in both cases.
        if (listing.isOnWatchList) {
            itemView.findViewById<ImageView>(R.id.image_watchlist).setImageResource(R.drawable.watchlist_unsave)
            itemView.findViewById<ImageView>(R.id.image_watchlist).isSelected = false
            itemView.findViewById<TextView>(R.id.text_save).text = "Unsave"
        } else {
            itemView.findViewById<ImageView>(R.id.image_watchlist).setImageResource(R.drawable.watchlist_save)
            itemView.findViewById<ImageView>(R.id.image_watchlist).isSelected = false
            itemView.findViewById<TextView>(R.id.text_save).text = "Save"
        }
    }

    private fun setBadgeButtons() {

        itemView.findViewById<ImageButton>(R.id.button_warranty_badge).setOnClickListener {
            warrantyBadgeListener.checkWarranty(listing)
        }
    }

    /**
     * All four buttons make the same contactUsClicked call with the listing and differ only in
     * visibility. All are shown first, then hidden by the number of contact options: two or more
     * leave only Contact Us, exactly one leaves only its matching button, and none hides all four.
     * Example: a text number plus a WhatsApp URL gives two options, so only Contact Us shows.
     */
    private fun setContactButtons() {

        itemView.findViewById<RelativeLayout>(R.id.button_contact_us).setOnClickListener {
            contactUsListener.contactUsClicked(listing)
        }

        itemView.findViewById<RelativeLayout>(R.id.button_text_Seller).setOnClickListener {
            contactUsListener.contactUsClicked(listing)
        }

        itemView.findViewById<RelativeLayout>(R.id.button_fb_messenger).setOnClickListener {
            contactUsListener.contactUsClicked(listing)
        }

        itemView.findViewById<RelativeLayout>(R.id.button_whats_app).setOnClickListener {
            contactUsListener.contactUsClicked(listing)
        }

        itemView.findViewById<RelativeLayout>(R.id.button_contact_us).visibility = View.VISIBLE
        itemView.findViewById<RelativeLayout>(R.id.button_text_Seller).visibility = View.VISIBLE
        itemView.findViewById<RelativeLayout>(R.id.button_fb_messenger).visibility = View.VISIBLE
        itemView.findViewById<RelativeLayout>(R.id.button_whats_app).visibility = View.VISIBLE

        val contactOptions = getContactOptions(listing)

        when {
            contactOptions.size >= 2 -> {
                itemView.findViewById<RelativeLayout>(R.id.button_text_Seller).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.button_fb_messenger).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.button_whats_app).visibility = View.GONE
            }

            contactOptions.size == 1 -> {

                itemView.findViewById<RelativeLayout>(R.id.button_contact_us).visibility = View.GONE

                // With exactly one entry the Hashtable's key order does not matter.
                val option = contactOptions.keys.toTypedArray()[0]

                // getContactOptions only ever uses the keys Text, Messenger and WhatsApp, so one
                // branch always matches.
                when (option) {
                    "Text" -> {
                        itemView.findViewById<RelativeLayout>(R.id.button_fb_messenger).visibility = View.GONE
                        itemView.findViewById<RelativeLayout>(R.id.button_whats_app).visibility = View.GONE
                    }
                    "Messenger" -> {
                        itemView.findViewById<RelativeLayout>(R.id.button_text_Seller).visibility = View.GONE
                        itemView.findViewById<RelativeLayout>(R.id.button_whats_app).visibility = View.GONE
                    }
                    "WhatsApp" -> {
                        itemView.findViewById<RelativeLayout>(R.id.button_text_Seller).visibility = View.GONE
                        itemView.findViewById<RelativeLayout>(R.id.button_fb_messenger).visibility = View.GONE
                    }
                }

            }

            else -> {
                itemView.findViewById<RelativeLayout>(R.id.button_contact_us).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.button_text_Seller).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.button_fb_messenger).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.button_whats_app).visibility = View.GONE
            }
        }

    }

    /**
     * Maps the code to a label, an optional icon, and one color used for both the label and the
     * enclosing layout. AT and BC add a left icon with 15 px padding and centre the text. Premium
     * and CurrentSiteFeatured clear the icon and set 20 px top and bottom padding, and General
     * only clears the icon. Any other value, including null, matches no branch and leaves the
     * label as the previous bind set it.
     */
    private fun setDisplayGroup(displayGroup: String?) {
        when (displayGroup) {
            "AT" -> {
                itemView.findViewById<TextView>(R.id.text_display_group_label).text = "ONLINE AUCTION"

                itemView.findViewById<TextView>(R.id.text_display_group_label).setCompoundDrawablesWithIntrinsicBounds(R.drawable.at_icon, 0, 0, 0)
                itemView.findViewById<TextView>(R.id.text_display_group_label).compoundDrawablePadding = 15
                itemView.findViewById<TextView>(R.id.text_display_group_label).gravity = Gravity.CENTER

                itemView.findViewById<TextView>(R.id.text_display_group_label).setBackgroundColor(Color.parseColor("#B12C1B"))
                itemView.findViewById<TextView>(R.id.text_display_group_label).setTextColor(Color.parseColor("#FFFFFF"))

                itemView.findViewById<ConstraintLayout>(R.id.layout_display_group).setBackgroundColor(Color.parseColor("#B12C1B"))

            }
            "BC" -> {
                itemView.findViewById<TextView>(R.id.text_display_group_label).text = "ON-SITE AUCTION"

                itemView.findViewById<TextView>(R.id.text_display_group_label).setCompoundDrawablesWithIntrinsicBounds(R.drawable.equipmentfacts_icon, 0, 0, 0)
                itemView.findViewById<TextView>(R.id.text_display_group_label).compoundDrawablePadding = 15
                itemView.findViewById<TextView>(R.id.text_display_group_label).gravity = Gravity.CENTER

                itemView.findViewById<TextView>(R.id.text_display_group_label).setBackgroundColor(Color.parseColor("#FFCF07"))
                itemView.findViewById<TextView>(R.id.text_display_group_label).setTextColor(Color.parseColor("#000000"))

                itemView.findViewById<ConstraintLayout>(R.id.layout_display_group).setBackgroundColor(Color.parseColor("#FFCF07"))

            }
            "General" -> {
                itemView.findViewById<TextView>(R.id.text_display_group_label).text = "GENERAL"

                itemView.findViewById<TextView>(R.id.text_display_group_label).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                itemView.findViewById<TextView>(R.id.text_display_group_label).setBackgroundColor(Color.parseColor("#D6D6D6"))
                itemView.findViewById<TextView>(R.id.text_display_group_label).setTextColor(Color.parseColor("#000000"))

                itemView.findViewById<ConstraintLayout>(R.id.layout_display_group).setBackgroundColor(Color.parseColor("#D6D6D6"))

            }
            "Premium" -> {
                itemView.findViewById<TextView>(R.id.text_display_group_label).text = "PREMIUM"

                itemView.findViewById<TextView>(R.id.text_display_group_label).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                itemView.findViewById<TextView>(R.id.text_display_group_label).compoundDrawablePadding = 0

                itemView.findViewById<TextView>(R.id.text_display_group_label).setPadding(0, 20, 0, 20)

                itemView.findViewById<TextView>(R.id.text_display_group_label).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorPrimary))
                itemView.findViewById<TextView>(R.id.text_display_group_label).setTextColor(Color.parseColor("#FFFFFF"))

                itemView.findViewById<ConstraintLayout>(R.id.layout_display_group).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorPrimary))

            }
            "CurrentSiteFeatured" -> {
                itemView.findViewById<TextView>(R.id.text_display_group_label).text = "FEATURED"

                itemView.findViewById<TextView>(R.id.text_display_group_label).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                itemView.findViewById<TextView>(R.id.text_display_group_label).compoundDrawablePadding = 0
                itemView.findViewById<TextView>(R.id.text_display_group_label).setPadding(0, 20, 0, 20)

                itemView.findViewById<TextView>(R.id.text_display_group_label).setBackgroundColor(Color.parseColor("#555555"))
                itemView.findViewById<TextView>(R.id.text_display_group_label).setTextColor(Color.parseColor("#FFFFFF"))

                itemView.findViewById<ConstraintLayout>(R.id.layout_display_group).setBackgroundColor(Color.parseColor("#555555"))

            }
        }
    }

    private fun setPrices() {

        // retailPriceString is shown as is; an empty string hides the price view.
        if (listing.retailPriceString.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.text_listing_price).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.text_listing_price).text = listing.retailPriceString
        } else {
            itemView.findViewById<TextView>(R.id.text_listing_price).visibility = View.GONE
        }

        val msrp = listing.msrpPriceString

        if (msrp.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.text_msrp_label).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.text_msrp_price).visibility = View.GONE
        } else {
            // Splits on single spaces: the first token becomes the label, the second the
            // struck-through price, and later tokens are dropped. MSRP $45,000 gives label MSRP
            // and price $45,000, while a value with no space puts it all in the label and leaves
            // the price empty. split always returns at least one token, so the label check never
            // takes its else.
            val priceString = msrp.split(" ")
            itemView.findViewById<TextView>(R.id.text_msrp_label).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.text_msrp_label).text = if (priceString.isNotEmpty()) priceString[0] else ""
            itemView.findViewById<TextView>(R.id.text_msrp_price).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.text_msrp_price).text = if (priceString.count() > 1) priceString[1] else ""
            // OR-ing keeps the view's other paint flags while adding the strike-through.
            itemView.findViewById<TextView>(R.id.text_msrp_price).paintFlags = itemView.findViewById<TextView>(R.id.text_msrp_price).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

    }

    /**
     * Comparing with true treats a null flag as false. Rent, alone or with lease, shows the
     * wrapper and uses the rental link. Lease alone hides the wrapper and returns early, so its
     * text and URL are set but the click state is not touched. With neither flag, the empty URL
     * reaches the last block, which makes the wrapper unclickable and clears its listener.
     */
    private fun setRentalLease() {

        var url = ""

        if (listing.isForRent == true && listing.isForLease == true ) {
            itemView.findViewById<RelativeLayout>(R.id.rental_lease_wrapper).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.rental_lease_text_view).text = "View Rental & Lease Prices"
            url = listing.rentalUrlLink
        } else if (listing.isForRent == true) {
            itemView.findViewById<RelativeLayout>(R.id.rental_lease_wrapper).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.rental_lease_text_view).text = "View Rental Prices"
            url = listing.rentalUrlLink
        } else if (listing.isForLease == true) {
            itemView.findViewById<RelativeLayout>(R.id.rental_lease_wrapper).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.rental_lease_text_view).text = "View Lease Prices"
            url = listing.leaseUrlLink
            return
        } else {
            itemView.findViewById<RelativeLayout>(R.id.rental_lease_wrapper).visibility = View.GONE
        }

        // The lambda captures this bind's URL and hands it to rentalLeaseListener when tapped.
        if (url.isNotEmpty()) {
            itemView.findViewById<RelativeLayout>(R.id.rental_lease_wrapper).isClickable = true
            itemView.findViewById<RelativeLayout>(R.id.rental_lease_wrapper).setOnClickListener {
                rentalLeaseListener(url)
            }
        } else {
            itemView.findViewById<RelativeLayout>(R.id.rental_lease_wrapper).isClickable = false
            itemView.findViewById<RelativeLayout>(R.id.rental_lease_wrapper).setOnClickListener(null)
        }
    }

    /**
     * The link gets its listener even when the block ends up hidden. The block shows for AT
     * listings whose isAuctionResult is false and for every BC listing. Inside it, isBuyersPremium
     * shows the link; otherwise the no-premium text shows only for AT, so a BC listing without a
     * premium shows the block with neither text.
     */
    private fun setBuyersPremium() {

        itemView.findViewById<TextView>(R.id.view_buyers_text_view).setOnClickListener {
            openBuyersPremium(listing.listingID)
        }

        if ((listing.displayGroup == "AT" && listing.isAuctionResult == false) || listing.displayGroup == "BC") {
            itemView.findViewById<RelativeLayout>(R.id.buyers_premium_wrapper).visibility = View.VISIBLE
        } else {
            itemView.findViewById<RelativeLayout>(R.id.buyers_premium_wrapper).visibility = View.GONE
            return
        }

        if (listing.isBuyersPremium) {
            itemView.findViewById<TextView>(R.id.view_buyers_text_view).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.no_buyers_text_view).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.view_buyers_text_view).visibility = View.GONE
            if (listing.displayGroup == "AT") {
                itemView.findViewById<TextView>(R.id.no_buyers_text_view).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.no_buyers_text_view).visibility = View.GONE
            }
        }

    }

    private fun setPriceGroups() {

        if (listing.priceGroups.isNotEmpty()) {

            // Vertical scrolling is turned off so this list does not scroll on its own inside the
            // row. A new adapter is built on every bind, and the list shares the row's view pool
            // with the spec grid.
            val viewManager = object : LinearLayoutManager(itemView.findViewById<RecyclerView>(R.id.price_group_recycler_view).context) {
                override fun canScrollVertically() = false
            }
            val dataSet = listing.priceGroups

            itemView.findViewById<RecyclerView>(R.id.price_group_recycler_view).visibility = View.VISIBLE
            with(itemView.findViewById<RecyclerView>(R.id.price_group_recycler_view)) {
                layoutManager = viewManager
                adapter = PriceGroupAdapter(dataSet)
                setRecycledViewPool(viewPool)
            }

        } else {
            itemView.findViewById<RecyclerView>(R.id.price_group_recycler_view).visibility = View.GONE
        }

    }

    private fun getSpecList(listing: ListingModel): List<Any> {

        val itemMap = mutableListOf<Any>()

        // Uses at most the first 4 specs
        val maximumSpecCount = if (listing.specs.size > 4) (4 - 1) else listing.specs.size - 1
        for (index in 0..maximumSpecCount) {
            itemMap.add(listing.specs[index])
        }

        return itemMap

    }

        /**
         * These URLs belong to this cell. Each bind overwrites them with the values from the
         * listing being bound.
         */
        var finance = ""
        var insurace = ""
        var shipping = ""
        var operatingCosts = ""
        /**
         * Set by initWebsiteURL after initWidgetURLs has cleared it.
         */
        var websiteUrl = ""

        /**
         * Clears all five fields, websiteUrl included, before scanning, so a widget missing from
         * this listing cannot keep an earlier listing's URL. Titles must match exactly: other
         * titles are ignored, and a repeated title keeps the last widget's URL. An empty list
         * leaves every field empty, which hides the finance, insurance, shipping and operating
         * costs buttons.
         */
        fun initWidgetURLs(widgets: List<ListWidgetItem>) {

            finance = ""
            insurace = ""
            shipping = ""
            operatingCosts = ""
             websiteUrl = ""


            for (widget in widgets) {
                when(widget.title) {
                    "Finance" -> {
                        finance = widget.widgetURL
                    }
                    "Insurance" -> {
                        insurace = widget.widgetURL
                    }
                    "Shipping" -> {
                        shipping = widget.widgetURL
                    }
                    "Operating Costs" -> {
                        operatingCosts = widget.widgetURL
                    }
                }

            }
        }

         fun initWebsiteURL(websiteUrl: String) {
             this.websiteUrl = websiteUrl
         }

    /**
     * Only non-empty values are stored, which also keeps nulls out of the Hashtable, since
     * Hashtable rejects null values. setContactButtons matches these keys by name, so renaming one
     * here means renaming it there.
     */
    private fun getContactOptions(listing: ListingModel): Hashtable<String, String> {

        val hashtable = Hashtable<String, String>()

        val text = listing.callStatPhoneNumber
        if (!text.isNullOrEmpty()) {
            hashtable["Text"] = text
        }

        val messages = listing.fbMessengerURL
        if (!messages.isNullOrEmpty()) {
            hashtable["Messenger"] = messages
        }

        val whatsApp = listing.whatsAppURL
        if (!whatsApp.isNullOrEmpty()) {
            hashtable["WhatsApp"] = whatsApp
        }

        return  hashtable

    }

    // Formats a 10-digit number, optionally with a leading "+" country code, as "(xxx) xxx-xxxx"
    private fun formattedNumber(str: String): String {

        // Each handled shape appends ten characters, closing the bracket after the third and
        // adding a dash after the sixth.
        var numberToReturn = "("

        // The length test runs before str[0], so an empty string is never indexed. Any other
        // length, or 11 or 12 characters without a leading plus, is returned unchanged.
        when {
            // Twelve characters with a plus: index 0 and the country digit at 1 are skipped, and
            // the bracket and dash follow indices 4 and 7, so +11234567890 gives (123) 456-7890.
            str.length == 12 && str[0] == '+' -> {
                str.forEachIndexed { idx, char ->
                    if (idx > 1) {
                        when (idx) {
                            4 -> {
                                numberToReturn += char.toString() + ") "
                            }
                            7 -> {
                                numberToReturn += char.toString() + "-"
                            }
                            else -> numberToReturn += char
                        }
                    }
                }
            }
            // Eleven characters with a plus: only the plus is skipped, so +1234567890 also gives
            // (123) 456-7890.
            str.length == 11 && str[0] == '+' -> {
                str.forEachIndexed { idx, char ->
                    if (idx > 0) {
                        when (idx) {
                            3 -> {
                                numberToReturn += char.toString() + ") "
                            }
                            6 -> {
                                numberToReturn += char.toString() + "-"
                            }
                            else -> numberToReturn += char
                        }
                    }
                }
            }
            // Ten characters: 1234567890 gives (123) 456-7890. The characters are not checked to
            // be digits.
            str.length == 10 -> {
                str.forEachIndexed { idx, char ->
                    when (idx) {
                        2 -> {
                            numberToReturn += char.toString() + ") "
                        }
                        5 -> {
                            numberToReturn += char.toString() + "-"
                        }
                        else -> numberToReturn += char
                    }
                }
            }
            else -> numberToReturn = str
        }

        return numberToReturn

    }

}
