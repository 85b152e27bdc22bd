/*
 * Wraps a GSY standard player for a detail screen, adding its own thumbnail layer, a follow
 * toggle, a 3x long-press speed-up, a manual full-screen toggle and an automatic restart when
 * buffering lasts too long. The library drives the changeUiTo* overrides as playback state
 * changes; each one calls the base version first, then mirrors the change to controllerListener
 * and to the bottomBg gradient. A single bufferJob is shared by the buffering, playing, pause and
 * release paths, so at most one delayed restart is pending at a time. When enablePlay is false,
 * start taps and resumes are passed to the listener instead of the player.
 */
package com.obvovan.detail.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.obvovan.base.utils.AppToast
import com.obvovan.base.utils.BusinessUtils
import com.obvovan.base.utils.NetWorkUtils
import com.obvovan.base.utils.dp2px
import com.obvovan.base.utils.setClick
import com.obvovan.detail.R
import com.obvovan.detail.play.VideoPlayingProvider
import com.example.firebase.eventPoint.EventPointUtil
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FullScreenVideoView : StandardGSYVideoPlayer {

    var iconFollow: ImageView? = null
        var follow: TextView? = null
        var mediaInfoCL: ViewGroup? = null
        var selections: TextView? = null
        var rlSpeed: RelativeLayout? = null
        var ivSpeed: ImageView? = null
        private var topBg: ImageView? = null
        private var bottomBg: ImageView? = null
        var animationDrawable: AnimationDrawable? = null
        var mMyThumbImageViewLayout: RelativeLayout? = null
        var mMyThumbImageView: ImageView? = null
        /**
         * Set only by showFull; it chooses the padding, heights and thumbnail scale type there and
         * in reSetMyThumbImageScaleType.
         */
        private var fullScreen = false
        /**
         * Set by a drag on the progress bar in onTouch and cleared by the next
         * changeUiToPlayingBufferingShow, so buffering right after a seek does not schedule a
         * restart.
         */
        private var progressTouched = false
        private var bufferJob: Job? = null
        /**
         * Only ever incremented, so this view schedules at most three buffering restarts over its
         * lifetime.
         */
        private var bufferingRetryCount = 0
        /**
         * When false, start taps go to controllerListener.clickStartIcon, onVideoResume does
         * nothing and the progress bar is disabled; see setScreenEnablePlay.
         */
        var enablePlay = true
        var controllerListener: VideoControllerListener? = null
        var orientationUtils: OrientationUtils? = null

        val alphaAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
            mMyThumbImageViewLayout,
            "alpha",
            1.0f, 0.0f
        )

        /**
         * Fades the custom thumbnail from opaque to transparent over one second; at the end it is
         * hidden and its alpha is reset to 1, so changeUiToNormal can later show it again fully
         * opaque.
         */
        fun fadeOutThumb() {
            alphaAnimator.cancel()
            // The animator is reused, so the listener of the last fade is dropped first.
            alphaAnimator.removeAllListeners()
            alphaAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    mMyThumbImageViewLayout?.visibility = GONE
                    mMyThumbImageViewLayout?.alpha = 1f
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            alphaAnimator.setDuration(1000)
            alphaAnimator.start()
        }

        constructor(context: Context) : super(context)

        constructor(context: Context, fullFlag: Boolean?) : super(context, fullFlag)

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

        override fun getLayoutId(): Int {
            return R.layout.layout_full_screen_video
        }

        /**
         * Runs the base inflate and setup first, because the library containers and buttons used
         * below are only available after super.init.
         */
        override fun init(context: Context?) {
            super.init(context)
            selections = findViewById(R.id.selections)
            mediaInfoCL = findViewById(R.id.mediaInfoCL)
            mMyThumbImageViewLayout = findViewById(R.id.myThumb)
            iconFollow = findViewById<ImageView>(R.id.iconFollow)
            follow = findViewById(R.id.follow)
            rlSpeed = findViewById(R.id.rlSpeed)
            ivSpeed = findViewById(R.id.ivSpeed)
            topBg = findViewById(R.id.topBg)
            bottomBg = findViewById(R.id.bottomBg)
            ivSpeed?.setBackgroundResource(R.drawable.animation_list)
            // The cast expects animation_list to be an animation-list drawable; it is started and
            // stopped by the long-press speed-up.
            animationDrawable = ivSpeed?.background as AnimationDrawable
            selections.setClick {
                controllerListener?.showVideoList()
            }
            setOnlyRotateLand(false)
            setRotateWithSystem(false)
            isRotateViewAuto = false
            setAutoFullWithSize(false)
            // Rotation is handled by OrientationUtils but left disabled, so the screen turns only
            // through resolveByClick in showFull and not with the device sensor.
            orientationUtils = OrientationUtils(context as? FragmentActivity, this, orientationOption)
            orientationUtils?.setEnable(false)
            // INVISIBLE rather than GONE keeps the button's space in the layout for short videos.
            if (VideoPlayingProvider.isLongVideo) {
                fullscreenButton?.visibility = VISIBLE
            } else {
                fullscreenButton?.visibility = INVISIBLE
            }
            if (fullscreenButton != null) {
                fullscreenButton?.setOnClickListener {
                    showFull()
                }
            }

            (mStartButton as ImageView).setImageResource(R.drawable.icon_pause_status)

            mBottomContainer?.setPadding(0, 0, 0, 45.dp2px())
            // Tapping either control bar hides the controls; when playback is disabled the start
            // button is shown again so the user can still reach clickStartIcon.
            mBottomContainer.setClick {
                changeUiToClear()
                if (!enablePlay) {
                    mStartButton.visibility=VISIBLE
                }
            }
            mTopContainer.setClick {
                changeUiToClear()
                if (!enablePlay) {
                    mStartButton.visibility=VISIBLE
                }
            }


        }

        /**
         * Each call flips between full-screen and normal layout: it updates the library's
         * full-screen flag, rotates through OrientationUtils, resizes the top and bottom areas,
         * switches the thumbnail scale type, notifies the listener and then hides or shows the
         * system bars. In full screen the bottom bar gets 35 dp side and bottom padding and both
         * areas are 80 dp high; in normal mode the padding is 45 dp at the bottom, the top area is
         * 130 dp and bottomBg is 350 dp.
         */
        fun showFull() {
            fullScreen = !fullScreen
            setIfCurrentIsFullscreen(fullScreen)
            orientationUtils?.resolveByClick()
            val layoutParams = mTopContainer?.layoutParams as? ConstraintLayout.LayoutParams
            if (fullScreen) {
                mBottomContainer?.setPadding(35.dp2px(), 0, 35.dp2px(), 35.dp2px())
                layoutParams?.height = 80.dp2px()
                bottomBg?.layoutParams?.height = 80.dp2px()
                (bottomBg?.layoutParams as? ConstraintLayout.LayoutParams)?.bottomToBottom =
                    ConstraintLayout.LayoutParams.PARENT_ID
                mMyThumbImageView?.setScaleType(ImageView.ScaleType.FIT_CENTER)
            } else {
                mBottomContainer?.setPadding(0, 0, 0, 45.dp2px())
                layoutParams?.height = 130.dp2px()
                bottomBg?.layoutParams?.height = 350.dp2px()
                mMyThumbImageView?.setScaleType(ImageView.ScaleType.CENTER_CROP)
            }
            // topBg is given the very same LayoutParams instance as mTopContainer, so it takes the
            // height set just above.
            topBg?.setLayoutParams(layoutParams)

            controllerListener?.onConfigurationChanged(fullScreen)

            (context as? Activity)?.let {
                if (fullScreen) {
                    ImmersionBar.with(it, false).transparentBar()
                        .hideBar(BarHide.FLAG_HIDE_BAR).init()
                } else {
                    ImmersionBar.with(it, false).transparentBar().navigationBarDarkIcon(true)
                        .hideBar(BarHide.FLAG_SHOW_BAR).init()
                }
            }
        }


        override fun onError(what: Int, extra: Int) {
            super.onError(what, extra)
            Log.e("GSYVideoPlayer", "onError11111")
        }

        /**
         * Public so that callers outside the player can hide the controls; bottomBg is hidden
         * together with them.
         */
        public override fun changeUiToClear() {
            super.changeUiToClear()
            Log.e("GSYVideoPlayer", "changeUiToClear")
            controllerListener?.changeUiToClear()
            bottomBg?.visibility = GONE

        }


        override fun changeUiToCompleteClear() {
            super.changeUiToCompleteClear()
            Log.e("GSYVideoPlayer", "changeUiToCompleteClear")

        }

        override fun changeUiToCompleteShow() {
            super.changeUiToCompleteShow()
            Log.e("GSYVideoPlayer", "changeUiToCompleteShow")
            controllerListener?.changeUiToCompleteShow()
        }

        override fun changeUiToError() {
            super.changeUiToError()
            Log.e("GSYVideoPlayer", "changeUiToError")
        }

        override fun changeUiToNormal() {
            super.changeUiToNormal()
            Log.e("GSYVideoPlayer", "changeUiToNormal")
            // Brings the custom thumbnail back after fadeOutThumb hid it, so the idle state shows
            // the cover image again.
            mMyThumbImageViewLayout?.visibility = VISIBLE
        }

        override fun changeUiToPauseShow() {
            super.changeUiToPauseShow()
            // The library's own thumbnail stays hidden while paused; only the custom thumbnail
            // layer is used here.
            setViewShowState(mThumbImageViewLayout, GONE)
            Log.e("GSYVideoPlayer", "changeUiToPauseShow")
            controllerListener?.changeUiToPauseShow()
            bottomBg?.visibility = VISIBLE
            // A paused video is not restarted by a buffering retry; resuming plays on, which
            // drops a pending retry anyway.
            bufferJob?.cancel()

        }

        override fun changeUiToPlayingBufferingClear() {
            super.changeUiToPlayingBufferingClear()
            Log.e("GSYVideoPlayer", "changeUiToPlayingBufferingClear")
        }

        override fun changeUiToPlayingBufferingShow() {
            super.changeUiToPlayingBufferingShow()
            // Restart playback a bit further on when buffering lasts too long, at most three times
            if (bufferingRetryCount < 3 && !progressTouched) {
                // Cancelling first keeps a single pending restart when buffering is reported more
                // than once.
                bufferJob?.cancel()
                bufferJob = null
                bufferJob = CoroutineScope(Dispatchers.IO).launch {
                    delay(4000)
                    // The wait runs on the IO dispatcher, but the seek and restart are switched to
                    // the main thread because they touch the player and its views.
                    withContext(Dispatchers.Main) {
                        seekOnStart = currentPosition + 1000
                        startPlayLogic()
                        Log.e("GSYVideoPlayer", "BufferingShowPlay11111111111111")
                    }
                }
                bufferingRetryCount++
            }
            progressTouched = false
            controllerListener?.changeUiToPreparingShow()
            Log.e("GSYVideoPlayer", "changeUiToPlayingBufferingShow")
        }


        override fun changeUiToPlayingShow() {
            super.changeUiToPlayingShow()
            Log.e("GSYVideoPlayer", "changeUiToPlayingShow")
            controllerListener?.changeUiToPlayingShow()
            bottomBg?.visibility = VISIBLE
            // The custom thumbnail fades out once frames are playing, and reaching the playing
            // state drops any pending buffering restart.
            fadeOutThumb()
            bufferJob?.cancel()
            bufferJob = null
        }


        override fun startAfterPrepared() {
            super.startAfterPrepared()
            Log.e("GSYVideoPlayer", "startAfterPrepared")
            // Hides the controls as soon as playback starts after preparation, then counts the
            // play for the event tracking.
            changeUiToPlayingClear()
            EventPointUtil.playVideos()
            // The listener's playVideo is called about two seconds after start, from the IO
            // dispatcher without switching to the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                delay(2000)
                controllerListener?.playVideo()
            }

        }


        override fun changeUiToPreparingShow() {
            super.changeUiToPreparingShow()
            // The library thumbnail is shown while preparing; changeUiToPauseShow hides it again.
            setViewShowState(mThumbImageViewLayout, VISIBLE)
            controllerListener?.changeUiToPreparingShow()
            bottomBg?.visibility = VISIBLE
        }

        /**
         * Read by the buffering restart to compute the new start position.
         */
        val currentPosition: Long
            get() = gsyVideoManager.currentPosition


        override fun onClick(v: View) {
            super.onClick(v)
        }

        /**
         * Ignored while playback is disabled, so coming back to the screen does not start the
         * video.
         */
        override fun onVideoResume() {
            if (enablePlay) {
                super.onVideoResume()
            }
        }

        /**
         * Holding down on the video plays at 3x and shows the speed badge with its animation until
         * the finger is lifted (touchSurfaceUp).
         */
        override fun touchLongPress(event: MotionEvent?) {
            super.touchLongPress(event)
            if (event?.action == MotionEvent.ACTION_DOWN) {
                speed = 3F
                rlSpeed?.visibility = View.VISIBLE
                animationDrawable?.start()
            }
        }

        override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
            // The flags are cleared after the base call has set them, so a drag in full screen
            // moves neither position, volume nor brightness.
            super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
            mChangePosition = false//不显示进度
            mChangeVolume = false//不改变音量
            mBrightness = false//不改变亮度
        }

        override fun touchSurfaceUp() {
            super.touchSurfaceUp()
            stopSpeed()

        }

        /**
         * Resets only when the speed is exactly 3, so any other speed is left as it is.
         */
        fun stopSpeed() {
            if (speed == 3F) {
                speed = 1F
                rlSpeed?.visibility = View.GONE
                animationDrawable?.stop()
            }
        }


        override fun onPrepared() {
            super.onPrepared()
        }


        /**
         * Only a move on the progress bar marks the touch; the event is always passed on to the
         * base handler afterwards.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (v?.id == R.id.progress) {
                if (event?.action == MotionEvent.ACTION_MOVE) {
                    Log.e("playerTounch", event.action.toString())
                    progressTouched = true
                }
            }
            return super.onTouch(v, event)
        }

        /**
         * Only the playing state shows the pause icon; error and every other state show the play
         * icon.
         */
        override fun updateStartImage() {
            if (mStartButton is ImageView) {
                val imageView = mStartButton as ImageView
                when (mCurrentState) {
                    CURRENT_STATE_PLAYING -> {
                        imageView.setImageResource(R.drawable.icon_pause_status)

                    }

                    CURRENT_STATE_ERROR -> {
                        imageView.setImageResource(R.drawable.icon_play_status)
                    }

                    else -> imageView.setImageResource(R.drawable.icon_play_status)
                }
            }
        }

        /**
         * The image is stored only when the thumbnail layout was found, and it then replaces
         * whatever the layout held.
         */
        fun setMyThumbImageView(imageView: ImageView?) {
            mMyThumbImageViewLayout?.let {
                mMyThumbImageView = imageView
                resolveMyThumbImage()
            }
        }

        /**
         * Reapplies the scale type showFull chose for the current mode: FIT_CENTER in full screen,
         * CENTER_CROP otherwise.
         */
        fun reSetMyThumbImageScaleType() {
            if (fullScreen) {
                mMyThumbImageView?.setScaleType(ImageView.ScaleType.FIT_CENTER)
            } else {
                mMyThumbImageView?.setScaleType(ImageView.ScaleType.CENTER_CROP)
            }
        }


        /**
         * bottomBg is hidden along with the library widgets, and the listener is told so it can
         * hide its own views too.
         */
        override fun hideAllWidget() {
            super.hideAllWidget()
            Log.e("GSYVideoPlayer", "hideAllWidget")
            controllerListener?.hideAllWidget()
            bottomBg?.visibility = GONE
        }


        override fun initInflate(context: Context?) {
            super.initInflate(context)
        }


        override fun resolveThumbImage(thumb: View?) {
            super.resolveThumbImage(thumb)
            Log.e("GSYVideoPlayer", "resolveThumbImage")

        }

        /**
         * After the base switch, the controller listener is handed to the other player when it is
         * also a FullScreenVideoView, so callbacks keep reaching the same listener.
         */
        override fun resolveNormalVideoShow(
            oldF: View?,
            vp: ViewGroup?,
            gsyVideoPlayer: GSYVideoPlayer?,
        ) {
            super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer)
            if (gsyVideoPlayer is FullScreenVideoView) {
                gsyVideoPlayer.controllerListener = controllerListener
            }
        }

        /**
         * Clears the layout, adds the stored image stretched to fill it in both directions and
         * crops it to cover; a null image leaves nothing but an empty layout.
         */
        fun resolveMyThumbImage() {
            mMyThumbImageViewLayout?.let { layout ->
                layout.removeAllViews()
                layout.addView(mMyThumbImageView)
                val params = mMyThumbImageView?.layoutParams
                params?.height = ViewGroup.LayoutParams.MATCH_PARENT
                params?.width = ViewGroup.LayoutParams.MATCH_PARENT
                mMyThumbImageView?.layoutParams = params
                mMyThumbImageView?.setScaleType(ImageView.ScaleType.CENTER_CROP)
            }
        }

        /**
         * The two icons are swapped on purpose relative to their names: the enlarge state shows
         * the shrink icon and the shrink state shows the horizontal-screen icon.
         */
        override fun getEnlargeImageRes(): Int {
            return R.drawable.icon_video_horizontalscreen_shrink
        }

        override fun getShrinkImageRes(): Int {
            return R.drawable.icon_video_horizontalscreen
        }

        /**
         * Sets the follow icon from the current follow state and binds a tap on the media info
         * area that toggles it. Without a network connection the tap only shows an error toast;
         * otherwise the state is flipped, posted with the playing media's id, the icon updated, a
         * success toast shown only when now following, and the listener told of the new state.
         */
        fun renderInfo() {
            if (VideoPlayingProvider.isFollow()) {
                iconFollow?.setImageResource(com.obvovan.base.R.drawable.icon_follow_y)
            } else {
                iconFollow?.setImageResource(com.obvovan.base.R.drawable.icon_follow_n)
            }
            val followFun: () -> Unit = {
                VideoPlayingProvider.setFollow(VideoPlayingProvider.isFollow().not())
                val id = VideoPlayingProvider.mediaPlaying?.id
                BusinessUtils.postTrackChange(id.toString(), VideoPlayingProvider.isFollow())
                if (VideoPlayingProvider.isFollow()) {
                    AppToast.show(context, context.getString(com.obvovan.base.R.string.str_track_suc))
                    iconFollow?.setImageResource(com.obvovan.base.R.drawable.icon_follow_y)
                } else {
                    iconFollow?.setImageResource(com.obvovan.base.R.drawable.icon_follow_n)
                }
                controllerListener?.followChange(VideoPlayingProvider.isFollow())
            }
            mediaInfoCL.setClick {
                if (!NetWorkUtils.isConnected(context)) {
                    AppToast.show(context, context.getString(com.obvovan.base.R.string.network_error))
                    return@setClick
                }
                followFun()
            }
        }

        /**
         * Disabling also disables the progress bar, so the user can neither start nor seek.
         */
        fun setScreenEnablePlay(enable: Boolean) {
            this.enablePlay = enable
            mProgressBar.isEnabled = enable
        }

        fun cancelAnimal() {
            alphaAnimator?.cancel()
        }

        /**
         * The base release runs first, then any pending restart is cancelled.
         */
        override fun release() {
            super.release()
            // A buffering retry still pending would restart the released video.
            bufferJob?.cancel()
        }

        /**
         * With playback disabled the tap is passed to the listener; otherwise the controls are
         * shown only if the bottom bar is currently hidden, and nothing changes if it is already
         * visible.
         */
        fun thumbImageViewChangeUiToPlayingClear() {
            if (!enablePlay) {
                controllerListener?.clickStartIcon()
                return
            }
            if (mBottomContainer != null && mBottomContainer.visibility != View.VISIBLE) {
                setViewShowState(mBottomContainer, VISIBLE)
                setViewShowState(bottomBg, VISIBLE)
                setViewShowState(mTopContainer, VISIBLE)
                setViewShowState(mStartButton, VISIBLE)
            }
        }

        /**
         * Mirrors the library start-button handling with an enablePlay gate and an early return
         * for an empty URL. Normal and error states start playback unless a network confirmation
         * dialog must be shown first; a completed video starts again; playing pauses; paused
         * resumes.
         */
        override fun clickStartIcon() {
            if (!enablePlay) {
                controllerListener?.clickStartIcon()
                return
            }
            if (TextUtils.isEmpty(mUrl)) {
                return
            }
            if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
                if (isShowNetConfirm) {
                    showWifiDialog()
                    return
                }
                startButtonLogic()
            } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                startButtonLogic()
            } else if (mCurrentState == CURRENT_STATE_PLAYING) {
                // A failure while pausing is only printed, and the state is still set to paused so
                // the UI stays consistent.
                try {
                    onVideoPause()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                setStateAndUi(CURRENT_STATE_PAUSE)
                if (mVideoAllCallBack != null && isCurrentMediaListener) {
                    if (mIfCurrentIsFullscreen) {
                        Debuger.printfLog("onClickStopFullscreen")
                        mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this)
                    } else {
                        Debuger.printfLog("onClickStop")
                        mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this)
                    }
                }
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                if (mVideoAllCallBack != null && isCurrentMediaListener) {
                    if (mIfCurrentIsFullscreen) {
                        Debuger.printfLog("onClickResumeFullscreen")
                        mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this)
                    } else {
                        Debuger.printfLog("onClickResume")
                        mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this)
                    }
                }
                // When resuming a video that has not played yet and was not started after
                // preparation, the post-prepare start work runs before the manager is started.
                if (!mHadPlay && !mStartAfterPrepared) {
                    startAfterPrepared()
                }
                try {
                    Debuger.printfLog(" gsyVideoManager.start")
                    gsyVideoManager.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Set even if starting the manager threw, since that exception is only printed.
                setStateAndUi(CURRENT_STATE_PLAYING)
            }
        }
    }
