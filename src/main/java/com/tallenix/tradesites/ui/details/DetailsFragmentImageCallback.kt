package com.tallenix.tradesites.ui.details

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.tallenix.tradesites.R
import com.squareup.picasso.Callback

/**
 * The listener interface for receiving image loading events with Picasso's `load()` command.
 * Hides the loading indicator and opens the gallery on tap, or shows a placeholder on error.
 */
class DetailsFragmentImageCallback(private val fragment: DetailsFragment) : Callback {
    override fun onSuccess() {
        // A load that ends after the fragment's view is gone has nothing left to update.
        if (fragment.view == null) return
        fragment.requireView().findViewById<ProgressBar>(R.id.image_loading)
                .visibility = View.GONE
        // Gallery taps are wired only on success, so a failed image never opens the gallery.
        fragment.requireView().findViewById<ImageView>(R.id.image_main_photo)
                .setOnClickListener {
                    fragment.openImageGallery()
                }
        fragment.requireView().findViewById<RelativeLayout>(R.id.button_image_gallery)
                .setOnClickListener {
                    fragment.openImageGallery()
                }
    }

    override fun onError(e: Exception?) {
        if (fragment.view == null) return
        fragment.requireView().findViewById<ProgressBar>(R.id.image_loading)
                .visibility = View.GONE
        // The placeholder is centered unscaled rather than stretched to fill the photo area.
        fragment.requireView().findViewById<ImageView>(R.id.image_main_photo)
                .setImageResource(R.drawable.missing_photo)
        fragment.requireView().findViewById<ImageView>(R.id.image_main_photo)
                .scaleType = ImageView.ScaleType.CENTER_INSIDE
    }
}
