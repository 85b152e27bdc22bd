/*
 * Binds rows of a hot-search ranking list. Each BaseVideoInfo fills a title, a type label, a cover
 * loaded by Glide with a loading placeholder, an update text and a rank badge. The badge
 * background is chosen from the row position: the first three rows each get their own drawable and
 * every later row shares one. All rows are inflated from one layout, with no view-type
 * distinction.
 */
package com.obvovan.search.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.obvovan.base.dto.BaseVideoInfo
import com.obvovan.search.R
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.makeramen.roundedimageview.RoundedImageView

class SearchHotAdaptor : BaseQuickAdapter<BaseVideoInfo, QuickViewHolder>() {

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: BaseVideoInfo?) {
        // A null item skips binding entirely, so the row keeps whatever values its recycled views
        // held before.
        item?.let {
            holder.getView<TextView>(R.id.search_item_text).text = item.albumName
            holder.getView<TextView>(R.id.label_des).text = item.type_name
            Glide.with(holder.itemView.context)
                .load(item.cover)
                .placeholder(com.obvovan.base.R.drawable.icon_video_cover_loading)
                .into(holder.getView<RoundedImageView>(R.id.search_item_image))
            // The update_to_nummber resource is used as a format pattern, and lastEpisode is
            // substituted into it with the default locale.
            holder.getView<TextView>(R.id.label_update).text =
                String.format(holder.itemView.context.getString(com.obvovan.base.R.string.update_to_nummber), item.lastEpisode)
            // The rank is 1-based: position 0 shows "1" and position 4 shows "5".
            holder.getView<TextView>(R.id.tvIndex).text = (position + 1).toString()
            // Every branch sets a background, including else, because recycled holders keep their
            // previous drawable. For example, a holder that first showed position 0 and is reused
            // at position 7 is switched to bg_hot_other.
            when (position) {
                0 -> {
                    holder.getView<TextView>(R.id.tvIndex).setBackgroundResource(R.drawable.bg_hot_first)
                }

                1 -> {
                    holder.getView<TextView>(R.id.tvIndex).setBackgroundResource(R.drawable.bg_hot_sec)
                }

                2 -> {
                    holder.getView<TextView>(R.id.tvIndex).setBackgroundResource(R.drawable.bg_hot_thired)
                }

                else -> {
                    holder.getView<TextView>(R.id.tvIndex).setBackgroundResource(R.drawable.bg_hot_other)
                }
            }
        }

    }
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.view_hot_search_productlist_list, parent)
    }

}
