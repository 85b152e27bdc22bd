/*
 * Binds RechargeDetailBean.Record rows into item_profile_money_detail: title, date and amount.
 */
package com.obvovan.profile.recharge.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.obvovan.base.utils.formatyyMMdd
import com.obvovan.profile.R
import com.obvovan.profile.recharge.bean.RechargeDetailBean

/**
 * Balance or VIP records: what, when and how much.
 */
class MoneyDetailAdapter : BaseQuickAdapter<RechargeDetailBean.Record, QuickViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.item_profile_money_detail, parent)

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: RechargeDetailBean.Record?) {
        item ?: return
        // createTime counts seconds, so it is multiplied by 1000 before formatyyMMdd, e.g.
        // 1,700,000,000 becomes 1,700,000,000,000; amount is shown as the server's string.
        holder.setText(R.id.tvName, item.title)
            .setText(R.id.tvTime, (item.createTime * 1000).formatyyMMdd())
            .setText(R.id.tvPrice, item.amount)
    }
}
