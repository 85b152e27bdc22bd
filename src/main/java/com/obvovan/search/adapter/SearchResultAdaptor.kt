/*
 * Binds each BaseVideoInfo to a view_search_productlist_list row, filling the name, the type_name
 * text and an update label built from lastEpisode, and loads the cover with Glide under the
 * loading placeholder.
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
 * One row per search result: cover, name, categories and the episode it is updated to.
 */
class SearchResultAdaptor : BaseQuickAdapter<BaseVideoInfo, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: BaseVideoInfo?) {
        // A null item returns early, so a recycled row keeps the texts and image of its previous
        // binding.
        val bean = item ?: return
        holder.getView<TextView>(R.id.search_item_text).text = bean.albumName
        holder.getView<TextView>(R.id.label_des).text = bean.type_name
        // update_to_nummber is used as a format pattern with lastEpisode as its only argument, so
        // the string resource must hold a specifier that fits that value.
        holder.getView<TextView>(R.id.label_update).text =
            String.format(context.getString(com.obvovan.base.R.string.update_to_nummber), bean.lastEpisode)
        Glide.with(context).load(bean.cover)
            .placeholder(com.obvovan.base.R.drawable.icon_video_cover_loading)
            .into(holder.getView<ImageView>(R.id.search_item_image))
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder =
        QuickViewHolder(R.layout.view_search_productlist_list, parent)
}
