/*
 * Fetches paged detail records into rechargeRsLD, using the balance endpoint when type is 0 and
 * the membership endpoint for any other type. loadList resets page to 1 and loadMoreList advances
 * it, then both call loadRechargeDetail, which reads the shared size and page fields when it
 * builds the request body.
 */
package com.obvovan.profile.recharge

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.business.request
import com.obvovan.base.rpc.ResultState
import com.obvovan.profile.net.profileApiService
import com.obvovan.profile.recharge.bean.RechargeDetailBean

class DetailViewModel(application: Application) : BaseViewModel(application) {

    // 余额表单数据
    var rechargeRsLD = MutableLiveData<ResultState<RechargeDetailBean>>()

    // 页面信息
    var size: Int = 20
    var page: Int = 1

    /**
     * 重新装载列表
     */
    fun loadList(type: Int) {
        page = 1
        loadRechargeDetail(type)
    }

    /**
     * 滑动底部读取更多列表
     */
    fun loadMoreList(type: Int) {
        page += 1
        loadRechargeDetail(type)
    }

    /**
     * 加载余额明细（type 为 0 时），否则加载会员明细
     */
    fun loadRechargeDetail(type: Int) {
        request(rechargeRsLD) {
            if (type == 0) {
                // The paging values are nested under "page", so the second page is sent as
                // {"page": {"page_size": 20, "current_page": 2}}.
                profileApiService.getRechargeDetail(hashMapOf("page" to hashMapOf("page_size" to size, "current_page" to page)))
            } else {
                profileApiService.getVipDetail(hashMapOf("page" to hashMapOf("page_size" to size, "current_page" to page)))
            }
        }
    }

}
