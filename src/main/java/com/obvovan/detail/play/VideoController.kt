/*
 * Drives playback for a paged episode list. One shared FullScreenVideoView is moved into whichever
 * page is current, and VideoPlayingProvider holds the episode list, the current index and the
 * current item that nearly every method reads. Switching either scrolls the pager through
 * toPlayIndex, or runs playCurVideo: set the provider item, reattach the view in updatePlayingUi,
 * then autoPlayVideo releases the old stream and either starts the new URL or gates it behind a
 * price sheet, an automatic purchase or an interstitial ad. Player callbacks handle completion,
 * errors and preloading of the next episode, and rewarded-ad callbacks unlock the current episode
 * through adToBuy. viewConfig wires these listeners, pause and resume follow the host lifecycle,
 * and onDestroy releases the player, the ads and the provider state.
 */
package com.obvovan.detail.play

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.base.bean.MediaDetailEntry
import com.obvovan.base.business.requestAny
import com.obvovan.base.glide.GlideImageUtils
import com.obvovan.base.net.req.VideoDetailReq
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.utils.AppToast
import com.obvovan.base.utils.BusinessUtils
import com.obvovan.base.utils.MyResUtils
import com.obvovan.base.utils.NetWorkUtils
import com.obvovan.base.utils.NumberUtils
import com.obvovan.base.utils.dp2px
import com.obvovan.base.utils.setClick
import com.obvovan.detail.R
import com.obvovan.detail.listener.VideoBuyListener
import com.obvovan.detail.pay.PayBottomSheetFragment
import com.obvovan.detail.pay.PayHorizontalPop
import com.obvovan.detail.play.VideoPlayBottomSheet.OnVideoPlayListener
import com.obvovan.detail.view.FullScreenVideoView
import com.obvovan.detail.view.VideoControllerListener
import com.obvovan.detail.view.ViewPagerLayoutManager
import com.example.firebase.eventPoint.EventPointUtil
import com.fs.libapplovin.ApplovinUtils
import com.fs.libapplovin.ApplovinUtils.OnRewardedAdListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import kotlinx.coroutines.Job
import com.obvovan.detail.play.adToBuy as requestAdToBuy
import com.obvovan.detail.play.cancelFollow as requestUnfollow
import com.obvovan.detail.play.completeView as requestCompleteView
import com.obvovan.detail.play.follow as requestFollow
import com.obvovan.detail.play.record as requestRecord
import com.obvovan.detail.play.toBuy as requestToBuy

