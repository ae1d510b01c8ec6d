package com.tallenix.tradesites.ui.view.imagegallery

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.tallenix.tradesites.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * Full-screen gallery of photos, one page per URL, with an "n/total" counter where imageCount is
 * the total, and a close button.
 */
class ImageGalleryDialog(
    private val imageUrls: List<String>,
    private val imageCount: Int
) : DialogFragment() {
    /**
     * For the system, which re-creates a shown gallery after a rotation or a process restore. What it
     * was given is gone then, so onCreateDialog closes it.
     */
    constructor() : this(emptyList(), 0)

    private lateinit var imageGalleryDialog: Dialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        imageGalleryDialog = super.onCreateDialog(savedInstanceState)
        setupDialog()
        // Saved state: the system re-created this gallery through the empty constructor, so it closes.
        if (savedInstanceState != null) dismiss()
        return imageGalleryDialog
    }

    override fun getTheme() = R.style.FullScreenDialog

    private fun setupDialog() {
        imageGalleryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        imageGalleryDialog.setContentView(R.layout.media_gallery)
        imageGalleryDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val viewPager = imageGalleryDialog.findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = imageUrls.size

            override fun isViewFromObject(view: View, obj: Any) = view == obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(container.context)
                // Both outcomes clear the gallery-wide loading view; a failed photo shows the
                // placeholder.
                Picasso.get().load(imageUrls[position]).fit().centerInside().error(R.drawable.missing_photo).into(imageView, object : Callback {
                    override fun onSuccess() {
                        imageGalleryDialog.findViewById<ProgressBar>(R.id.image_loading).visibility = View.INVISIBLE
                    }

                    override fun onError(e: Exception) {
                        imageGalleryDialog.findViewById<ProgressBar>(R.id.image_loading).visibility = View.INVISIBLE
                    }
                })
                container.addView(imageView)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }

        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                imageGalleryDialog.findViewById<TextView>(R.id.image_count).text = "${position + 1}/$imageCount"
            }
        })
        // ViewPager does not call onPageSelected for the first page, so the counter is set here.
        imageGalleryDialog.findViewById<TextView>(R.id.image_count).text = "1/$imageCount"

        imageGalleryDialog.findViewById<TextView>(R.id.gallery_close).setOnClickListener {
            dismiss()
        }
    }
}
