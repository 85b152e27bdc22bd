/*
 * Feeds episode entries to a grid and limits the count the adapter reports. With 30 episodes,
 * getItemCount returns 12 while the grid is folded and 30 after adapterShowType(true), while
 * getAllList returns all 30 either way. Each cell shows the episode's number. The cell whose eId
 * equals playingId is drawn in the accent colour, so setPlayingItem moves the mark.
 */
package com.evnora.module_videoinfo.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.evnora.module_videoinfo.R
import com.obvovan.base.R as BaseR
import com.obvovan.base.bean.MediaDetailEntry

/**
 * The episode grid: the first 12 episodes until adapterShowType(true) shows them all. The
 * episode last opened is marked.
 */
class VideoEpisodeAdapter : BaseQuickAdapter<MediaDetailEntry, QuickViewHolder>() {
    private var showAll = false
    /**
     * Until setPlayingItem runs, -1 leaves every cell white, as long as no entry has eId -1.
     */
    private var playingId = -1

    /** Every episode, also those not shown while the grid is folded. */
    fun getAllList(): List<MediaDetailEntry> = items

    @SuppressLint("NotifyDataSetChanged")
    fun adapterShowType(showAll: Boolean) {
        this.showAll = showAll
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPlayingItem(eId: Int) {
        playingId = eId
        notifyDataSetChanged()
    }

    /**
     * minOf also covers short lists: with 5 episodes the folded grid shows all 5.
     */
    override fun getItemCount(items: List<MediaDetailEntry>) = if (showAll) items.size else minOf(items.size, 12)

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MediaDetailEntry?) {
        val entry = item ?: return
        holder.setText(R.id.videoTitle, entry.episodeIndex.toString())
            .setTextColorRes(R.id.videoTitle, if (entry.eId == playingId) BaseR.color.yellow_FB762D else BaseR.color.white)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.item_video_episode, parent)
}
