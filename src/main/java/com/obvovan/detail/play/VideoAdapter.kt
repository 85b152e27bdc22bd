/*
 * Binds each page to its episode's cover. setHorizontal switches every cover's scale mode at once
 * by rebinding all pages. The cover is forced visible on each bind, so a reused page always starts
 * with its cover shown.
 */
package com.obvovan.detail.play

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.obvovan.base.bean.MediaDetailEntry
import com.obvovan.base.glide.GlideImageUtils
import com.obvovan.detail.R

/**
 * One full-screen page per episode: the frame the single player moves into, and the cover shown
 * until the episode plays. The cover fits the screen in landscape and fills it in portrait.
 */
class VideoAdapter : BaseQuickAdapter<MediaDetailEntry, QuickViewHolder>() {
    private var horizontal = false

    @SuppressLint("NotifyDataSetChanged")
    fun setHorizontal(horizontal: Boolean) {
        this.horizontal = horizontal
        // A full rebind is needed because the scale type is applied only in onBindViewHolder, so
        // pages already shown would otherwise keep the old mode.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MediaDetailEntry?) {
        val cover = holder.getView<ImageView>(R.id.ivCover)
        // Holders are recycled, so the cover is reset to visible on every bind, whatever state the
        // page was left in.
        cover.visibility = View.VISIBLE
        cover.scaleType = if (horizontal) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        GlideImageUtils.load(item?.cover, cover)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.video_play_detail_view, parent)
}
