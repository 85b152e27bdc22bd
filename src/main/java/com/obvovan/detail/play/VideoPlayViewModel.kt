/*
 * Loads the album detail and the recommended list for an album through the video API, posting each
 * outcome as a ResultState into its own LiveData for observers.
 */
package com.obvovan.detail.play

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.bean.MediaEntry
import com.obvovan.base.business.request
import com.obvovan.base.dto.BaseVideoInfo
import com.obvovan.base.rpc.ResultState
import com.obvovan.detail.net.getVideoApiService

class VideoPlayViewModel(application: Application) : BaseViewModel(application) {
    var videoDetailRsLD = MutableLiveData<ResultState<MediaEntry>>()
    var eveyBodyRsLD = MutableLiveData<ResultState<List<BaseVideoInfo>>>()

    fun loadRecommendData(albumId: Int) {
        // Passes false, so the recommended list loads without the loading flag that the detail
        // call uses by default; page_type is always 1.
        request(eveyBodyRsLD, false) {
            getVideoApiService().getEveyBody(
                hashMapOf(
                    "album_id" to albumId,
                    "page_type" to 1
                )
            )
        }
    }

    fun loadVideoDetail(albumId: Int, isShowLoading: Boolean = true) {
        request(videoDetailRsLD, isShowLoading) {
            getVideoApiService().getVideoInfo(hashMapOf("album_id" to albumId))
        }
    }
}
