/*
 * A ViewPager adapter that builds one page per video: a Picasso-loaded thumbnail with a play
 * button, which on tap is swapped for a VideoView streaming that video. Each page gets its own
 * VideoGalleryMediaController, kept in a list, and the page view is kept by position so the host
 * can find it while scrolling, pause its player and hide its controls. videoGalleryListener must
 * be set before the first page is built, because the thumbnail callbacks call it. finish detaches
 * every controller before running the caller's completion.
 */
package com.tallenix.tradesites.ui.view.videogallery

import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.VideoView

import androidx.viewpager.widget.PagerAdapter

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.Video
import com.tallenix.tradesites.ui.view.MediaGalleryListener
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class VideoGalleryAdapter(private val context: Context, private val videos: List<Video>): PagerAdapter() {

    private val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Page views keyed by pager position, written only by instantiateItem and read by getView.
     */
    private val videoes = mutableMapOf<Int, View>()
    /**
     * Grows by one on every instantiateItem call, including a page that is built again, and is
     * never trimmed.
     */
    private val mediaControllers = mutableListOf<VideoGalleryMediaController>()
    lateinit var videoGalleryListener: MediaGalleryListener

    /**
     * Finds the controller by the page view it was built with and uses the first match.
     */
    fun galleryScrolled(view: View) {
        val videoPlayer = view.findViewById<VideoView>(R.id.video_player)
        videoPlayer.pause()
        val mediaController = mediaControllers.filter {
            it.attachedView == view
        }[0]
        mediaController.hide()
    }

    /**
     * The completion runs only after every controller has been detached, so the host can finish
     * dismissing after that.
     */
    fun finish(dismissOnCompletion: () -> Unit) {
        for(mediaController in mediaControllers) {
            mediaController.detach()
        }
        dismissOnCompletion()
    }

    override fun getCount() = videos.size

    /**
     * instantiateItem returns the page view itself as the page key, so plain equality is enough.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = layoutInflater.inflate(R.layout.video_thumbnail_layout, container, false)

        val videoPlayer = view.findViewById<VideoView>(R.id.video_player)
        val imageView = view.findViewById<ImageView>(R.id.thumbnail)
        val playButton = view.findViewById<ImageView>(R.id.play_button)
        val indicator = view.findViewById<ProgressBar>(tallenix.controller.app.R.id.activity_indicator)
        val layout = view.findViewById<FrameLayout>(R.id.video_place_holder)
        // The gallery-wide spinner is cleared whether the thumbnail loads or fails; only on
        // success does the play button appear and the page spinner go away.
        Picasso.get()
            .load(videos[position].thumbnailUrl)
            .fit()
            .centerInside()
        .into(imageView, object : Callback {
            override fun onSuccess() {
                videoGalleryListener.removeLoading()
                playButton.visibility = View.VISIBLE
                indicator.visibility = View.GONE
            }
            override fun onError(e: Exception) {
                videoGalleryListener.removeLoading()
                imageView.setImageResource(R.drawable.missing_photo)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        })
        // Tied to this page's view so that galleryScrolled can match it later.
        val mediaController = VideoGalleryMediaController(context, view)
        mediaControllers.add(mediaController)
        // The video path is set only on tap, so nothing streams before the user asks. The page
        // spinner stays visible until the rendering-start info event hides it.
        playButton.setOnClickListener {
            imageView.visibility = View.GONE
            playButton.visibility = View.GONE
            videoPlayer.visibility = View.VISIBLE
            indicator.visibility = View.VISIBLE
            videoPlayer.setVideoPath(videos[position].videoUrl)
            videoPlayer.start()
        }

        // Returning false reports the event as not handled, so other handling still takes place.
        videoPlayer.setOnInfoListener{ mediaPlayer: MediaPlayer, what: Int, i1: Int ->
            when(what) {
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> { indicator.visibility = View.GONE}
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> { indicator.visibility = View.VISIBLE }
                MediaPlayer.MEDIA_INFO_BUFFERING_END -> { indicator.visibility = View.GONE }
            }
            false
        }
        // Returning false leaves the touch to the VideoView's own handling after the control
        // wrapper is shown.
        videoPlayer.setOnTouchListener { _, _ ->
            val mediaController = view.findViewById<FrameLayout>(R.id.media_control_wrapper)
            mediaController.visibility = View.VISIBLE
            false
        }

        // Runs once the stream is prepared: the placeholder is hidden and the controller is moved
        // out of its current parent into this page's media_control_wrapper, so the controls are
        // drawn inside the page.
        videoPlayer.setOnPreparedListener {
            layout.visibility = View.GONE
            videoPlayer.setMediaController(mediaController)
            mediaController.setAnchorView(videoPlayer)
            val linearLayout = mediaController.parent as ViewGroup
            linearLayout.removeView(mediaController)
            val mediaControleWrapper = view.findViewById<FrameLayout>(R.id.media_control_wrapper)
            mediaControleWrapper.addView(mediaController)
        }
        container.addView(view)

        // The same position is captured by the play listener above, so the map entry and the
        // played URL always refer to the same video.
        videoes[position] = view
        return view
    }

    /**
     * Only the view is removed. Its controller stays in the list, and its entry in videoes is
     * replaced when the page is built again.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)

    fun getView(position: Int) = videoes.getValue(position)

}
