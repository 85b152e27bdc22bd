// Stand-in for GSYVideoPlayer's IPlayerManager (the library is not served by any registry): the
// media player GSYVideoManager is driving, which can be released.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
    /**
     * Here the interface has only release, whereas GSYVideoPlayer's IPlayerManager also drives
     * playback.
     */
    void release();
}
