/*
 * Asks the video API to buy an episode with gold, sending only the album and episode ids, with no
 * timestamp or signature.
 */
package com.obvovan.detail.play

import android.app.Application
import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.global.ApplicationContext
import com.obvovan.detail.net.getVideoApiService

suspend fun toBuy(albumId: Int, episodeId: Int) = getVideoApiService(
    BaseViewModel(ApplicationContext.context as Application)
).getPayVideoByGold(
    hashMapOf<String, Any>().apply {
        put("album_id", albumId)
        put("episode_id", episodeId)
    }
)
