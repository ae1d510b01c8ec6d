/*
 * Fills one row of a parts listing from a PartsModel and wires the row's taps back to two listener
 * interfaces. The adapter calls bind, which stores the part, writes the text fields, shows or
 * hides each optional label/value pair, starts the photo load through Picasso and then sets up the
 * call and contact buttons. Every click lambda reads the stored part when tapped, not when bound.
 * Contact buttons are first all made visible and then hidden according to how many contact
 * channels the part has, so a recycled row never keeps the previous part's button layout.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.extensions.ImageUrl
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel
import com.tallenix.tradesites.ui.view.RecyclerViewItemListener
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.util.Hashtable

/**
 * Holds only the row view, the two listeners and the environment passed to ImageUrl; all per-part
 * data comes from the latest bind call.
 */
class PartsListCellViewHolder(
    itemView: View,
    private val itemClickListener: RecyclerViewItemListener,
    private val contactUsListener: PartsContactUsListener,
    private val environment: EnvironmentProvider.Environment
    ) : RecyclerView.ViewHolder(itemView) {

    /**
     * Assigned at the top of bind before any listener is attached, so no click handler can read it
     * uninitialised once bind has run.
     */
    private lateinit var part: PartsModel

    /**
     * Every optional field sets visibility in both branches because RecyclerView reuses rows, and
     * a pair hidden for one part must be shown again for the next.
     */
    fun bind(part: PartsModel) {
        this.part = part
        // The row tap reports only the part ID, with an empty string as the second argument.
        itemView.setOnClickListener { itemClickListener.onItemSelected(part.partID, "") }
        itemView.findViewById<TextView>(R.id.listing_title).text = "${part.manufacturer} ${part.partNumber}"

        // The availability pair is shown or hidden by whether partNumber is non-empty, and its
        // value is the quantity's string form.
        if (part.partNumber.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.available_field).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.available_value).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.available_value).text = "${part.quantity}"
        }
        else{
            itemView.findViewById<TextView>(R.id.available_field).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.available_value).visibility = View.GONE
        }

        if(part.updated.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.updated_field).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.updated_value).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.updated_value).text = "${part.updated}"
        }
        else{
            itemView.findViewById<TextView>(R.id.updated_field).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.updated_value).visibility = View.GONE
        }

        if(part.condition.isNotEmpty()){
            itemView.findViewById<TextView>(R.id.condition_value).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.condition_field).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.condition_value).text = "${part.condition}"
        }
        else{
            itemView.findViewById<TextView>(R.id.condition_value).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.condition_field).visibility = View.GONE
        }

        val location = part.city + ", " + part.state
        if(location.isNotEmpty()){
            itemView.findViewById<TextView>(R.id.part_location_field).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.part_location_value).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.part_location_value).text = "$location"
        }
        else{
            itemView.findViewById<TextView>(R.id.part_location_field).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.part_location_value).visibility = View.GONE
        }


        if(part.description.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.description).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.description).text = "${part.description}"
        }
        else{
            itemView.findViewById<TextView>(R.id.description).visibility = View.GONE
        }

        if(part.dealerName.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.sold_by_field).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.sold_by_value).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.sold_by_value).text = "${part.dealerName}"
        }
        else{
            itemView.findViewById<TextView>(R.id.sold_by_field).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.sold_by_value).visibility = View.GONE
        }

        // Shows the number of entries in pictureList, so a part with no pictures shows "0".
        itemView.findViewById<TextView>(R.id.text_images_count).text = "${part.pictureList.size}"
        itemView.findViewById<TextView>(R.id.text_listing_price).text = part.retailPriceString


        // Photo loading runs before the buttons are set up, and it does not block binding.
        setImageWithPicasso(part.ImageUrl(environment))
        setButtons()

    }

    /**
     * With a null or empty URL, no request is made and the missing-photo drawable is shown
     * directly, scaled with CENTER_INSIDE.
     */
    private fun setImageWithPicasso(url: String?){
        if (!url.isNullOrEmpty()) {
            // fit() sizes the decoded image to the ImageView's measured bounds and centerCrop
            // fills it. LOW priority lets other pending Picasso requests go first.
            val creator = Picasso.get()
                .load(url)
                .fit()
                .centerCrop()
                .priority(Picasso.Priority.LOW)
                .error(R.drawable.ic_launcher_background)
            creator.into(itemView.findViewById<ImageView>(R.id.image_main_photo), object : Callback {
                // On a failed load, the ImageView is given the missing-photo drawable with
                // CENTER_INSIDE, the same result as the empty-URL branch.
                override fun onError(e: java.lang.Exception) {
                    // Set missing image
                    itemView.findViewById<ImageView>(R.id.image_main_photo).setImageResource(R.drawable.missing_photo)
                    itemView.findViewById<ImageView>(R.id.image_main_photo).scaleType = ImageView.ScaleType.CENTER_INSIDE
                }

                override fun onSuccess() {
                }
            })
        } else {
            itemView.findViewById<ImageView>(R.id.image_main_photo).setImageResource(R.drawable.missing_photo)
            itemView.findViewById<ImageView>(R.id.image_main_photo).scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    private fun setButtons(){
        // The lambda reads the part field at click time, so it always uses the most recently bound
        // part. A tap does nothing when retailPhoneNumber is null.
        itemView.findViewById<RelativeLayout>(R.id.button_call).setOnClickListener{
            val phoneNumber = part.retailPhoneNumber ?: return@setOnClickListener
            // The listener gets both the raw number and its display form from formattedNumber, for
            // example "+15551234567" and "(555) 123-4567".
            contactUsListener.makePhoneCall(
                part.partID,
                phoneNumber,
                formattedNumber(phoneNumber)
            )
        }
        setContactButtons()
    }

    /**
     * All four contact buttons call the same contactUsClicked(part) callback, so the only
     * difference between them is which one is visible.
     */
    private fun setContactButtons(){
        itemView.findViewById<RelativeLayout>(R.id.button_contact_us).setOnClickListener {
            contactUsListener.contactUsClicked(part)
        }
        itemView.findViewById<RelativeLayout>(R.id.button_text_Seller).setOnClickListener {
            contactUsListener.contactUsClicked(part)
        }
        itemView.findViewById<RelativeLayout>(R.id.button_fb_messenger).setOnClickListener {
            contactUsListener.contactUsClicked(part)
        }
        itemView.findViewById<RelativeLayout>(R.id.button_whats_app).setOnClickListener {
            contactUsListener.contactUsClicked(part)
        }

        // Resetting all four to VISIBLE first gives each recycled row a known state before the
        // branches below hide some of them.
        itemView.findViewById<RelativeLayout>(R.id.button_contact_us).visibility = View.VISIBLE
        itemView.findViewById<RelativeLayout>(R.id.button_text_Seller).visibility = View.VISIBLE
        itemView.findViewById<RelativeLayout>(R.id.button_fb_messenger).visibility = View.VISIBLE
        itemView.findViewById<RelativeLayout>(R.id.button_whats_app).visibility = View.VISIBLE


        // The branch depends only on how many channels are present. With exactly one, only that
        // channel's button stays. With none, all four are hidden. With two or three, only the
        // general contact-us button stays. For example, a text number plus a WhatsApp link gives
        // size 2, so only button_contact_us shows.
        val contactOptions = getContactOptions(part)
        when(contactOptions.size){
            1 ->{
                itemView.findViewById<RelativeLayout>(R.id.button_contact_us).visibility = View.GONE
                // With a single entry the table has exactly one key, so index 0 is that key
                // whatever Hashtable's iteration order is.
                val buttonName = contactOptions.keys.toTypedArray()[0]
                when(buttonName){
                    "Text" ->{
                        itemView.findViewById<RelativeLayout>(R.id.button_fb_messenger).visibility = View.GONE
                        itemView.findViewById<RelativeLayout>(R.id.button_whats_app).visibility = View.GONE
                    }
                    "Messenger" ->{
                        itemView.findViewById<RelativeLayout>(R.id.button_text_Seller).visibility = View.GONE
                        itemView.findViewById<RelativeLayout>(R.id.button_whats_app).visibility = View.GONE
                    }
                    "WhatsApp" ->{
                        itemView.findViewById<RelativeLayout>(R.id.button_text_Seller).visibility = View.GONE
                        itemView.findViewById<RelativeLayout>(R.id.button_fb_messenger).visibility = View.GONE
                    }
                }
            }
            0 -> {
                itemView.findViewById<RelativeLayout>(R.id.button_contact_us).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.button_text_Seller).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.button_fb_messenger).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.button_whats_app).visibility = View.GONE
            }
            else ->{
                itemView.findViewById<RelativeLayout>(R.id.button_text_Seller).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.button_fb_messenger).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.button_whats_app).visibility = View.GONE
            }
        }

    }



    /**
     * Adds a key only for values that are neither null nor empty, which also keeps nulls out of
     * the Hashtable, since it rejects them. The keys "Text", "Messenger" and "WhatsApp" must match
     * the strings in setContactButtons' inner when.
     */
    private fun getContactOptions(part: PartsModel): Hashtable<String, String> {

        val retVal = Hashtable<String, String>()

        if(!part.callStatPhoneNumber.isNullOrEmpty()){
            retVal["Text"] = part.callStatPhoneNumber!!
        }

        if(!part.fbMessengerURL.isNullOrEmpty()){
            retVal["Messenger"] = part.fbMessengerURL!!
        }

        if(!part.whatsAppURL.isNullOrEmpty()){
            retVal["WhatsApp"] = part.whatsAppURL!!
        }

        return retVal
    }

    // Formats the number as "(XXX) XXX-XXXX", skipping a leading "+" and country digit where present
    private fun formattedNumber(phoneNumber: String): String{

        var formattedPhoneNumber = "("

        // Twelve characters starting with "+": indices 0 and 1 are skipped whatever index 1 holds.
        // For "+15551234567", indices 2–4 give "(555) ", 5–7 give "123-" and 8–11 give "4567". Any
        // length other than 10, 11 or 12, or an 11/12-character number without a leading "+", is
        // returned unchanged.
        return if (phoneNumber.length == 12 && phoneNumber[0] == '+'){
            for (i in 2 until phoneNumber.length ){
                if(i == 4) formattedPhoneNumber += "${phoneNumber[i]}) "
                else if(i == 7) formattedPhoneNumber += "${phoneNumber[i]}-"
                else formattedPhoneNumber += "${phoneNumber[i]}"
            }

            formattedPhoneNumber
        } else if (phoneNumber.length == 11 && phoneNumber[0] == '+'){
            // Eleven characters starting with "+": only the "+" is skipped, so "+5551234567"
            // becomes "(555) 123-4567". The closing parenthesis follows index 3 and the dash
            // follows index 6.
            for (i in 1 until phoneNumber.length ){
                if(i == 3) formattedPhoneNumber += "${phoneNumber[i]}) "
                else if(i == 6) formattedPhoneNumber += "${phoneNumber[i]}-"
                else formattedPhoneNumber += "${phoneNumber[i]}"
            }

            formattedPhoneNumber
        } else if (phoneNumber.length == 10){

            // Ten characters are formatted with no prefix check: "5551234567" gives "(555)
            // 123-4567", with the parenthesis after index 2 and the dash after index 5.
            for (i in 0 until phoneNumber.length ){
                if(i == 2) formattedPhoneNumber += "${phoneNumber[i]}) "
                else if(i == 5) formattedPhoneNumber += "${phoneNumber[i]}-"
                else formattedPhoneNumber += "${phoneNumber[i]}"
            }

            formattedPhoneNumber
        } else phoneNumber

    }

}
