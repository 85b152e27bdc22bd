/*
 * Keeps at most one extra MediaPlayer, which prepares a stream in the background and is never
 * started or rendered. Each prepareVideo call frees the previous player before making a new one.
 */
package com.obvovan.detail.play

import android.media.MediaPlayer

/**
 * Warms up the next episode while the current one plays: a second player prepares its stream,
 * so the connection and the first data are ready when the user gets there.
 */
class PrepareVideoUtils {
    private var player: MediaPlayer? = null

    /** An empty address (a locked episode) prepares nothing. */
    fun prepareVideo(url: String) {
        release()
        if (url.isEmpty()) return
        // The player is kept even when setDataSource or prepareAsync throws, so the next
        // prepareVideo or release still frees it.
        player = MediaPlayer().apply {
            try {
                setDataSource(url)
                prepareAsync()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Must be called when the screen goes away, since a MediaPlayer holds native resources until
     * it is released.
     */
    fun release() {
        player?.release()
        player = null
    }
}
