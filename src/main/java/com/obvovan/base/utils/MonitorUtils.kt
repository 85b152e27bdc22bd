/*
 * A listener registry that BusinessUtils broadcasts to. Screens register a VideoChange, and each
 * post builds a VideoChangeDto and calls every listener in registration order.
 */
package com.obvovan.base.utils

import com.obvovan.base.dto.VideoChangeDto

/**
 * Lets open lists follow changes made elsewhere: a drama followed or unfollowed, or watched on.
 */
object MonitorUtils {
    interface VideoChange {
        fun attentionTrack(videoChangeDto: VideoChangeDto)
        fun attentionTracks(videoChangeDtos: MutableList<VideoChangeDto>)
        fun videoRecordChange(videoChangeDto: VideoChangeDto)
    }

    /**
     * Listeners are held strongly, so each one stays referenced until it is removed.
     */
    internal val listeners = mutableListOf<VideoChange>()

    fun addAttentionChangeListener(listener: VideoChange) {
        // Registering the same listener twice has no effect, so it is called once per post.
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeAttentionChangeListener(listener: VideoChange) {
        listeners.remove(listener)
    }
}

object BusinessUtils {
    /** Tells the listeners that a drama was followed (true) or unfollowed. */
    fun postTrackChange(id: String, isTrack: Boolean) {
        val change = VideoChangeDto(id, isTrack)
        // Iterates over a copy, so a listener that removes itself during the call does not disturb
        // the loop.
        MonitorUtils.listeners.toList().forEach { it.attentionTrack(change) }
    }

    /** Tells the listeners which episode of a drama was watched last. */
    fun postRecordChange(id: String, episodeId: Int, watchIndex: Int) {
        val change = VideoChangeDto(id, episodeId = episodeId, watchIndex = watchIndex)
        MonitorUtils.listeners.toList().forEach { it.videoRecordChange(change) }
    }
}
