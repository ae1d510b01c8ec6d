/*
 * Keeps a wrapper layout found in the attached view in step with the framework media controls: the
 * wrapper turns visible before each show, which always uses a 5000 ms timeout, and invisible after
 * each hide.
 */
package com.tallenix.tradesites.ui.view.videogallery

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.MediaController
import com.tallenix.tradesites.R

class VideoGalleryMediaController(context: Context,
                                  val attachedView: View) : MediaController(context) {

    private val mediaControllerWrapper: FrameLayout

    init {
        mediaControllerWrapper = attachedView.findViewById(R.id.media_control_wrapper)
    }

    override fun show() {
        mediaControllerWrapper.visibility = View.VISIBLE
        super.show(5000)
    }

    override fun hide() {
        super.hide()
        mediaControllerWrapper.visibility = View.INVISIBLE
    }

    fun detach() {}
}
