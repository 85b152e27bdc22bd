/*
 * Binds each BaseVideoInfo of the grid to a list_search_item cell, setting albumName as the
 * caption and loading cover with Glide, which shows the loading drawable until the image arrives.
 */
package com.obvovan.search.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obvovan.base.dto.BaseVideoInfo
import com.obvovan.search.R
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

/**
 * A cell of the browse grid: cover and name.
 */
class SearchHomeAdaptor : BaseQuickAdapter<BaseVideoInfo, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: BaseVideoInfo?) {
        // A null item returns early, so a recycled cell keeps whatever its previous binding set.
        val bean = item ?: return
        holder.getView<TextView>(R.id.search_item_text).text = bean.albumName
        Glide.with(context).load(bean.cover)
            .placeholder(com.obvovan.base.R.drawable.icon_video_cover_loading)
            .into(holder.getView<ImageView>(R.id.search_item_image))
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder =
        QuickViewHolder(R.layout.list_search_item, parent)
}
