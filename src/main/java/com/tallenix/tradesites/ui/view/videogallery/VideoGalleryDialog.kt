/*
 * A full-screen DialogFragment that shows the videos in a ViewPager driven by VideoGalleryAdapter.
 * onCreateDialog creates the dialog, and setupDialog then sets the layout, the adapter and its
 * listener, a page-change listener, a "current/total" counter and a close button. While the pager
 * scrolls, the page under the scroll position is paused and the gallery spinner is shown or
 * hidden. Dismissing goes through the adapter, which detaches every media controller before the
 * fragment's own dismissal runs.
 */
package com.tallenix.tradesites.ui.view.videogallery

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.Video
import com.tallenix.tradesites.ui.view.MediaGalleryListener

/**
 * videoCount is only the counter's denominator and is not checked against videos.size.
 */
class VideoGalleryDialog(
    private val videos: List<Video>,
    private val videoCount: Int
) : DialogFragment() {
    /**
     * For the system, which re-creates a shown gallery after a rotation or a process restore. What it
     * was given is gone then, so onCreateDialog closes it.
     */
    constructor() : this(emptyList(), 0)

    /**
     * Assigned in onCreateDialog; setupDialog, every listener and onDismiss read it, so they
     * depend on that call having happened.
     */
    private lateinit var videoGalleryDialog: Dialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreate(savedInstanceState)
        videoGalleryDialog = super.onCreateDialog(savedInstanceState)


        // Must follow the assignment above, because setupDialog works on videoGalleryDialog.
        setupDialog()
        // Saved state: the system re-created this gallery through the empty constructor, so it closes.
        if (savedInstanceState != null) dismiss()

        return videoGalleryDialog
    }

    /**
     * The base onCreateDialog reads this theme when it builds the dialog.
     */
    override fun getTheme() = R.style.FullScreenDialog

    private fun setupDialog() {
        // The window feature has to be requested before setContentView.
        videoGalleryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        videoGalleryDialog.setContentView(R.layout.media_gallery)
        videoGalleryDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val adapter = VideoGalleryAdapter(requireContext(), videos)
        // removeLoading hides the gallery spinner; openDialog shows the given dialog on the host
        // activity and does nothing when no activity is attached.
        adapter.videoGalleryListener = object: MediaGalleryListener {
            override fun removeLoading() {
                val loadindView = videoGalleryDialog.findViewById<ProgressBar>(R.id.image_loading)
                loadindView.visibility = View.INVISIBLE
            }

            override fun openDialog(dialog: DialogFragment) {
                val fm = activity?.supportFragmentManager
                if (fm!= null) {
                    dialog.show(fm, "Custom Bottom Sheet")
                }
            }
        }

        videoGalleryDialog.findViewById<ViewPager>(R.id.view_pager).adapter = adapter



        videoGalleryDialog.findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            // Called on every scroll frame with the leftmost visible page: dragging from the
            // second page toward the third gives position 1 with an offset from 0 to 1, so that
            // page is paused repeatedly while it leaves the screen.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val viewPager = videoGalleryDialog.findViewById<ViewPager>(R.id.view_pager)
                val adapter = viewPager.adapter as VideoGalleryAdapter
                val view = adapter.getView(position)
                if(view == null) {
                    val loadingView = videoGalleryDialog.findViewById<ProgressBar>(R.id.image_loading)
                    loadingView.visibility = View.VISIBLE
                }else {
                    val loadindView = videoGalleryDialog.findViewById<ProgressBar>(R.id.image_loading)
                    loadindView.visibility = View.INVISIBLE
                }
                val viewPager2 = videoGalleryDialog.findViewById<ViewPager>(R.id.view_pager)
                val adapter2 = viewPager2.adapter as VideoGalleryAdapter
                adapter2.galleryScrolled(view)
            }

            // Pager positions start at 0, so position 2 with videoCount 5 shows "3/5".
            override fun onPageSelected(position: Int) {
                videoGalleryDialog.findViewById<TextView>(R.id.image_count).text = "${position+1}/$videoCount"
            }
        })
        val counterView = videoGalleryDialog.findViewById<TextView>(R.id.image_count)
        // onPageSelected does not fire for the starting page, so the counter is set here.
        counterView.text = "1/$videoCount"

        val closeGalleryButton = videoGalleryDialog.findViewById<TextView>(R.id.gallery_close)
        closeGalleryButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * super.onDismiss is wrapped in a lambda so the adapter can run it only after all controllers
     * are detached.
     */
    override fun onDismiss(dialog: DialogInterface) {
        val dismissOnCompletion =  { super.onDismiss(dialog) }
        val viewPager = videoGalleryDialog.findViewById<ViewPager>(R.id.view_pager)
        val adapter = viewPager.adapter as VideoGalleryAdapter
        return adapter.finish(dismissOnCompletion)
    }

}
