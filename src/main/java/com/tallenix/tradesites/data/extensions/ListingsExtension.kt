/*
 * Returns the photo-handler URL for a listing's first picture, with the host chosen by
 * environment, or "" when there are no pictures. The URL asks for a max height of 300 and leaves
 * width and market blank.
 */
package com.tallenix.tradesites.data.extensions

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider.Environment
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel

fun ListingModel.ImageUrl(environment: EnvironmentProvider.Environment): String {
	val baseUrl = when (environment) {
		Environment.DEV -> {
			"http://photos-dev.example"
		}
		Environment.STG -> {
			"http://photos-stg.example"
		}
		Environment.LIVE -> {
			"http://photos.example"
		}
	}

	return if (this.pictureList.size > 0) {
		"$baseUrl/DSPhotoHandler/DSPhotoHandler.ashx?FileNameUnencrypted=${pictureList[0]
			.toLong()}&Market=&maxwidth=&maxheight=300"
	} else {
		""
	}
}
