/*
 * Sends a play record for the album and episode named in a VideoDetailReq, with a fixed
 * view_duration of 10.
 */
package com.obvovan.detail.play

import android.app.Application
import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.global.ApplicationContext
import com.obvovan.base.net.req.VideoDetailReq
import com.obvovan.detail.net.getVideoApiService

suspend fun record(videoDetailReq: VideoDetailReq) = getVideoApiService(
    BaseViewModel(ApplicationContext.context as Application)
).getPlayRecord(
    hashMapOf<String, Any>().apply {
        // If converting vid or mid to Int fails, the call ends before any request is sent.
        put("album_id", videoDetailReq.vid.toInt())
        put("episode_id", videoDetailReq.mid.toInt())
        put("view_duration", 10)
    }
)
