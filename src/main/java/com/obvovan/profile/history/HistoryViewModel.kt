/*
 * Pages a history list from historyApiService into historyLiveData and can clear it.
 * loadHistoryList resets to page 1 and loadMoreHistoryList advances one page, and both go through
 * requestHistory, which reads size and currentPage only when it builds the request.
 */
package com.obvovan.profile.history

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.business.request
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.rpc.ResultState
import com.obvovan.profile.net.historyApiService

class HistoryViewModel(application: Application) : BaseViewModel(application) {
    private var userId = UserPreferences.userInfo?.id

    var size: Int = 20
    private var currentPage: Int = 1

    var historyLiveData = MutableLiveData<ResultState<HistoryModel>>()
    /**
     * The second, unnamed argument to request is the success handler, so block receives true on
     * success and false on error.
     */
    fun doDeleteAll(isPlanB: Boolean = false, block: (Boolean) -> Unit) {
        request(
            block = {
                historyApiService.doDeleteAll()
            },
            { block(true) },
            error = { block(false) }
        )
    }

    fun loadHistoryList() {
        currentPage = 1
        requestHistory()
    }

    fun loadMoreHistoryList() {
        currentPage++
        requestHistory()
    }

    fun requestHistory() {
        // With size 20 on page 2, the body is {page: {page_size: 20, current_page: 2}}.
        request(historyLiveData, block = {
            val pagination = hashMapOf<String, Int>(
                "page_size" to size,
                "current_page" to currentPage
            )
            val data = hashMapOf<String, HashMap<String, Int>>(
                "page" to pagination
            )
            historyApiService.getHistory(data)
        })
    }
}
