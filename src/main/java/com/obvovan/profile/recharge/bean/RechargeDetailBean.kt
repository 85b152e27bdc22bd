package com.obvovan.profile.recharge.bean

import com.obvovan.base.dto.PageEntity

/**
 * One page of the balance or VIP records.
 */
data class RechargeDetailBean(
    val page: PageEntity?,
    val list: List<Record>?
) {
    /** type 1 money in, 2 money out; createTime in seconds. */
    data class Record(
        val id: Int,
        val title: String?,
        val amount: String?,
        val type: Int,
        val createTime: Long
    )
}
