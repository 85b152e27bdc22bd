/*
 * Backs a paged list of follows and the deletion of follows. loadFollowList resets the page to 1,
 * and loadMoreFollowList advances it first. Both then call fetchFollowList, which sends size and
 * currentPage and passes followLiveData to request to receive the result.
 */
package com.obvovan.profile.follow

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.business.request
import com.obvovan.base.rpc.ResultState
import com.obvovan.profile.history.HistoryModel
import com.obvovan.profile.net.historyApiService

/**
 * 关注列表
 */
class ShowFollowModel(application: Application) : BaseViewModel(application) {
    var size = 20
    private var currentPage = 1
    var followLiveData = MutableLiveData<ResultState<HistoryModel>>()

    /**
     * The ids are sent under "album_ids". The caller learns the outcome only through block: true
     * from the success callback, false from the error callback.
     */
    fun doDeleteFollow(ids:ArrayList<Int>,block: (Boolean) -> Unit){
        request({
            historyApiService.doDeleteFollow(hashMapOf("album_ids" to ids))
        }, {
            block.invoke(true)
        }, error = {
            block.invoke(false)
        })
    }

    fun loadFollowList() {
        currentPage = 1
        fetchFollowList()
    }

    fun loadMoreFollowList() {
        // The page number rises before the fetch.
        ++currentPage
        fetchFollowList()
    }

    /**
     * Calling this directly refetches whatever page currentPage already holds.
     */
    fun fetchFollowList() {
        request(followLiveData) {
            // For example, after one loadMoreFollowList the body is {"page": {"page_size": 20,
            // "current_page": 2}}.
            historyApiService.getShowFollow(
                hashMapOf(
                    "page" to hashMapOf(
                        "page_size" to size,
                        "current_page" to currentPage
                    )
                )
            )
        }
    }
}
