/*
 * Binds each episode cell to its number, a text color and a dim level. A cell's appearance is
 * decided only at bind time. Changing isHorizontal therefore affects only cells bound after the
 * change, so the caller has to rebind the list itself.
 */
package com.obvovan.detail.play

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.obvovan.base.bean.MediaDetailEntry
import com.obvovan.detail.R
import com.obvovan.base.R as BaseR

/**
 * The episode grid of the list sheet (light, portrait) and popup (dark, landscape); the playing
 * episode is marked, and episodes still locked for this user are dimmed.
 */
class VideoCollectionAdapter : BaseQuickAdapter<MediaDetailEntry, QuickViewHolder>() {
    var isHorizontal = false

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MediaDetailEntry?) {
        val entry = item ?: return
        // The playing mark wins over orientation: an episode that VideoPlayingProvider reports by
        // its eId gets app_main_color even in the dark landscape grid.
        val color = when {
            VideoPlayingProvider.isPlayingItemByMid(entry.eId) -> BaseR.color.app_main_color
            isHorizontal -> BaseR.color.white
            else -> BaseR.color.main_text_color
        }
        holder.setText(R.id.videoTitle, entry.episodeIndex.toString()).setTextColorRes(R.id.videoTitle, color)
        // Dimmed only when all three hold: pays is not 1, the user has not unlocked it, and it has
        // no videoUrl. Example: pays 0, not unlocked and a null url gives 0.5. pays 1 always gives
        // 1.
        holder.itemView.alpha = if (entry.pays != 1 && !entry.userPayUnlock && entry.videoUrl.isNullOrEmpty()) 0.5f else 1f
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.item_video_episode, parent)
}
