/*
 * Renders a list of VipBean plans as selectable cards, using one of two row layouts for the whole
 * list depending on isAudit. The init block registers an older and a newer binder, plus a
 * view-type rule that ignores position, so every row gets the same layout. Selection lives in
 * mChooseIndex. Both binders compare it with the bound position to set the check image and card
 * background, and setChoose moves it and refreshes the affected rows. The newer layout also posts
 * a pass after layout that places the tag beside or below the title.
 */
package com.obvovan.profile.recharge.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.base.billing.VipBean
import com.obvovan.base.utils.LogUtils
import com.obvovan.base.utils.dp2px
import com.obvovan.profile.R
import com.obvovan.profile.databinding.ItemVipBinding
import com.obvovan.profile.databinding.OldItemVipBinding
import com.chad.library.adapter4.BaseMultiItemAdapter

class VipOpenAdapter(
    private val isAudit: Boolean
) : BaseMultiItemAdapter<VipBean>() {

    /**
     * Index of the selected row. It starts at 0, so the first card shows as chosen before any call
     * to setChoose. It is not checked against the list size, so an index past the end simply
     * matches no row.
     */
    var mChooseIndex = 0

    /**
     * Keys passed to addItemType and returned from onItemViewType; the two must stay distinct.
     */
    val ITEM_OLD = 0
    val ITEM_NEW = 1

    init {
        addItemType(ITEM_OLD, object : OnMultiItemAdapterListener<VipBean, OldVipVH> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): OldVipVH {
                val binding =
                    OldItemVipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return OldVipVH(binding)
            }

            override fun onBind(holder: OldVipVH, position: Int, item: VipBean?) {
                var tvHot = holder.binding.tvHot
                // When tag is null, neither the text nor the visibility is touched here, so the
                // view keeps whatever state it already had.
                item?.tag?.let {
                    tvHot.text = it
                    tvHot.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                }
                var title = holder.binding.textView
                title.text = item?.name

                var tvIntro = holder.binding.textView2
                item?.intro?.let {
                    tvIntro.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                }
                // The text is always assigned, but visibility changes only when intro is non-null.
                tvIntro.text = item?.intro

                var tvPrice = holder.binding.tvPrice
                // The price always gets a literal dollar sign rather than pricePrefix; a price of
                // 9.99 shows as "$9.99".
                tvPrice.text = "$" + item?.price
                holder.binding.tvOriPrice.paint.let {
                    // Assigning flags replaces every flag the paint had with strike-through alone.
                    it.flags = Paint.STRIKE_THRU_TEXT_FLAG
                }
                var tvOldPrice = holder.binding.tvOriPrice
                // With pricePrefix null and original_price 19.99 this reads "$19.99"; with both
                // null it reads "$0.0".
                tvOldPrice.text = (item?.pricePrefix ?: "$").plus((item?.original_price ?: 0.0))
                item?.original_price?.let {
                    tvOldPrice.visibility = if (it != 0.0) View.VISIBLE else View.GONE
                }

                // Selection is decided only by comparing with the adapter position passed to
                // onBind.
                if (mChooseIndex == position) {
                    holder.binding.imageView.isSelected = true
                    holder.binding.clParent.setBackgroundResource(R.drawable.bg_vipopen_ture)
                } else {
                    holder.binding.imageView.isSelected = false
                    holder.binding.clParent.setBackgroundResource(R.drawable.bg_recharge_false)
                }
            }

            // Makes each card span the full width when a grid layout manager is used.
            override fun isFullSpanItem(itemType: Int): Boolean {
                return true
            }
        })

        addItemType(ITEM_NEW, object : OnMultiItemAdapterListener<VipBean, NewVipVH> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): NewVipVH {
                val binding =
                    ItemVipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return NewVipVH(binding)
            }

            override fun onBind(holder: NewVipVH, position: Int, item: VipBean?) {
                var tvHot = holder.binding.tvHot
                item?.tag?.let {
                    tvHot.text = it
                    tvHot.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                }
                var title = holder.binding.textView
                title.text = item?.name
                // Deferred with post so that fixTitleLayout reads the widths and lineCount after
                // the row is laid out, not during binding.
                holder.binding.textView.post { fixTitleLayout(holder) }

                var tvIntro = holder.binding.textView2
                item?.intro?.let {
                    tvIntro.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                }
                tvIntro.text = item?.intro

                // In audit mode the googlePrice is shown with no prefix, so a null price reads
                // "0.0". Both branches hide the original price.
                if (isAudit) {
                    holder.binding.tvPrice.text = (item?.googlePrice ?: 0.0).toString()
                    holder.binding.tvOriPrice.visibility = View.GONE
                } else {
                    var tvPrice = holder.binding.tvPrice
                    tvPrice.text = (item?.pricePrefix ?: "$").plus((item?.price ?: 0.0))
                    holder.binding.tvOriPrice.visibility = View.GONE
                }

                if (mChooseIndex == position) {
                    holder.binding.imageView.isSelected = true
                    holder.binding.clParent.setBackgroundResource(R.drawable.bg_vipopen_ture)
                } else {
                    holder.binding.imageView.isSelected = false
                    holder.binding.clParent.setBackgroundResource(R.drawable.bg_recharge_false)
                }
            }

            override fun isFullSpanItem(itemType: Int): Boolean {
                return true
            }
        })

        // Ignores position and list, so the type is fixed by isAudit for the whole adapter.
        onItemViewType { position, list ->
            if (isAudit) {
                ITEM_NEW
            } else {
                ITEM_OLD
            }
        }
    }

    fun setChoose(position: Int) {
        // The old index is refreshed before it is overwritten, because the notify needs the
        // previous value. Rebinding happens later and reads the new mChooseIndex, so the old row
        // draws unselected and the new row draws selected.
        notifyItemChanged(mChooseIndex)
        mChooseIndex = position
        notifyItemChanged(position)
    }

    inner class OldVipVH(val binding: OldItemVipBinding) : RecyclerView.ViewHolder(binding.root)

    inner class NewVipVH(val binding: ItemVipBinding) : RecyclerView.ViewHolder(binding.root)

    // Keeps the hot tag beside a one-line title when both fit, otherwise stacks it below the title
    private fun fixTitleLayout(holder: NewVipVH) {
        val params: LinearLayout.LayoutParams
        params = holder.binding.tvHot.layoutParams as LinearLayout.LayoutParams

        val parentViewW = holder.binding.llParentView.width
        val tvTitleW = holder.binding.textView.width
        val tvHotW = holder.binding.tvHot.width
        val textCount = holder.binding.textView.lineCount
        /**
         * Example, taking 8.dp2px() as 24: parent 300, title 200, tag 80 gives 304 >= 300, so the
         * tag is stacked below the title.
         */
        val isWrapContent = tvTitleW + tvHotW + 8.dp2px() >= parentViewW

        LogUtils.e("parentViewW = $parentViewW , tvTitleW = $tvTitleW , tvHotW = $tvHotW all = ${tvTitleW + tvHotW + 8.dp2px()}")

        /**
         * The row stays horizontal only when the title takes at most one line and everything fits
         * on that line.
         */
        if (textCount <= 1 && !isWrapContent) {
            holder.binding.llTitle.orientation = LinearLayout.HORIZONTAL
            params.topMargin = 0
            holder.binding.tvHot.layoutParams = params
        } else {
            holder.binding.llTitle.orientation = LinearLayout.VERTICAL
            // The 4dp gap above the tag is added only while the tag is visible.
            if (holder.binding.tvHot.visibility == View.VISIBLE) {
                params.topMargin = 4.dp2px()
                holder.binding.tvHot.layoutParams = params
            } else {
                params.topMargin = 0
                holder.binding.tvHot.layoutParams = params
            }
        }

    }
}
