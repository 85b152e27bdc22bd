// Stand-in for GSYVideoPlayer's GSYVideoPlayer (the library is not served by any registry): the
// player's controls. It finds the library's views in the player layout, wires the start,
// fullscreen, back, thumb and lock buttons, the progress bar and touches on the surface (tap,
// long press, drags that seek or change volume or brightness), keeps progress and times current,
// hides the controls after a while and switches fullscreen in place.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationOption;

import java.util.Locale;

/**
 * Subclasses supply the layout and every show or clear hook. Each state change refreshes progress,
 * repeating every 300 ms while playing or buffering, and restarts the timer that hides the
 * controls. Touches on the surface become a tap, a long press, or a drag that seeks or changes
 * volume or brightness.
 */
public abstract class GSYVideoPlayer extends GSYVideoView
        implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    // No field here has an initialiser: init runs from the base constructor, before they would
    // run, and would be undone by them. Defaults are set in init.
    protected View mStartButton, mBackButton, mLoadingProgressBar, mLockScreen;
    protected ViewGroup mTopContainer, mBottomContainer;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected RelativeLayout mThumbImageViewLayout;
    protected ImageView mFullscreenButton;
    protected TextView mCurrentTimeTextView, mTotalTimeTextView, mTitleTextView;
    protected boolean mChangePosition, mChangeVolume, mBrightness, mTouchingProgressBar, mLockCurScreen;
    protected boolean mIsTouchWiget, mIsTouchWigetFull, mThumbPlay, mNeedLockFull;
    protected boolean mRotateViewAuto, mOnlyRotateLand, mRotateWithSystem, mLockLand, mAutoFullWithSize, mShowFullAnimation;
    protected int mDismissControlTime;
    protected long mSeekTimePosition;
    protected LockClickListener mLockClickListener;
    protected OrientationOption mOrientationOption;
    private float mDownX, mDownY;
    private double mGestureStart;
    private boolean mMoved, mLongPressed;
    private MotionEvent mDownEvent;
    private Handler mHandler;
    private Runnable mProgressTask, mDismissTask, mLongPressTask;

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mStartButton = findViewById(R.id.start);
        mBackButton = findViewById(R.id.back);
        mLoadingProgressBar = findViewById(R.id.loading);
        mLockScreen = findViewById(R.id.lock_screen);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mProgressBar = findViewById(R.id.progress);
        mBottomProgressBar = findViewById(R.id.bottom_progressbar);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mTitleTextView = findViewById(R.id.title);
        mIsTouchWiget = mIsTouchWigetFull = mRotateViewAuto = mRotateWithSystem = mShowFullAnimation = true;
        mDismissControlTime = 2500;
        mSeekTimePosition = -1;
        mOrientationOption = new OrientationOption();
        mHandler = new Handler(Looper.getMainLooper());
        mProgressTask = () -> {
            updateProgress();
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                mHandler.postDelayed(mProgressTask, 300);
            }
        };
        mDismissTask = () -> {
            if (mCurrentState == CURRENT_STATE_PLAYING && !mTouchingProgressBar) hideAllWidget();
        };
        mLongPressTask = () -> {
            mLongPressed = true;
            touchLongPress(mDownEvent);
        };
        for (View v : new View[]{mStartButton, mBackButton, mLockScreen, mThumbImageViewLayout, mFullscreenButton, mTextureViewContainer}) {
            if (v != null) v.setOnClickListener(this);
        }
        if (mTextureViewContainer != null) mTextureViewContainer.setOnTouchListener(this);
        if (mProgressBar != null) {
            mProgressBar.setOnTouchListener(this);
            mProgressBar.setOnSeekBarChangeListener(this);
        }
        if (mFullscreenButton != null) mFullscreenButton.setImageResource(getEnlargeImageRes());
        setViewShowState(mLockScreen, GONE);
    }

    /**
     * Abstract in this stub, so each subclass must supply the drawable; in the library this getter
     * returns a default enlarge drawable unless setEnlargeImageRes chose another.
     */
    public abstract int getEnlargeImageRes();

    /**
     * Abstract here as well; the library returns a default shrink drawable unless
     * setShrinkImageRes chose another.
     */
    public abstract int getShrinkImageRes();

    protected abstract void updateStartImage();

    protected abstract void changeUiToClear();

    protected abstract void changeUiToPlayingClear();

    protected abstract void changeUiToPlayingBufferingClear();

    protected abstract void changeUiToCompleteClear();

    protected abstract void hideAllWidget();

    @Override
    public void setUp(String url, boolean cacheWithPlay, String title) {
        super.setUp(url, cacheWithPlay, title);
        if (mTitleTextView != null) mTitleTextView.setText(title);
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        mHandler.removeCallbacks(mProgressTask);
        mProgressTask.run();
        startDismissControl();
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    private void startDismissControl() {
        mHandler.removeCallbacks(mDismissTask);
        if (mCurrentState == CURRENT_STATE_PLAYING) mHandler.postDelayed(mDismissTask, mDismissControlTime);
    }

    private void updateProgress() {
        long position = isCurrentMediaListener() ? getGSYVideoManager().getCurrentPosition() : 0;
        long duration = getDuration();
        if (mProgressBar != null && !mTouchingProgressBar) {
            mProgressBar.setProgress(duration > 0 ? (int) (position * mProgressBar.getMax() / duration) : 0);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(duration > 0 ? (int) (position * mBottomProgressBar.getMax() / duration) : 0);
        }
        if (mCurrentTimeTextView != null && !mChangePosition) mCurrentTimeTextView.setText(time(position));
        if (mTotalTimeTextView != null) mTotalTimeTextView.setText(time(duration));
    }

    private static String time(long ms) {
        long s = ms / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mFullscreenButton) {
            setIfCurrentIsFullscreen(!mIfCurrentIsFullscreen);
        } else if (v == mBackButton) {
            if (getContext() instanceof Activity) ((Activity) getContext()).onBackPressed();
        } else if (v == mLockScreen) {
            mLockCurScreen = !mLockCurScreen;
            v.setSelected(mLockCurScreen);
            if (mLockCurScreen) changeUiToClear();
            setViewShowState(mLockScreen, VISIBLE);
            if (mLockClickListener != null) mLockClickListener.onClick(v, mLockCurScreen);
        } else if (v == mThumbImageViewLayout && mThumbPlay && mCurrentState == CURRENT_STATE_NORMAL) {
            if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
            startButtonLogic();
        } else if (v == mThumbImageViewLayout || v == mTextureViewContainer) {
            onClickUiToggle();
            if (mVideoAllCallBack != null && v == mTextureViewContainer) {
                if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickBlankFullscreen(mOriginUrl, mTitle, this);
                else mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, this);
            }
        }
    }

    /** A tap shows the controls of the current state, or clears them when they are shown. */
    protected void onClickUiToggle() {
        if (mLockCurScreen) {
            setViewShowState(mLockScreen, mLockScreen.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
            return;
        }
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                if (shown) changeUiToClear(); else changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                if (shown) changeUiToPlayingClear(); else changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                if (shown) changeUiToPlayingBufferingClear(); else changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                if (shown) changeUiToClear(); else changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                if (shown) changeUiToCompleteClear(); else changeUiToCompleteShow();
                break;
        }
        if (!shown) startDismissControl();
    }

    /** The start button: starts, pauses or resumes as the state asks, telling the callback. */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) return;
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            if (isShowNetConfirm()) showWifiDialog();
            else startButtonLogic();
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButtonLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                else mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                else mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
            }
            if (mHadPlay) onVideoResume();
            else startAfterPrepared();
        }
    }

    /** Starts from the beginning, telling the callback of a start from normal or after an error. */
    protected void startButtonLogic() {
        if (mVideoAllCallBack != null && mCurrentState == CURRENT_STATE_NORMAL) {
            mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
        } else if (mVideoAllCallBack != null && mCurrentState == CURRENT_STATE_ERROR) {
            mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
        }
        prepareVideo();
    }

    /** True when starts should be confirmed: the Wi-Fi tip is on and the network is not Wi-Fi. */
    protected boolean isShowNetConfirm() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return mNeedShowWifiTip && network != null && network.getType() != ConnectivityManager.TYPE_WIFI;
    }

    protected void showWifiDialog() {
        // The message is fixed English text in this stub; the library's player takes the dialog
        // text from its string resources.
        new AlertDialog.Builder(getContext())
                .setMessage("Not on Wi-Fi: play over mobile data?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> startButtonLogic())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != mTextureViewContainer) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mMoved = mLongPressed = mChangePosition = mChangeVolume = mBrightness = false;
                if (mDownEvent != null) mDownEvent.recycle();
                mDownEvent = MotionEvent.obtain(event);
                mHandler.removeCallbacks(mDismissTask);
                if (!mLockCurScreen) mHandler.postDelayed(mLongPressTask, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mDownX, dy = y - mDownY;
                if (!mMoved && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mMoved = true;
                    mHandler.removeCallbacks(mLongPressTask);
                    if (!mLongPressed && !mLockCurScreen && (mIfCurrentIsFullscreen ? mIsTouchWigetFull : mIsTouchWiget)) {
                        touchSurfaceMoveFullLogic(Math.abs(dx), Math.abs(dy));
                    }
                }
                if (mMoved) touchSurfaceMove(dx, dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mLongPressTask);
                touchSurfaceUp();
                if (event.getActionMasked() == MotionEvent.ACTION_UP && !mMoved && !mLongPressed) v.performClick();
                startDismissControl();
                break;
        }
        return true;
    }

    /** Called once the finger has been held on the surface, with the event that put it down. */
    protected void touchLongPress(MotionEvent event) {
    }

    /** A drag has begun: sideways seeks, up or down changes brightness (left half) or volume. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX >= absDeltaY) {
            mChangePosition = isCurrentMediaListener() && getDuration() > 0;
            mGestureStart = mChangePosition ? getGSYVideoManager().getCurrentPosition() : 0;
        } else if (mDownX < getWidth() / 2f && getContext() instanceof Activity) {
            mBrightness = true;
            float brightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            mGestureStart = brightness < 0 ? 0.5 : brightness;
        } else {
            mChangeVolume = true;
            mGestureStart = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    protected void touchSurfaceMove(float deltaX, float deltaY) {
        int width = Math.max(getWidth(), 1), height = Math.max(getHeight(), 1);
        if (mChangePosition) {
            long duration = getDuration();
            mSeekTimePosition = Math.max(0, Math.min(duration, (long) (mGestureStart + deltaX * duration / width)));
            if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(time(mSeekTimePosition));
        } else if (mChangeVolume) {
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.max(0, Math.min(max, mGestureStart - deltaY * max / height)), 0);
        } else if (mBrightness) {
            Window window = ((Activity) getContext()).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.screenBrightness = (float) Math.max(0.01, Math.min(1, mGestureStart - deltaY / height));
            window.setAttributes(params);
        }
    }

    /** The finger is lifted: a seek drag seeks; the callback hears of the drag's kind. */
    protected void touchSurfaceUp() {
        if (mChangePosition && mSeekTimePosition >= 0) getGSYVideoManager().seekTo(mSeekTimePosition);
        if (mVideoAllCallBack != null) {
            if (mChangePosition) mVideoAllCallBack.onTouchScreenSeekPosition(mOriginUrl, mTitle, this);
            else if (mChangeVolume) mVideoAllCallBack.onTouchScreenSeekVolume(mOriginUrl, mTitle, this);
            else if (mBrightness) mVideoAllCallBack.onTouchScreenSeekLight(mOriginUrl, mTitle, this);
        }
        mChangePosition = mChangeVolume = mBrightness = false;
        mSeekTimePosition = -1;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
        mHandler.removeCallbacks(mDismissTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if (isCurrentMediaListener() && isInPlayingState()) {
            getGSYVideoManager().seekTo(seekBar.getProgress() * getDuration() / Math.max(1, seekBar.getMax()));
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
                else mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
            }
        }
        startDismissControl();
    }

    /**
     * Fullscreen here is the same view marked fullscreen (the caller turns the screen, e.g. with
     * OrientationUtils.resolveByClick): the button shows the shrink image, the lock button shows
     * if wanted, and the callback hears of entering or leaving.
     */
    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        boolean changed = ifCurrentIsFullscreen != mIfCurrentIsFullscreen;
        mIfCurrentIsFullscreen = ifCurrentIsFullscreen;
        if (mFullscreenButton != null) {
            mFullscreenButton.setImageResource(ifCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes());
        }
        if (!ifCurrentIsFullscreen) mLockCurScreen = false;
        setViewShowState(mLockScreen, ifCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
        if (changed && mVideoAllCallBack != null) {
            if (ifCurrentIsFullscreen) mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, this);
            else mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** Puts thumb in the thumb layout, filling it. */
    protected void resolveThumbImage(View thumb) {
        if (mThumbImageViewLayout == null || thumb == null) return;
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(thumb, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /** Back from a fullscreen copy oldF in vp: the copy goes and gsyVideoPlayer is normal again. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) vp.removeView(oldF);
        if (gsyVideoPlayer != null) gsyVideoPlayer.setIfCurrentIsFullscreen(false);
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public OrientationOption getOrientationOption() {
        return mOrientationOption;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    /** Whether fullscreen shows the lock button. */
    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    /** Whether surface drags seek or change volume or brightness, outside fullscreen. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /** Whether surface drags seek or change volume or brightness, in fullscreen. */
    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        mIsTouchWigetFull = isTouchWigetFull;
    }

    /** Whether a tap on the thumb starts the video. */
    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    public int getDismissControlTime() {
        return mDismissControlTime;
    }

    /** How long (ms) the controls stay shown while playing. */
    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    /** Whether turning the device switches fullscreen (OrientationUtils, while enabled). */
    public boolean isRotateViewAuto() {
        return mRotateViewAuto;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    // The options below belong to the library's animated window fullscreen and its rotation
    // rules, which this stand-in does not have: they are kept and have no effect.
    public void setOnlyRotateLand(boolean onlyRotateLand) {
        mOnlyRotateLand = onlyRotateLand;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }
}
