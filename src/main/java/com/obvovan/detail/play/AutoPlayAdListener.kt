/*
 * Starts the full-screen player again once an interstitial ad closes; ad load and failure events
 * do nothing.
 */
package com.obvovan.detail.play

import com.fs.libapplovin.ApplovinUtils

class AutoPlayAdListener(
    private val autoPlay: Boolean,
    private val controller: VideoController
) : ApplovinUtils.OnInterstitialAdListener {
    override fun onAdLoaded(type: Int) {}

    override fun onHidden(type: Int) {
        if (autoPlay) {
            controller.fullScreenVideoView?.onVideoResume()
        }
        // Tags playback with the current item's name before starting, even when autoPlay is false.
        controller.fullScreenVideoView?.playTag = VideoPlayingProvider.mediaPlayingItem?.name
        controller.fullScreenVideoView?.startPlayLogic()
    }

    override fun onFailed() {}
}
