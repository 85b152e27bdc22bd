/*
 * Binds each BaseVideoInfo to a cell. albumName goes to the name text, and Glide loads the cover
 * into the image view with the loading drawable shown until it arrives.
 */
package com.evnora.module_videoinfo.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.evnora.module_videoinfo.R
import com.obvovan.base.dto.BaseVideoInfo

/** "Everyone is watching": a cover and a name per drama. */
class VideoWatchAdapter : BaseQuickAdapter<BaseVideoInfo, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: BaseVideoInfo?) {
        // A null item returns early, so the recycled cell keeps whatever it showed before.
        val bean = item ?: return
        holder.setText(R.id.tvWatchName, bean.albumName)
        Glide.with(context).load(bean.cover)
            .placeholder(com.obvovan.base.R.drawable.icon_video_cover_loading)
            .into(holder.getView<ImageView>(R.id.ivWatchCover))
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.item_video_watch, parent)
}
