/*
 * Binds one latest-added listing tile. It loads the listing's first picture into the image view
 * through Picasso and, on click, passes the listing ID and display group to the listener.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class HomeLatestAddedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(latest: ListingModel, itemClickListener: HomeRecyclerViewListener) {
        // With an empty picture list the ID is 0L, and that value is still placed in the request
        // URL.
        val mainImage: Long = if (latest.pictureList.isNotEmpty()) {
            latest.pictureList[0].toLong()
        } else 0L
        with(itemView) {
            val latestMainImage = findViewById<ImageView>(R.id.image_view_latest)
            // Clearing both the resource and the bitmap drops the image left from a recycled item
            // before the new load starts.
            latestMainImage.setImageResource(0)
            latestMainImage.setImageBitmap(null)
            val mediaUrl = "http://dealers.tradelistings.example/DSPhotoHandler/DSPhotoHandler.ashx?" +
                    "FileNameUnencrypted=$mainImage&Market=&maxwidth=&maxheight=60"
            Picasso.get()
                .load(mediaUrl)
                .error(R.drawable.ic_launcher_background)
                .priority(Picasso.Priority.LOW)
                .into(findViewById<ImageView>(R.id.image_view_latest), object : Callback {
                    override fun onSuccess() {}

                    override fun onError(e: Exception) {
                        println(e.toString())
                    }
                })
        }

        itemView.setOnClickListener {
            itemClickListener.onLatestAddedSelected(
                latest.listingID,
                latest.displayGroup
            )
        }
    }
}
