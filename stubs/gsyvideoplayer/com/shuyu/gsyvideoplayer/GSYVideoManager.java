// Stand-in for GSYVideoPlayer's GSYVideoManager (the library is not served by any registry): the
// one android.media.MediaPlayer that player views share, the surface it draws on (from the
// TextureView a view puts in its surface_container), and the player's cache folder.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;

public class GSYVideoManager implements GSYVideoViewBridge, TextureView.SurfaceTextureListener {
    private static GSYVideoManager sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * This is always an android.media.MediaPlayer here, whereas GSYVideoPlayer uses an
     * IjkPlayer-based manager by default and lets the player kind be chosen.
     */
    private MediaPlayer mMediaPlayer;
    private GSYVideoView mListener;
    private Surface mSurface;
    private boolean mPrepared;
    private long mPosition, mDuration;
    private int mVideoWidth, mVideoHeight;
    private float mSpeed = 1, mAppliedSpeed = 1;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) sInstance = new GSYVideoManager();
        return sInstance;
    }

    /** The media player in use, or null when none is open. */
    public IPlayerManager getPlayer() {
        return mMediaPlayer == null ? null : this::releaseMediaPlayer;
    }

    @Override
    public void prepare(GSYVideoView view, String url, float speed) {
        if (mListener != view) releaseMediaPlayer();
        else if (mMediaPlayer != null) mMediaPlayer.release();
        mListener = view;
        mSpeed = speed;
        mAppliedSpeed = 1;
        mPrepared = false;
        mPosition = mDuration = 0;
        mVideoWidth = mVideoHeight = 0;
        MediaPlayer mp = mMediaPlayer = new MediaPlayer();
        // Events of a player that has since been replaced or released are dropped.
        mp.setOnPreparedListener(m -> {
            if (m != mMediaPlayer) return;
            mPrepared = true;
            mListener.onPrepared();
        });
        mp.setOnCompletionListener(m -> {
            if (m == mMediaPlayer) mListener.onAutoCompletion();
        });
        mp.setOnErrorListener((m, what, extra) -> {
            if (m == mMediaPlayer) {
                mPrepared = false;
                mListener.onError(what, extra);
            }
            return true;
        });
        mp.setOnInfoListener((m, what, extra) -> {
            if (m == mMediaPlayer) mListener.onInfo(what, extra);
            return false;
        });
        mp.setOnVideoSizeChangedListener((m, width, height) -> {
            if (m != mMediaPlayer) return;
            mVideoWidth = width;
            mVideoHeight = height;
            mListener.onVideoSizeChanged();
        });
        try {
            mp.setDataSource(url);
            if (mSurface != null) mp.setSurface(mSurface);
            mp.prepareAsync();
        } catch (Exception e) {
            mHandler.post(() -> {
                if (mp == mMediaPlayer) mListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            });
        }
    }

    @Override
    public GSYVideoView listener() {
        return mListener;
    }

    @Override
    public void start() {
        if (!mPrepared) return;
        mMediaPlayer.start();
        applySpeed();
    }

    @Override
    public void pause() {
        if (mPrepared) mMediaPlayer.pause();
    }

    @Override
    public void seekTo(long ms) {
        if (mPrepared) mMediaPlayer.seekTo((int) ms);
    }

    /** Taken at once while playing, otherwise at the next start (a new speed starts a paused player). */
    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mPrepared && mMediaPlayer.isPlaying()) applySpeed();
    }

    private void applySpeed() {
        if (mSpeed == mAppliedSpeed) return;
        mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        mAppliedSpeed = mSpeed;
    }

    /** The last position read while the player could tell it (kept after an error). */
    @Override
    public long getCurrentPosition() {
        if (mPrepared) mPosition = mMediaPlayer.getCurrentPosition();
        return mPosition;
    }

    @Override
    public long getDuration() {
        if (mPrepared) mDuration = Math.max(0, mMediaPlayer.getDuration());
        return mDuration;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    /** Closes the media player; the view it played for goes back to its normal state. */
    @Override
    public void releaseMediaPlayer() {
        GSYVideoView listener = mListener;
        mListener = null;
        mPrepared = false;
        if (mMediaPlayer != null) mMediaPlayer.release();
        mMediaPlayer = null;
        if (listener != null) listener.onCompletion();
    }

    /** Deletes the player's cache folder (video-cache in the app's cache directory). */
    public void clearAllDefaultCache(Context context) {
        if (context != null) delete(new File(context.getCacheDir(), "video-cache"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mSurface = new Surface(texture);
        if (mMediaPlayer != null) mMediaPlayer.setSurface(mSurface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mMediaPlayer != null) mMediaPlayer.setSurface(null);
        if (mSurface != null) mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
