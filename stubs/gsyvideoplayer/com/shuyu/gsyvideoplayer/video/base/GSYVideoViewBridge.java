// Stand-in for GSYVideoPlayer's GSYVideoViewBridge (the library is not served by any registry):
// what a player view asks of the media manager (GSYVideoManager) that plays for it.
package com.shuyu.gsyvideoplayer.video.base;

public interface GSYVideoViewBridge {
    /** Opens url in a new media player for view, which gets its events from then on. */
    void prepare(GSYVideoView view, String url, float speed);

    /** The view the media player plays for, or null. */
    GSYVideoView listener();

    void start();

    void pause();

    void seekTo(long ms);

    void setSpeed(float speed);

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void releaseMediaPlayer();
}
