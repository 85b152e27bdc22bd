/*
 * Loads the home screen's top configuration and a paged feed list, posting each result as a
 * ResultState into a SingleLiveData field for observers. Paging state lives in homeCurrentPage and
 * pageSize, and requestHomeList reads both when it builds the request, so they must be set before
 * it is called. doChangeHome fetches a block of six items for one plate and hands the data to a
 * callback instead of to LiveData.
 */
package com.obvovan.home.ui.main

import android.app.Application
import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.business.request
import com.obvovan.base.business.requestAny
import com.obvovan.base.dto.HomeConfigEntity
import com.obvovan.base.dto.HomeListEntity
import com.obvovan.base.rpc.ResultState
import com.obvovan.base.utils.SingleLiveData

class HomeViewModel(application: Application) : BaseViewModel(application) {

    var homeTopConfigLD: SingleLiveData<ResultState<HomeConfigEntity>> = SingleLiveData()
    var homeListLD: SingleLiveData<ResultState<HomeListEntity>> = SingleLiveData()

    /**
     * Pages start at 1. loadHomeList resets to 1, and loadMoreHomeList increments before
     * requesting; the fragment takes it back when that request fails.
     */
    var homeCurrentPage = 1
        internal set
    /**
     * Read by requestHomeList through getPageSize, so a call to setPageSize changes only later
     * requests.
     */
    private var pageSize = 20

    fun requestHomeList() {
        request(homeListLD) {
            val params = hashMapOf<String, Any>()
            params["current_page"] = homeCurrentPage
            params["page_size"] = getPageSize()
            // The paging fields are sent nested under a "page" key, for example {page:
            // {current_page: 2, page_size: 20}} for the second page.
            homeApiService.getHomeFeedListss(hashMapOf<String, Any>().apply {
                put("page", params)
            })
        }
    }

    /**
     * 加载数据
     */
    fun loadHomeList() {
        homeCurrentPage = 1
        requestHomeList()
    }

    fun loadMoreHomeList() {
        homeCurrentPage++
        requestHomeList()
    }

    /************ change data *****************/
    private val changePageSize = 6

    fun doChangeHome(
        plateId: Int,
        platePage: Int,
        block: ((HomeListEntity) -> Unit)? = {}
    ) {
        // The result callback invokes block only when both the response and its data are non-null,
        // and errors go to an empty handler.
        requestAny({
            val params = HashMap<String, Any>()
            params["plate_id"] = plateId
            params["page"] = hashMapOf<String, Any>().apply {
                put("current_page", platePage)
                put("page_size", changePageSize)
            }
            homeApiService.doChangeHome(params)
        }, { it?.data?.let { data -> block?.invoke(data) } }, error1 = { })
    }

    /**
     * get config data
     */
    fun getHomeTopData() {
        request(homeTopConfigLD) {
            homeApiService.getHomeConfigData()
        }
    }

    fun getPageSize(): Int {
        return pageSize
    }

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize;
    }
}
