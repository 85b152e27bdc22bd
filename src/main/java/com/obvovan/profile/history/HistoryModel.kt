/*
 * Holds the data HistoryAdaptor shows: a row's album and, when there is one, its last watched
 * episode.
 */
package com.obvovan.profile.history

import com.obvovan.base.dto.BaseVideoInfo
import com.obvovan.base.dto.PageEntity

/**
 * One page of the watch history or of the followed dramas.
 */
data class HistoryModel(
    val page: PageEntity?,
    val list: List<HistoryData>?
)

/**
 * Its equality decides both choose-list membership and the diff's content check.
 */
data class HistoryData(
    val albumInfo: BaseVideoInfo,
    var lastWatchEpisode: LastWatchEpisode?
)

/** The episode watched last; episodeIndex counts from 1. */
data class LastWatchEpisode(
    var episodeId: Int = 0,
    var episodeIndex: Int = 0
)
