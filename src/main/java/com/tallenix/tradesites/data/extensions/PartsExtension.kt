/*
 * Builds photo-handler URLs for parts: the first picture of a parts summary and the indexed
 * picture of parts details. Both pick their host by environment and request a max width of 394.0
 * and a max height of 255.0. An empty picture list yields "".
 */
package com.tallenix.tradesites.data.extensions

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider.Environment
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsDetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel

fun PartsModel.ImageUrl(environment: EnvironmentProvider.Environment): String {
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

    // Only index 0 is used, so a non-empty list is all this call needs.
    return if (this.pictureList.size > 0) {
        "$baseUrl/DSPhotoHandler/DSPhotoHandler.ashx?FileNameUnencrypted=${pictureList[0]
            .toLong()}&Market=&maxwidth=394.0&maxheight=255.0"
    } else {
        ""
    }
}

fun PartsDetailsModel.ImageUrl(environment: EnvironmentProvider.Environment, index: Int): String {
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

    // The non-empty check does not cover the index; any index outside pictureList throws.
    return if (this.pictureList.size > 0) {
        "$baseUrl/DSPhotoHandler/DSPhotoHandler.ashx?FileNameUnencrypted=${pictureList[index]
            .toLong()}&Market=&maxwidth=394.0&maxheight=255.0"
    } else {
        ""
    }
}
