/*
 * Holds a video URL and its thumbnail URL, both empty by default.
 */
package com.tallenix.tradesites.data.model.app

class Video {
    var videoUrl: String = ""
    var thumbnailUrl: String = ""
}
