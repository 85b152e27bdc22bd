/*
 * Lists coin products in item_profile_recharge with one chosen at a time, marked only by its
 * background.
 */
package com.obvovan.profile.recharge.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.obvovan.base.billing.RechargeBean
import com.obvovan.profile.R

/**
 * The coin products; in audit mode the store's price is shown, otherwise the server's in dollars.
 */
class RechargeAdapter(private val isAudit: Boolean) : BaseQuickAdapter<RechargeBean, QuickViewHolder>() {
    /**
     * The first product is chosen until setChoose is called.
     */
    private var chosen = 0

    /**
     * Redraws the previous and the new row; choosing the chosen row again just redraws it.
     */
    fun setChoose(position: Int) {
        notifyItemChanged(chosen)
        chosen = position
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.item_profile_recharge, parent)

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: RechargeBean?) {
        // Outside audit mode the price gets a dollar sign, so a price of 4.99 shows as $4.99.
        holder.setText(R.id.tvName, item?.name)
            .setText(R.id.tvPrice, if (isAudit) item?.googlePrice else "$" + item?.price)
            .setBackgroundResource(R.id.clParent, if (position == chosen) R.drawable.bg_recharge_ture else R.drawable.bg_recharge_false)
    }
}
