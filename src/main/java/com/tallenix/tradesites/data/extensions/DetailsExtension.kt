/*
 * Builds media URLs for a details model: a photo-handler URL for the picture at a given index, and
 * an MP4 URL for the video at a given index. Each picks its host by environment.
 */
package com.tallenix.tradesites.data.extensions

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider.Environment
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel

fun DetailsModel.ImageUrl(environment: EnvironmentProvider.Environment, index: Int): String {
	val baseUrl = when (environment) {
		Environment.DEV -> "http://photos-dev.example"
		Environment.STG -> "http://photos-stg.example"
		Environment.LIVE -> "http://photos.example"
	}

	// This checks only that the list is non-empty; an index outside pictureList still throws.
	return if (this.pictureList.size > 0) {
		"$baseUrl/DSPhotoHandler/DSPhotoHandler.ashx?FileNameUnencrypted=${pictureList[index]
			.toLong()}&Market=&maxwidth=&maxheight=300"
	} else
		""
}

fun DetailsModel.createVideoMP4URL(environment: EnvironmentProvider.Environment, index: Int): String {
	var url: String

	// Any environment other than STG or LIVE falls back to the dev host.
	val baseMediaUrl = when (environment) {
		Environment.STG -> "http://media-stg.example"
		Environment.LIVE -> "http://media.example"
		else -> "http://media-dev.example"
	}

	val fileId: Long = videoList[index].toLong()
	var fileName = fileId.toString()
	url = "$baseMediaUrl/Videos"

	// Zero-pad the id to 12 digits, then split its first 9 digits into 3-digit folders
	while (fileName.length < 12) {
		fileName = "0$fileName"
	}

	// Example: fileId 12345 pads to "000000012345"; a slash goes before positions 0, 3 and 6,
	// giving /000/000/012, so the result is .../Videos/000/000/012/12345/12345.mp4. Ids longer
	// than 12 digits are not padded, and only their first 9 digits form folders.
	for (i in 0..8) {
		if (i % 3 == 0)
			url = "$url/"
		url += (fileName[i])
	}

	return "$url/$fileId" + "/" + fileId + ".mp4"
}
