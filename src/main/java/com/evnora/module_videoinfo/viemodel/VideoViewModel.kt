/*
 * Loads a drama's details and the "everyone is watching" list through the shared request helpers,
 * checks whether an episode may be played, and sets the follow state. Results reach the screen
 * through the two LiveData fields, and each is set to null on failure. toCheck reports through its
 * callback instead, and changeTrack reports nothing.
 */
package com.evnora.module_videoinfo.viemodel

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.obvovan.base.R as BaseR
import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.bean.MediaEntry
import com.obvovan.base.business.request
import com.obvovan.base.business.requestAny
import com.obvovan.base.dto.BaseVideoInfo
import com.obvovan.base.net.NetResponse
import com.obvovan.base.utils.AppToast
import com.obvovan.detail.net.getVideoApiService

class VideoViewModel(application: Application) : BaseViewModel(application) {
    /** The whole answer, so a failure's code can be read; null when none came. */
    val videoDetailRsLD = MutableLiveData<NetResponse<MediaEntry>?>()

    /** Null when the request failed. */
    val eveyBodyRsLD = MutableLiveData<List<BaseVideoInfo>?>()

    /**
     * Unlike the other calls here, this runs on requestAny's app-wide scope, so clearing the view
     * model does not cancel it.
     */
    fun loadVideoDetail(albumId: Int) = requestAny(
        { getVideoApiService().getVideoInfo(hashMapOf("album_id" to albumId)) },
        { videoDetailRsLD.value = it },
        { videoDetailRsLD.value = null })

    fun loadEveyBodyData(albumId: Int) = request(
        { getVideoApiService().getEveyBody(hashMapOf("album_id" to albumId)) },
        { eveyBodyRsLD.value = it },
        { eveyBodyRsLD.value = null })

    /**
     * block(true) when the server lets the episode play or be unlocked next; otherwise the
     * activity toasts why and block gets false.
     */
    fun toCheck(activity: AppCompatActivity, albumId: Int, eId: Int, block: (Boolean) -> Unit) = request(
        { getVideoApiService().doCheckCanBuy(hashMapOf("album_id" to albumId, "episode_id" to eId)) },
        {
            // Allowed only when result is a Double that truncates to 0. For example, 0.0 allows;
            // 1.0, a null answer or a non-Double result all deny.
            val allowed = (it?.result as? Double)?.toInt() == 0
            if (!allowed) AppToast.show(activity, activity.getString(BaseR.string.str_set_error))
            block(allowed)
        },
        {
            // Code -1 marks a thrown error with no server answer, so the generic network text is
            // shown; otherwise the server's message is shown.
            AppToast.show(activity, if (it.code == "-1") activity.getString(BaseR.string.network_error) else it.message)
            block(false)
        })

    /** Follows (true) or unfollows the drama; a failure is not reported. */
    fun changeTrack(tracked: Boolean, albumId: Int) = request({
        if (tracked) getVideoApiService().setFollow(hashMapOf("album_id" to albumId))
        else getVideoApiService().cancelFollow(hashMapOf("album_ids" to listOf(albumId)))
    }, {})
}
