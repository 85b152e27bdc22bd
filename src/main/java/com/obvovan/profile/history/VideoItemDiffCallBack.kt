/*
 * Tells DiffUtil how to match and compare HistoryData rows for HistoryAdaptor.
 */
package com.obvovan.profile.history

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same drama when their album ids match; a changed last episode alone is handed on
 * as a VideoItemPayload, so only that part of the row is redrawn.
 */
class VideoItemDiffCallBack : DiffUtil.ItemCallback<HistoryData>() {
    /** isRecord: the last watched episode changed. */
    class VideoItemPayload(val isRecord: Boolean)

    override fun areItemsTheSame(oldItem: HistoryData, newItem: HistoryData) =
        oldItem.albumInfo.albumId == newItem.albumInfo.albumId

    override fun areContentsTheSame(oldItem: HistoryData, newItem: HistoryData) = oldItem == newItem

    /**
     * Asked only when ids match but contents differ; equal albumInfo then leaves lastWatchEpisode
     * as the change, e.g. episode 3 to 4, and null otherwise means a full rebind.
     */
    override fun getChangePayload(oldItem: HistoryData, newItem: HistoryData): Any? =
        if (oldItem.albumInfo == newItem.albumInfo) VideoItemPayload(true) else null
}
