package com.evnora.module_videoinfo.viemodel

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.evnora.module_videoinfo.net.videoInfoApiService
import com.obvovan.base.R as BaseR
import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.bean.MediaEntry
import com.obvovan.base.business.request
import com.obvovan.base.business.requestAny
import com.obvovan.base.dto.BaseVideoInfo
import com.obvovan.base.net.NetResponse
import com.obvovan.base.utils.AppToast

class VideoViewModel(application: Application) : BaseViewModel(application) {
    /** The whole answer, so a failure's code can be read; null when none came. */
    val videoDetailRsLD = MutableLiveData<NetResponse<MediaEntry>?>()

    /** Null when the request failed. */
    val eveyBodyRsLD = MutableLiveData<List<BaseVideoInfo>?>()

    fun loadVideoDetail(albumId: Int) = requestAny(
        { videoInfoApiService.getVideoInfo(hashMapOf("album_id" to albumId)) },
        { videoDetailRsLD.value = it },
        { videoDetailRsLD.value = null })

    fun loadEveyBodyData(albumId: Int) = request(
        { videoInfoApiService.getEveyBody(hashMapOf("album_id" to albumId)) },
        { eveyBodyRsLD.value = it },
        { eveyBodyRsLD.value = null })

    /**
     * block(true) when the server lets the episode play or be unlocked next; otherwise the
     * activity toasts why and block gets false.
     */
    fun toCheck(activity: AppCompatActivity, albumId: Int, eId: Int, block: (Boolean) -> Unit) = request(
        { videoInfoApiService.doCheckCanBuy(hashMapOf("album_id" to albumId, "episode_id" to eId)) },
        {
            if (it?.get("result") != 0) AppToast.show(activity, activity.getString(BaseR.string.str_set_error))
            block(it?.get("result") == 0)
        },
        {
            AppToast.show(activity, if (it.code == "-1") activity.getString(BaseR.string.network_error) else it.message)
            block(false)
        })

    /** Follows (true) or unfollows the drama; a failure is not reported. */
    fun changeTrack(tracked: Boolean, albumId: Int) = request({
        if (tracked) videoInfoApiService.setFollow(hashMapOf("album_id" to albumId))
        else videoInfoApiService.cancelFollow(hashMapOf("album_ids" to listOf(albumId)))
    }, {})
}
