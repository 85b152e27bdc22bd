/*
 * Lists payment names with one chosen at a time, for both the recharge and the VIP pages.
 */
package com.obvovan.profile.recharge.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.obvovan.profile.R

/**
 * The ways to pay; type 1 is the VIP page's look, 0 the recharge page's.
 */
class PayTypeAdapter(private val type: Int = 0) : BaseQuickAdapter<String, QuickViewHolder>() {
    /**
     * Starts at 0, so the first row is chosen before any tap.
     */
    private var chosen = 0

    fun setChoose(position: Int) {
        // The old row is redrawn after chosen moves; e.g. from 0 to 2, row 0 loses its mark and
        // background and row 2 gains them.
        notifyItemChanged(chosen)
        chosen = position
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.item_profile_pay_type, parent)

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
        val chosenBg = if (type == 1) R.drawable.bg_vipopen_ture else R.drawable.bg_recharge_ture
        holder.setText(R.id.tvName, item)
            .setSelected(R.id.ivChoose, position == chosen)
            .setBackgroundResource(R.id.clParent, if (position == chosen) chosenBg else R.drawable.bg_recharge_false)
    }
}
