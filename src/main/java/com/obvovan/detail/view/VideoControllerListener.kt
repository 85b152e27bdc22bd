/*
 * The first five methods have empty default bodies, so implementers may skip them. The other seven
 * have no body and must be implemented.
 */
package com.obvovan.detail.view

/** What FullScreenVideoView tells the page's controller. */
interface VideoControllerListener {
    fun changeUiToPauseShow() {}
    fun clickStartIcon() {}
    fun completeVIew(isPlanB: Boolean) {}
    fun followChange(like: Boolean) {}
    fun playVideo() {}
    fun hideAllWidget()
    fun changeUiToClear()
    fun changeUiToCompleteShow()
    fun changeUiToPlayingShow()
    fun changeUiToPreparingShow()
    fun showVideoList()
    fun onConfigurationChanged(isHorizontal: Boolean)
}
