/*
 * Reports to the video API that the current episode was watched, using the playing album id and
 * episode id.
 */
package com.obvovan.detail.play

import android.app.Application
import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.global.ApplicationContext
import com.obvovan.detail.net.getVideoApiService

suspend fun completeView() = getVideoApiService(
    BaseViewModel(ApplicationContext.context as Application)
).doCompleteView(
    hashMapOf<String, Any>().apply {
        put("album_id", VideoPlayingProvider.playPid)
        // Falls back to episode id 0 when nothing is playing; view_duration is always the fixed
        // value 10.
        put("episode_id", VideoPlayingProvider.mediaPlayingItem?.eId ?: 0)
        put("view_duration", 10)
    }
)
