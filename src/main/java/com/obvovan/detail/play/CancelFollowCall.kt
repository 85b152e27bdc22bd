/*
 * Asks the video API to unfollow the album now playing, sending its id as a one-element list under
 * album_ids.
 */
package com.obvovan.detail.play

import android.app.Application
import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.global.ApplicationContext
import com.obvovan.detail.net.getVideoApiService

suspend fun cancelFollow() = getVideoApiService(
    BaseViewModel(ApplicationContext.context as Application)
).cancelFollow(
    hashMapOf<String, Any>().apply {
        put("album_ids", arrayListOf(VideoPlayingProvider.playPid))
    }
)
