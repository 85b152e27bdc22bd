/*
 * Asks the video API to unlock an episode by watching an ad. It sends the album and episode ids, a
 * timestamp in seconds and an MD5 signature built from those same values.
 */
package com.obvovan.detail.play

import android.app.Application
import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.global.ApplicationContext
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.utils.MD5Util
import com.obvovan.detail.net.getVideoApiService

suspend fun adToBuy(albumId: Int, episodeId: Int) = getVideoApiService(
    BaseViewModel(ApplicationContext.context as Application)
).getPayVideoByAd(
    hashMapOf<String, Any>().apply {
        // Read once, so the sent timestamp and the one inside the signature always match.
        val timestamp = System.currentTimeMillis() / 1000
        put("album_id", albumId)
        put("episode_id", episodeId)
        put("timestamp", timestamp)
        // Request signature: MD5 over prefix, user id, timestamp, album and episode ids
        put(
            "sign",
            MD5Util.encode("zMqC6d_${UserPreferences.userInfo?.id}_${timestamp}_${albumId}_${episodeId}")
        )
    }
)