@SuppressLint("ClickableViewAccessibility")
class VideoController(
    var context: FragmentActivity,
    var recyclerView: RecyclerView,
) : VideoControllerListener, OnVideoPlayListener, VideoBuyListener, OnRewardedAdListener, VideoAllCallBack {
    /**
     * Only cancelled and cleared in onDestroy; no code here assigns it.
     */
    private var coroutineJob: Job? = null

    /**
     * The single player view reused for every page; updatePlayingUi moves it into the current
     * page's frame rather than creating one per item, and onDestroy sets it to null, after which
     * every ?. call here does nothing.
     */
    var fullScreenVideoView: FullScreenVideoView? = null
    /**
     * Frame of the current page that hosts the player; set in updatePlayingUi and used by
     * attachFullScreenView.
     */
    var rootView: ViewGroup? = null
    var ivCover: ImageView? = null
    /**
     * Back button whose visibility follows the player UI state callbacks below;
     * onConfigurationChanged also expects it inside a ConstraintLayout.
     */
    var backView: View? = null

    var mThumbImageView:ImageView? = null
    var viewPagerLayoutManager: ViewPagerLayoutManager? = null
    var orientationUtils: OrientationUtils? = null
    /**
     * Count of seek-past-error retries made by onPlayError; a manual start after an error resets
     * it to 0 in onClickStartError.
     */
    private var playErrorCount = 0
    private var seekOffset = 0L
    /**
     * Playback starts counted by autoPlayVideo; starting at 1, the third start for a non-VIP user
     * is the first to try an interstitial ad.
     */
    private var adPlayCount = 1
    var prepareNextEnable = true
    /**
     * While true, autoPlayVideo sets up the stream but never starts it, and changeUiToPauseShow
     * hides the back button.
     */
    var mIsShowPop = false
    var prepareVideoUtils: PrepareVideoUtils? = null

    var payBottomSheetFragment: PayBottomSheetFragment? = null
    var payHorizontalFragment: PayHorizontalPop? = null
    var videoPlayBottomSheet: VideoPlayBottomSheet? = null
    /**
     * Set by pause only when it interrupts active playback, and consumed by resume so that a video
     * the user paused themselves stays paused.
     */
    var enableResume: Boolean=false
    var appbarLayout: View?=null
    var mediaTitle: TextView?=null
    /**
     * Set after a rewarded ad has been watched long enough; cleared when an ad fails to display,
     * when a mid is chosen, or when a non-forced autoplay switch happens.
     */
    var isRewardedAd:Boolean=false
    /**
     * Wall-clock time at which the rewarded video started, in ms; 0 when no rewarded ad is in
     * progress.
     */
    private var rewardStartTime:Long=0L

    init {
        // The view, its orientation helper and the thumbnail are built once here and live as long
        // as the controller.
        videoPlayBottomSheet = VideoPlayBottomSheet(context, this)
        fullScreenVideoView = FullScreenVideoView(context)
        orientationUtils = OrientationUtils(context, fullScreenVideoView, null)
        prepareVideoUtils = PrepareVideoUtils()
        mThumbImageView= ImageView(context)
    }

    companion object{
         const val IV_COVER_KEY=1
    }
    /**
     * Recomputed on every read: the index of the first episode whose pays is not 1 and that the
     * user has not unlocked. With pays [1, 1, 0, 0] and nothing unlocked it yields 2. It yields -1
     * for VIP users, when no list is loaded, or when no episode matches.
     */
    val lastCanPlayIndex get() :Int{
        //当用户是会员时，不需要考虑试看集数
        if(UserPreferences.userIsVip){
            return -1
        }
        val cnt = VideoPlayingProvider.mediaPlaying?.data?.size?:return -1
        for (i in 0 until cnt){
            val bean = VideoPlayingProvider.mediaPlaying?.data?.get(i)?: continue
                if (bean.pays != 1 && !bean.userPayUnlock) {
                    return i
                }
        }
        return -1
    }

    fun getIsCrossSet(): Boolean {
        // True when a locked episode exists before the current one, e.g. locked index 2 and
        // playIndex 4; the getter above is evaluated twice here.
        return lastCanPlayIndex != -1 && lastCanPlayIndex < VideoPlayingProvider.playIndex
    }

    fun playNext() {
        // At the last episode the provider returns null for index + 1, so nothing happens.
        val index = VideoPlayingProvider.playIndex + 1
        if (VideoPlayingProvider.getPlayItemByIndex(index) != null) {
            toPlayIndex(index)
        }
    }

    /**
     * Walks the list from the last index down to 0 and stores, for the current drama, the highest
     * index the user has unlocked, or -1 if none.
     */
    fun intLastCoinBuyIndex() {
        var lastIndex = -1
        for (i in VideoPlayingProvider.mediaPlaying?.data?.size!! - 1 downTo -1 + 1) {
            val bean = VideoPlayingProvider.mediaPlaying?.data?.get(i)
            if (bean == null || !bean.userPayUnlock) {
                continue
            }
            lastIndex = i
            break
        }
        UserPreferences.updateEpisodeByDramaId(VideoPlayingProvider.playPid.toString(), lastIndex)
    }

    fun playBoughtVideo(videoUrl: String?) {
        // An empty URL means the purchase gave nothing playable, so the item is left locked and
        // only a failure toast is shown.
        if (videoUrl.isNullOrEmpty()) {
            AppToast.show(context, context.getString(com.obvovan.base.R.string.str_fail_buy))
        } else {
            // Marks the item unlocked and refreshes its row in the episode list before replaying,
            // so the locked branch in autoPlayVideo is not taken.
            VideoPlayingProvider.mediaPlayingItem?.userPayUnlock = true
            VideoPlayingProvider.mediaPlayingItem?.videoUrl = videoUrl
            videoPlayBottomSheet?.notifyIndexData(VideoPlayingProvider.mediaPlayingItem)
            // force bypasses the same-item check in playCurVideo, because the index has not
            // changed and only the URL has.
            playCurVideo(VideoPlayingProvider.playIndex,
                force = true,
                autoPlay = true,
                isAdPlay = true)
        }
    }

    /**
     * Detaches the shared player from its previous parent before adding it to the current page,
     * since a View can have only one parent; adding it at index 0 puts it beneath the page's other
     * children, such as the cover.
     */
    fun attachFullScreenView() {
        try {
            if (rootView != null) {
                val parent = fullScreenVideoView?.parent
                if (parent != null) {
                    if (parent is ViewGroup) {
                        parent.removeView(fullScreenVideoView)
                    } else {
                        Log.e("Controller:ViewError", "Parent is not a ViewGroup")
                    }
                } else {
                    Log.e("Controller:ViewError", "No parent found for the fullScreenVideoView")
                }
                rootView?.addView(fullScreenVideoView, 0)
                Log.e("Controller:Controller", "attachParentView:$rootView")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("Controller:Controller", "e:" + e.message)
        }
        // Runs even when rootView is null, so the player info and the title are refreshed for the
        // current provider item either way.
        fullScreenVideoView?.renderInfo()
        // The title shows the episode name, a middle dot, then the series name, e.g. "Ep 3 ·
        // Title"; missing names render as "null".
        mediaTitle?.text =  "${VideoPlayingProvider.mediaPlayingItem?.name} · ${VideoPlayingProvider.mediaPlaying?.name}"
    }

    fun updatePlayingUi(curIndex: Int) {
        var view: View? = null
        if (viewPagerLayoutManager != null) {
            Log.e("Controller", "playCurVideoUI:$curIndex")
            // If the page at curIndex is not laid out yet, the method returns here without
            // attaching the player or loading the thumbnail.
            view = viewPagerLayoutManager?.findViewByPosition(curIndex) ?: return
            rootView = view.findViewById(R.id.frameVideo)
            ivCover = view.findViewById(R.id.ivCover)
            if (ivCover != null) {
                // The cover is tagged with its position so later code can tell which page the
                // cover belongs to.
                ivCover?.tag = curIndex
            }
        }

        // The thumbnail comes from the provider's current item, so setPlayingItemByIndex must run
        // before this call.
        GlideImageUtils.load(VideoPlayingProvider.mediaPlayingItem?.cover, mThumbImageView)
        attachFullScreenView()
        Log.e("Controller", "playCurVideoUI:GlideImageUtils")
    }

    fun autoPlayVideo(autoPlay: Boolean, isAdPlay: Boolean) {
        // Tears down the previous stream first: closes the list sheet, restores normal speed,
        // cancels animations and releases the player, so setUp below starts clean.
        videoPlayBottomSheet?.dismiss()
        if (fullScreenVideoView?.speed != 1.0f) {
            stopSpeed()
        }
        fullScreenVideoView?.cancelAnimal()
        fullScreenVideoView?.reSetMyThumbImageScaleType()
        fullScreenVideoView?.onVideoPause()
        fullScreenVideoView?.release()

        val videoUrl: String? = VideoPlayingProvider.mediaPlayingItem?.videoUrl
        Log.e("Controller", "autoPlayVideo$videoUrl")
        // A VIP user with no URL cannot be gated or sold anything, so the screen is closed.
        if (videoUrl.isNullOrEmpty() && UserPreferences.userIsVip) {
            AppToast.show(context, context.getString(com.obvovan.base.R.string.str_playurl_error))
            context.finish()
            return
        }
        fullScreenVideoView?.setUp(videoUrl, true, "")
        val mediaItem: MediaDetailEntry? =
            VideoPlayingProvider.mediaPlayingItem
        // Locked-episode gate for non-VIP users: without auto-buy, with too little balance, while
        // offline, or when an earlier episode is still locked, the method returns without starting
        // playback. Only the path that calls toBuy goes on to the start block below.
        if (mediaItem != null && mediaItem.pays!=1 && !mediaItem.userPayUnlock && !UserPreferences.userIsVip) {
            // isAdPlay suppresses the price sheet, so a replay after an ad unlock never pops it up
            // again.
            val showPriceMethod = {
                if (!isAdPlay) {
                    showPrice()
                }
            }
            if (!UserPreferences.autoBuyNextEpisode) {
                showPriceMethod()
                return
            }
            val money= UserPreferences.userInfo?.money
            // Balance and price are both passed through multiply by "1" and converted to Int
            // before comparing; with balance 30 and price 50 the price sheet is shown instead of
            // buying.
            val balance =  NumberUtils.multiply(money, "1").toInt()
            val price=NumberUtils.multiply(mediaItem.price, "1").toInt()
            if (balance< price) {
                 showPriceMethod()
                return
            }
            if (!NetWorkUtils.isConnected(context)) {
                fullScreenVideoView?.setScreenEnablePlay(false)
                AppToast.show(context, context.getString(com.obvovan.base.R.string.tobuy_error))
                return
            }
            if (getIsCrossSet()) {
                AppToast.show(context, context.getString(com.obvovan.base.R.string.str_set_error))
                showPriceMethod()
                return
            }
            // Starts the purchase without returning, so the start block below still runs while the
            // request is in flight; paySuccess then replays the episode with the bought URL.
            toBuy(VideoPlayingProvider.playPid, mediaItem.eId, mediaItem.price)
        } else {
            // Free, unlocked or VIP items are playable right away, and autoPlay decides whether
            // the stream starts once prepared.
            fullScreenVideoView?.setScreenEnablePlay(true)
            fullScreenVideoView?.setStartAfterPrepared(autoPlay)
        }

        if(!mIsShowPop) {
            // Trace with adPlayCount at 1: the first start makes it 2 and the second makes it 3;
            // the third call shows an interstitial if one is loaded and resets the count to 1,
            // otherwise it plays and keeps counting.
            if (adPlayCount > 2 && !UserPreferences.userIsVip) {
                Log.e("Controller", "showInterstitialAd")
                val adLoaded: Boolean = ApplovinUtils.getInstance().showInterstitialAd()
                if (adLoaded) {
                    ApplovinUtils.getInstance()
                        .setOnInterstitialAdListener(AutoPlayAdListener(autoPlay, this))
                    adPlayCount = 1
                } else {
                    if (autoPlay) {
                        fullScreenVideoView?.onVideoResume()
                    }
                    val name: String? =
                        VideoPlayingProvider.mediaPlayingItem?.name
                    fullScreenVideoView?.setPlayTag(name)
                    fullScreenVideoView?.startPlayLogic()
                    adPlayCount += 1
                }
            } else {
                if (autoPlay) {
                    fullScreenVideoView?.onVideoResume()
                }
                val name: String? =
                    VideoPlayingProvider.mediaPlayingItem?.name
                fullScreenVideoView?.setPlayTag(name)
                fullScreenVideoView?.startPlayLogic()
                adPlayCount += 1
            }
        }
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        // The back button stays hidden on pause while a pop is showing.
        if(!mIsShowPop){
            backView?.visibility=View.VISIBLE
        }else{
            backView?.visibility=View.INVISIBLE
        }
    }

    override fun clickStartIcon() {
        super.clickStartIcon()
        // Tapping start on this controller always opens the price sheet, since playable items
        // start automatically.
        showPrice()
    }

    override fun completeVIew(isPlanB: Boolean) {
        super.completeVIew(isPlanB)
        // Reports completion and ignores both the response and any error.
        requestAny({
            requestCompleteView()
        }, {}, error1 = {})
    }

    /**
     * block receives the follow state after the request: true after a successful follow or a
     * failed unfollow, false after a successful unfollow or a failed follow. Passing null skips
     * the callback.
     */
    fun  follow( isFollow:Boolean,isPlanB:Boolean= false, block: ((Boolean) -> Unit)? = {}) {
        try {
            if(isFollow){
                requestAny({
                    requestFollow()
                }, { block?.invoke(true) }, error1 = { block?.invoke(false) })
            }else{
                requestAny({
                    requestUnfollow()
                }, { block?.invoke(false) }, error1 = { block?.invoke(true) })
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun followChange(like: Boolean) {
        super.followChange(like)
        follow(like)
    }

    override fun hideAllWidget() {
        backView?.visibility=View.INVISIBLE
    }

    override fun changeUiToClear() {
        backView?.visibility=View.INVISIBLE
    }

    override fun changeUiToCompleteShow() {
        backView?.visibility=View.VISIBLE
    }

    override fun changeUiToPlayingShow() {
        backView?.visibility=View.VISIBLE
    }

    override fun changeUiToPreparingShow() {
        backView?.visibility=View.VISIBLE
    }

    /**
     * Order matters: the ads are cancelled and the shared provider is cleared first, then the
     * view, the preloader and the global GSYVideoManager player and cache are released. After
     * this, fullScreenVideoView is null and the controller must not be reused.
     */
    fun onDestroy() {
        ApplovinUtils.getInstance().rewardedADCancel()
        ApplovinUtils.getInstance().interstitialADCancel()
        VideoPlayingProvider.resease()
        if (orientationUtils != null) {
            orientationUtils!!.releaseListener()
        }
        fullScreenVideoView?.release()
        fullScreenVideoView = null
        prepareVideoUtils?.release()
        if (GSYVideoManager.instance() != null) {
            if (GSYVideoManager.instance().player != null) {
                GSYVideoManager.instance().player.release()
            }
            GSYVideoManager.instance().releaseMediaPlayer()
            GSYVideoManager.instance().clearAllDefaultCache(context)
        }
        coroutineJob?.cancel()
        coroutineJob = null
    }

    fun pause() {

        Log.e("Controller", "pause" + fullScreenVideoView?.isInPlayingState + "    " + fullScreenVideoView?.currentState)
        // Remembers only playback that was actually running and not already paused, so resume will
        // not override a pause the user made.
        if (fullScreenVideoView?.isInPlayingState ==true) {
            if (fullScreenVideoView?.currentState!= GSYVideoView.CURRENT_STATE_PAUSE) {
                enableResume = true
            }
        }
        fullScreenVideoView?.onVideoPause()
    }

    /**
     * Only a gold purchase marks the item unlocked; otherwise only the URL is replaced. The replay
     * uses autoPlay = true and force = true.
     */
    override fun paySuccess(videoUrl: String?, isGoldBuy: Boolean) {
        if (videoUrl.isNullOrEmpty()) {
            AppToast.show(context, context.getString(com.obvovan.base.R.string.str_fail_buy))
        } else {
            if (isGoldBuy) {
                VideoPlayingProvider.mediaPlayingItem?.userPayUnlock = true
            }
            VideoPlayingProvider.mediaPlayingItem?.videoUrl = videoUrl
            videoPlayBottomSheet?.notifyIndexData(VideoPlayingProvider.mediaPlayingItem)
            playCurVideo(VideoPlayingProvider.playIndex, true, true)
        }
    }

    fun playCurVideo(
        position: Int,
        autoPlay: Boolean = true,
        force: Boolean = false,
        isAdPlay: Boolean = false
    ) {
        // -1 is the "no index" value returned by lastCanPlayIndex and the provider lookups.
        if(position == -1) {
            return
        }
        //如果是同一个剧集ID及索引，不更新播放状态
        if ( VideoPlayingProvider.isPlayingItemByIndex(position) && !force) {
            return
        }
        //自动播放下一集，不直接使用广告播放标识
        if (autoPlay && !force) {
            isRewardedAd=false
        }
        // The provider must point at the new item before updatePlayingUi and autoPlayVideo,
        // because both read mediaPlayingItem.
        VideoPlayingProvider.setPlayingItemByIndex(position)
        updatePlayingUi(position)
        autoPlayVideo(autoPlay, isAdPlay)
    }

    override fun playVideo() {
        super.playVideo()
        // Captures the index and item at the moment playback begins, for the history record.
        val curIndex = VideoPlayingProvider.playIndex
        val item = VideoPlayingProvider.mediaPlayingItem
        val req = VideoDetailReq()
        req.vid = VideoPlayingProvider.playPid.toString()
        req.mid = item?.eId.toString()
        recordPlay(req, curIndex)
    }

    fun recordPlay(req: VideoDetailReq, curIndex: Int) {
        if (!UserPreferences.userIsVip) {
            // Non-VIP progress is stored as curIndex + 1, so playing index 4 stores 5 for this
            // drama.
            UserPreferences.updateEpisodeByDramaId(
                VideoPlayingProvider.playPid.toString(),
                curIndex + 1
            )
        }
        requestAny({
            requestRecord(req)
        }, {
            // The record change is broadcast only on server code "0", with the same curIndex + 1
            // value.
            if (it?.code == "0") {
                BusinessUtils.postRecordChange(req.vid, req.mid.toInt(), curIndex + 1)
            }
        }, error1 = {})
    }

    fun resume() {
        Log.e("Controller", "mCurrentState" + fullScreenVideoView?.currentState)
        // Resumes only if pause had interrupted running playback, and always clears the flag.
        if(enableResume){
            fullScreenVideoView?.onVideoResume()
        }
        enableResume = false
    }

    fun showPrice() {
        // Blocks play taps and automatic start, so a locked episode cannot begin behind the sheet.
        fullScreenVideoView?.setScreenEnablePlay(false)
        fullScreenVideoView?.setStartAfterPrepared(false)
        Log.e("Controller", "showPrice")
        videoPlayBottomSheet?.dismiss()
        // Landscape uses a popup window and portrait uses a bottom sheet; each is dismissed and
        // rebuilt with the current item and the cross-set flag on every call.
        if(context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            payHorizontalFragment?.dismiss()
            // The popup is rebuilt only when a current item exists.
            VideoPlayingProvider.mediaPlayingItem?.let { payHorizontalFragment = PayHorizontalPop(context, it,VideoPlayingProvider.playPid ) }
            payHorizontalFragment?.videoBuyListener=this
            payHorizontalFragment?.mIsCrossSet = getIsCrossSet()
            payHorizontalFragment?.showPopupWindow()
        }else{
            payBottomSheetFragment?.dismiss()
            payBottomSheetFragment = PayBottomSheetFragment()
            payBottomSheetFragment?.videoBuyListener = this
            payBottomSheetFragment?.mediaDetailEntry = VideoPlayingProvider.mediaPlayingItem
            payBottomSheetFragment?.albumId = VideoPlayingProvider.playPid
            payBottomSheetFragment?.mIsCrossSet = getIsCrossSet()
            // Showing a fragment after the activity has saved its state throws
            // IllegalStateException, which is caught so the sheet is simply skipped.
            try{
                payBottomSheetFragment?.show(context.supportFragmentManager, payBottomSheetFragment?.tag)
            } catch ( e: IllegalStateException  ) {
                e.printStackTrace();
            }
        }

    }

    override fun showVideoList() {
        // In landscape the list opens in its horizontal form and the player controls are cleared
        // so they do not overlap it.
        if(context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoPlayBottomSheet?.showVideoList(true)
            fullScreenVideoView?.changeUiToClear()
        }else{
            videoPlayBottomSheet?.showVideoList()
        }
    }

    private fun scrollToPlayIndex(curIndex: Int, controller: VideoController) {
        // Updates the provider index before scrolling, so page-change handling sees the new
        // episode as current.
        VideoPlayingProvider.setPlayingItemByIndex(curIndex)
        controller.viewPagerLayoutManager?.scrollToPosition(curIndex)
        Log.e("Controller", "toPlayIndex---->:" + controller.viewPagerLayoutManager+"    "+ curIndex+ "     "+ controller.viewPagerLayoutManager?.itemCount)
    }

    /**
     * 切换到指定索引的剧集
     * force 是否强制更新播放地址
     */
    override fun toPlayIndex(index: Int, force: Boolean) {
        //如果是同一个剧集ID及索引，不更新播放状态
        if (VideoPlayingProvider.isPlayingItemByIndex(index) && !force) {
            return
        }
        // Scrolling happens only when the pager already holds that position; posting defers it
        // until the RecyclerView's current message, such as a layout pass, has finished.
        if ((viewPagerLayoutManager?.itemCount?:0) > index) {
            recyclerView.post { scrollToPlayIndex(index, this@VideoController) }
        }
    }

    override fun toPlayMid(mid: Int, force: Boolean) {
        isRewardedAd=false
        if(mid==-1) return
        // Translates the mid into a list index and stores it in the provider before delegating to
        // toPlayIndex; the same mid is ignored unless force is set.
        if (!VideoPlayingProvider.isPlayingItemByMid(mid) || force) {
            val index=VideoPlayingProvider.getIndexByMid(mid)
            VideoPlayingProvider.playIndex=index
            toPlayIndex(index, force)
        }
    }

    /**
     * Must run once before playback, because it registers this controller as the player's
     * VideoAllCallBack and controllerListener and as the rewarded-ad listener.
     */
    fun viewConfig() {
        //外部辅助的旋转，帮助全屏
        orientationUtils?.setEnable(false)
        fullScreenVideoView?.setMyThumbImageView(mThumbImageView)
        //设置触摸显示控制ui的消失时间
        fullScreenVideoView?.dismissControlTime = 4000
        fullScreenVideoView?.setIsTouchWiget(true)
        //全屏时是否可以滑动调整
        fullScreenVideoView?.setIsTouchWigetFull(true)
        fullScreenVideoView?.setOnlyRotateLand(false)
        //全屏后是否随系统旋转 屏幕方向监听决定
        fullScreenVideoView?.setRotateWithSystem(false)
        //移动网络不显示提示
        fullScreenVideoView?.setNeedShowWifiTip(false)
        fullScreenVideoView?.setThumbPlay(false)
        fullScreenVideoView?.setRotateViewAuto(false)
        fullScreenVideoView?.setLockLand(false)
        fullScreenVideoView?.setAutoFullWithSize(false)
        //可以设置false破解全屏动画
        fullScreenVideoView?.setShowFullAnimation(false)
        fullScreenVideoView?.setNeedLockFull(true)
        //失去音频焦点的时候不释放
        fullScreenVideoView?.setReleaseWhenLossAudio(false)
        fullScreenVideoView?.setVideoAllCallBack(this)
        fullScreenVideoView?.controllerListener = this
        ApplovinUtils.getInstance().setOnRewardedAdListener(this)
        // Preloads a rewarded ad so adRewarded can show one without waiting.
        ApplovinUtils.getInstance().loadRewardedAd(context)


        //锁屏点击监听事件
        fullScreenVideoView?.setLockClickListener { view, isLock ->
            orientationUtils?.setEnable(!isLock) //锁屏时 禁止点击全屏
        }
        //点击事件
        mThumbImageView.setClick {
            if(backView?.visibility!=View.VISIBLE){
                backView?.visibility=View.VISIBLE
            }
            fullScreenVideoView?.thumbImageViewChangeUiToPlayingClear()
         }
    }



    /**
     * 仅使用如下回调方法
     */

    override fun onAutoComplete(url: String?, vararg objects: Any?) {
        Log.e("gsyplayer", "onAutoComplete")
        // Reports the episode as watched, then advances; nothing happens after the last episode.
        completeVIew(false)
        playNext()
    }

    override fun onClickBlank(url: String?, vararg objects: Any?) {
        Log.e("gsyplayer", "onClickBlank")
    }

    override fun onClickBlankFullscreen(url: String?, vararg objects: Any?) {
        Log.e("gsyplayer", "onClickBlankFullscreen")
    }

    override fun onClickStartError(url: String?, vararg objects: Any?) {
        // A manual start after an error gets a fresh set of seek retries in onPlayError.
        playErrorCount = 0
    }

    override fun onClickStartThumb(url: String?, vararg objects: Any?) {
        Log.e("gsyplayer", "onClickStartThumb")
    }

    override fun onClickStop(url: String?, vararg objects: Any?) {
        Log.e("gsyplayer", "onClickStop")
    }

    override fun onClickStopFullscreen(url: String?, vararg objects: Any?) {
        Log.e("gsyplayer", "onClickStopFullscreen")
    }

    override fun onComplete(url: String?, vararg objects: Any?) {
        Log.e("gsyplayer", "onComplete")
    }

    override fun onConfigurationChanged(isHorizontal: Boolean) {
        //横竖屏切换
        val params = backView?.layoutParams as ConstraintLayout.LayoutParams
        if (isHorizontal) {
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.setMargins(dp2px(35), dp2px(31), 0, 0) // 设置左、上、右、下的边距
            backView?.layoutParams = params
        } else {
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.setMargins(0, dp2px(31), 0, 0) // 设置左、上、右、下的边距
            backView?.layoutParams = params
        }
    }

    override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
        Log.e("gsyplayer", "onEnterFullscreen")
    }

    override fun onEnterSmallWidget(url: String?, vararg objects: Any?) {
        Log.e("gsyplayer", "onEnterSmallWidget")
    }

    override fun onClickResume(url: String?, vararg objects: Any?) {
    }

    override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {
    }

    override fun onClickSeekbar(url: String?, vararg objects: Any?) {
    }

    override fun onClickSeekbarFullscreen(url: String?, vararg objects: Any?) {
    }

    override fun onClickStartIcon(url: String?, vararg objects: Any?) {
    }

    /**
     * Retries at most three times once the stream has a position and a duration, each time seeking
     * past the failure point. seekOffset is the current position plus 5000 ms at each error: an
     * error at 10 s gives 15000, a later one at 20 s gives 25000. Once the offset passes the
     * duration, the next episode plays instead.
     */
    override fun onPlayError(url: String?, vararg objects: Any?) {
        EventPointUtil.failedPlayVideos("播放器异常")
        // Retries are skipped when the position or the duration is still 0, as for a stream that
        // failed before it started, so those errors are only logged.
        if ((fullScreenVideoView?.currentPosition ?: 0L) > 0
            && (fullScreenVideoView?.duration ?: 0L) > 0
            && playErrorCount < 3
        ) {
            seekOffset = (fullScreenVideoView?.currentPosition ?: 0L) + 5000
            if (seekOffset > (fullScreenVideoView?.duration ?: 0L)) {
                playNext()
            } else {
                fullScreenVideoView?.setSeekOnStart(seekOffset) //向后移动五秒跳过坏点
                fullScreenVideoView?.startPlayLogic()
                playErrorCount++
            }
        }
        Log.e("gsyplayer", "onPlayError：Any=$objects")
    }

    override fun onPrepared(url: String?, vararg objects: Any?) {
        Log.e("Controller", "onPrepared")
        // The cover is hidden once the first frame can render.
        ivCover?.visibility = View.GONE
        //预览下一个
        if (prepareNextEnable) {
            val curIndex = VideoPlayingProvider.playIndex
            val nextPlayItem = VideoPlayingProvider.getPlayItemByIndex(curIndex + 1)
            nextPlayItem?.let {
                prepareVideoUtils?.prepareVideo(it.videoUrl?:"")
            }
        }
    }

    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
        Log.e("gsyplayer", "onQuitFullscreen")
    }

    override fun onQuitSmallWidget(url: String?, vararg objects: Any?) {
        Log.e("gsyplayer", "onQuitSmallWidget")
    }

    override fun onStartPrepared(url: String?, vararg objects: Any?) {
        Log.e("Controller", "onStartPrepared")
    }

    override fun onTouchScreenSeekLight(url: String?, vararg objects: Any?) {
        Log.e("gsyplayer", "onTouchScreenSeekLight")
    }

    override fun onTouchScreenSeekPosition(url: String?, vararg objects: Any?) {
        Log.e("gsyplayer", "onTouchScreenSeekPosition")
    }

    override fun onTouchScreenSeekVolume(url: String?, vararg objects: Any?) {
        Log.e("gsyplayer", "onTouchScreenSeekVolume")
    }

    /**
     * 自动购买失败，提示并显示价格弹窗
     */
    fun autoPayFail(message: String?) {
        // A null message shows an empty toast, and an empty message falls back to the generic
        // purchase-failed text.
        AppToast.show(context, message?.ifEmpty { MyResUtils.getString(com.obvovan.base.R.string.str_buy_video_fail) } ?: "")
        fullScreenVideoView?.setScreenEnablePlay(false);
        fullScreenVideoView?.setStartAfterPrepared(false);
        // Leaves the player blocked and offers the manual purchase sheet instead.
        showPrice()
    }

    override fun adRewarded() {
            // Only shows the ad; the unlock happens in onHidden once enough viewing time has
            // passed.
            EventPointUtil.clickRewardAds()
            ApplovinUtils.getInstance().showRewardedAd()
    }

    fun adToBuy(playPid: Int, eId: Int) {
            requestAny({
                requestAdToBuy(playPid, eId)
            }, {
                // On code "0" the bought URL is replayed through playBoughtVideo, both purchase
                // sheets are closed and playback is enabled and started; any other code or an
                // error falls back to the price sheet.
                if (it?.code == "0") {
                    playBoughtVideo(it?.data?.videoUrl)
                    payBottomSheetFragment?.dismiss()
                    payHorizontalFragment?.dismiss()
                    fullScreenVideoView?.setScreenEnablePlay(true)
                    fullScreenVideoView?.setStartAfterPrepared(true)
                    fullScreenVideoView?.startPlayLogic()
                } else {
                    autoPayFail(context.getString(com.obvovan.base.R.string.str_scoll_erro3))
                }
            }, {
                autoPayFail(context.getString(com.obvovan.base.R.string.str_scoll_erro3))
            })
    }

     /**
      * Shows the message in the custom toast layout, centred, for the short duration.
      */
     fun showToast(message: String) {
        // 创建 Toast 视图
        val toast = Toast(context)
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.layout_toast, null)
        // 自定义视图
        val textView = layout.findViewById<TextView>(R.id.tv_toast_message)
        textView.text = message
        // 设置 Toast 属性
        toast.view = layout
        toast.setGravity(Gravity.CENTER, 0, 0) // 居中
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }

    /**
     * 购买成功处理相关 传递价格订单id
     */
    fun toBuy(
        playPid: Int,
        eId: Int,
        price: String?,
        goldBuy: Boolean = false
    ) {
        requestAny({
                requestToBuy(playPid, eId)
                        }, {
                            // On code "0" the cached balance is reduced locally by price, e.g.
                            // money "100" and price "30" give "70.0"; a missing value counts as
                            // 0.0. paySuccess then replays the episode as a gold purchase.
                            if (it?.code == "0") {
                               val userInfo=UserPreferences.userInfo
                                val updateUserInfo=userInfo?.also {
                                    val newMoney = ((it.money?.toDouble() ?: 0.0) - (price?.toDouble() ?: 0.0))
                                    it.money = newMoney.toString()
                                }
                                UserPreferences.updateUserInfo(updateUserInfo)
                                paySuccess(it?.data?.videoUrl, true)
                                payBottomSheetFragment?.dismiss()
                                payHorizontalFragment?.dismiss()
                                fullScreenVideoView?.onVideoResume()
                                AppToast.show(context,  context.getString(com.obvovan.base.R.string.str_success_buy))
                            } else {
                                autoPayFail(context.getString(com.obvovan.base.R.string.str_scoll_erro2))
                            }
                        }, {
                            // An error without a message shows nothing and leaves the player as it
                            // was.
                            it.message?.let { it1 -> autoPayFail(it1) }
                        })
    }

    fun stopSpeed(){
        fullScreenVideoView?.stopSpeed()
    }
    fun videoUiToClear(){
        fullScreenVideoView?.changeUiToClear()
    }

    /*激励广告*/
    override fun onAdLoaded(type: Int) {
    }

    override fun onDisplayFailed() {
        // A rewarded ad that could not be shown must not count as watched.
        isRewardedAd=false
    }

    override fun onAdLoadFailed() {
        showToast(context.getString(com.obvovan.base.R.string.ad_error))
    }

    override fun onHidden(type: Int) {
        // Only a view lasting at least 5000 ms since onRewardedVideoStarted counts: hiding after
        // 3000 ms just shows a toast.
        val elapsedTime = System.currentTimeMillis() - rewardStartTime
        if (elapsedTime >= 5000) {
            isRewardedAd=true
            // Reads the old counter, then stores it plus one; the add-to-cart event fires only
            // when the old value was 2, i.e. on the third qualifying reward.
            val toCart = UserPreferences.toCart
            UserPreferences.toCart += 1
            if (toCart == 2) {
                EventPointUtil.addToCart()
            }
            payBottomSheetFragment?.dismiss()
            payHorizontalFragment?.dismiss()
            EventPointUtil.viewRewardAds()
            // An eId of 0 is sent when no current item exists.
            adToBuy(VideoPlayingProvider.playPid, VideoPlayingProvider.mediaPlayingItem?.eId ?: 0)
            payBottomSheetFragment?.dismiss()
        } else {
            showToast(context.getString(com.obvovan.base.R.string.ad_play_error))
        }
        // Reloads a rewarded ad and resets the start time whether or not the reward was granted.
        ApplovinUtils.getInstance().rewardedAdLoad()
        rewardStartTime = 0L

    }

    /*激励广告播放开始*/
    override fun onRewardedVideoStarted(type: Int) {
        // Start time for the minimum-view check in onHidden.
        rewardStartTime = System.currentTimeMillis()
    }

    override fun onRewardedVideoCompleted(type: Int) {
    }
}
