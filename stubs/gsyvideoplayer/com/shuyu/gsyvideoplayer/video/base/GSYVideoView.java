// Stand-in for GSYVideoPlayer's GSYVideoView (the library is not served by any registry): the
// player's core. It keeps the play state, hands its URL to GSYVideoManager's MediaPlayer, starts
// it once prepared, draws it on a TextureView in surface_container and reports each step to the
// VideoAllCallBack. Each state change calls its changeUiTo* hook.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Every state change goes through setStateAndUi, which the subclass extends. The manager calls
 * back onPrepared, onInfo, onAutoCompletion, onError and onCompletion. Only the view that is the
 * manager's current listener reads position, duration or speed from it.
 */
public abstract class GSYVideoView extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl, mOriginUrl, mTitle, mPlayTag = "";
    protected boolean mCache, mHadPlay, mHadPrepared, mPauseBeforePrepared, mIfCurrentIsFullscreen;
    protected boolean mStartAfterPrepared = true, mNeedShowWifiTip = true, mReleaseWhenLossAudio = true;
    protected long mSeekOnStart;
    protected float mSpeed = 1;
    protected VideoAllCallBack mVideoAllCallBack;
    protected ViewGroup mTextureViewContainer;
    protected TextureView mTextureView;
    protected AudioManager mAudioManager;

    private final AudioManager.OnAudioFocusChangeListener mAudioFocus = change -> {
        if (change == AudioManager.AUDIOFOCUS_LOSS && mReleaseWhenLossAudio) release();
        else if (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) onVideoPause();
    };

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = Boolean.TRUE.equals(fullFlag);
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    /** Runs from the constructor: a subclass's field initialisers have not run yet. */
    protected void init(Context context) {
        initInflate(getContext());
        mTextureViewContainer = findViewById(R.id.surface_container);
        mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    protected void initInflate(Context context) {
        View.inflate(getContext(), getLayoutId(), this);
    }

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL: changeUiToNormal(); break;
            case CURRENT_STATE_PREPAREING: changeUiToPreparingShow(); break;
            case CURRENT_STATE_PLAYING: changeUiToPlayingShow(); break;
            case CURRENT_STATE_PLAYING_BUFFERING_START: changeUiToPlayingBufferingShow(); break;
            case CURRENT_STATE_PAUSE: changeUiToPauseShow(); break;
            case CURRENT_STATE_AUTO_COMPLETE: changeUiToCompleteShow(); break;
            case CURRENT_STATE_ERROR: changeUiToError(); break;
        }
    }

    public void setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = mOriginUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        mHadPlay = mHadPrepared = mPauseBeforePrepared = false;
        addTextureView();
        mAudioManager.requestAudioFocus(mAudioFocus, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        getGSYVideoManager().prepare(this, mUrl, mSpeed);
    }

    /** A TextureView the size of the container, narrowed to the video's aspect once known. */
    protected void addTextureView() {
        if (mTextureViewContainer == null) return;
        if (mTextureView != null) mTextureViewContainer.removeView(mTextureView);
        mTextureView = new TextureView(getContext()) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
                int vw = getGSYVideoManager().getVideoWidth(), vh = getGSYVideoManager().getVideoHeight();
                if (vw > 0 && vh > 0) {
                    if ((long) w * vh > (long) h * vw) w = h * vw / vh;
                    else h = w * vh / vw;
                }
                setMeasuredDimension(w, h);
            }
        };
        mTextureView.setSurfaceTextureListener(GSYVideoManager.instance());
        mTextureViewContainer.addView(mTextureView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** From the manager once the MediaPlayer is prepared. */
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        mHadPrepared = true;
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        if (mStartAfterPrepared && !mPauseBeforePrepared) startAfterPrepared();
        else setStateAndUi(CURRENT_STATE_PAUSE);
    }

    protected void startAfterPrepared() {
        mHadPlay = true;
        if (mSeekOnStart > 0) {
            getGSYVideoManager().seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        getGSYVideoManager().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /** From the manager when the video has played to its end. */
    public void onAutoCompletion() {
        mAudioManager.abandonAudioFocus(mAudioFocus);
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
    }

    /** From the manager when its MediaPlayer was released: this view is done with the video. */
    public void onCompletion() {
        mAudioManager.abandonAudioFocus(mAudioFocus);
        int state = mCurrentState;
        mHadPlay = mHadPrepared = false;
        if (mTextureView != null && mTextureViewContainer != null) mTextureViewContainer.removeView(mTextureView);
        mTextureView = null;
        setStateAndUi(CURRENT_STATE_NORMAL);
        if (mVideoAllCallBack != null && state != CURRENT_STATE_NORMAL) mVideoAllCallBack.onComplete(mOriginUrl, mTitle, this);
    }

    /** From the manager on a MediaPlayer error (what and extra as MediaPlayer gives them). */
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
    }

    /** From the manager: buffering start and end move between playing and buffering. */
    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void onVideoSizeChanged() {
        if (mTextureView != null) mTextureView.requestLayout();
    }

    /** Pauses playback; while still preparing, the video stays paused once prepared. */
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        } else if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /** Resumes a paused video, or starts a prepared one that is meant to start after preparing. */
    public void onVideoResume() {
        mPauseBeforePrepared = false;
        if (mCurrentState != CURRENT_STATE_PAUSE) return;
        if (mHadPlay) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mStartAfterPrepared) {
            startAfterPrepared();
        }
    }

    /** Releases the MediaPlayer if it plays for this view. */
    public void release() {
        if (isCurrentMediaListener()) getGSYVideoManager().releaseMediaPlayer();
    }

    protected GSYVideoViewBridge getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isInPlayingState() {
        return mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START || mCurrentState == CURRENT_STATE_PAUSE;
    }

    /** Length of this view's video in ms (0 until known). */
    public long getDuration() {
        return isCurrentMediaListener() ? getGSYVideoManager().getDuration() : 0;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (isCurrentMediaListener()) getGSYVideoManager().setSpeed(speed);
    }

    public long getSeekOnStart() {
        return mSeekOnStart;
    }

    /** Position in ms the next start begins at. */
    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    /** When false, a prepared video waits paused for a start instead of playing. */
    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    /** Whether a start asks first when the device is not on Wi-Fi. */
    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    /** Whether losing audio focus for good releases the player (otherwise it pauses). */
    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }
}
