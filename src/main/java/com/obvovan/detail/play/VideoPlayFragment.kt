/*
 * Shows a vertically paged list of episodes for the album in VideoPlayingProvider.playPid, with
 * playback driven by a VideoController. The view model's detail result is stored in
 * VideoPlayingProvider and submitted to the adapter. On the first success it also creates the
 * controller and the paging layout manager, in that order, then links them. After each submit,
 * playback of VideoPlayingProvider.playIndex is posted to the list. The back button and system
 * back both go through handleBackPress, which may show a recommendation dialog before finishing
 * the host activity.
 */
package com.obvovan.detail.play

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvovan.base.R
import com.obvovan.base.base.BaseViewBindingFragment
import com.obvovan.base.business.subscribe
import com.obvovan.base.dto.BaseVideoInfo
import com.obvovan.base.event.EventPost
import com.obvovan.base.event.bean.SubjectGoodEvent
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.utils.AppToast
import com.obvovan.base.utils.BarUtils
import com.obvovan.base.utils.MyLogUtils
import com.obvovan.base.utils.setClick
import com.obvovan.detail.databinding.FragmentVideoPlayBinding
import com.obvovan.detail.view.OnViewPagerListener
import com.obvovan.detail.view.ViewPagerLayoutManager
import com.example.firebase.eventPoint.EventPointUtil
import com.fs.libapplovin.ApplovinUtils
import com.taldavik.module_videodialog.RecommendVideoDialog
import com.shuyu.gsyvideoplayer.GSYVideoManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 播放器
 */
@Route(path = "/detail/video_play_page")
class VideoPlayFragment : BaseViewBindingFragment<FragmentVideoPlayBinding>(FragmentVideoPlayBinding::inflate) {

    /**
     * Created lazily on first access and scoped to this fragment, so reloads reuse the same view
     * model and its LiveData.
     */
    private val viewModel: VideoPlayViewModel by lazy {
        ViewModelProvider(this)[VideoPlayViewModel::class.java]
    }

    /**
     * Stays null until the first successful detail load, and becomes null again after
     * destroyController. Every use is null-safe, so calls made earlier do nothing.
     */
    var controller: VideoController? = null
    private var adapter: VideoAdapter? = null
    private var layoutManager: ViewPagerLayoutManager? = null
    private var scrollPosition = 0

    //控制器已提前销毁时，onDestroy 中不再销毁
    private var skipDestroy: Boolean = false
    /**
     * Guards one-time setup so that refreshes and SubjectGoodEvent reloads only resubmit the list.
     */
    private var dataLoaded = false

    companion object {
        @JvmStatic
        fun newInstance(): VideoPlayFragment {
            return VideoPlayFragment()
        }
    }

    override fun initView() {

    }

    /**
     * Built only once recommendation data arrives. While it is null, back finishes the screen
     * without a dialog.
     */
    private var recommendDialog: RecommendVideoDialog? = null

    private var recommendList: List<BaseVideoInfo>? = null

    private fun initViewPager() {
        layoutManager = ViewPagerLayoutManager(activity)
        binding.recyclerView.layoutManager = layoutManager
        layoutManager?.setOnViewPagerListener(object : OnViewPagerListener {
            // Autoplay is forced only when the first laid-out page is the pending playIndex. For
            // example, with playIndex 3 and an initial page of 0, nothing starts here, and
            // postPlayingPosition moves to index 3 instead.
            override fun onInitComplete(position: Int) {
                Log.e("Controller", "onInitComplete:$position------>${VideoPlayingProvider.playIndex}")
                if (VideoPlayingProvider.playIndex == position) {
                    controller?.playCurVideo(VideoPlayingProvider.playIndex, autoPlay = true, force = true)
                }
                GSYVideoManager.instance().clearAllDefaultCache(context)
                scrollPosition = 0
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                Log.e("Controller", "onPageRelease:${position}____isNext$isNext  VideoPlayingProvider.playIndex${VideoPlayingProvider.playIndex}")
            }

            override fun onPageScrollStateChanged(isNext: Boolean, position: Int) {
                Log.e("Controller", "onPageScrollStateChanged:-----isNext:$isNext" + "position:$position")
                // Forward swipes are stopped for an item whose pays is not 1 and whose
                // userPayUnlock is false, unless the user is VIP. A missing item passes the pays
                // test (null != 1) but not the unlock test (null != false), so it is not blocked.
                if (isNext) {
                    //非vip
                    if (VideoPlayingProvider.getPlayItemByIndex(position)?.pays != 1 && !UserPreferences.userIsVip) {
                        if (VideoPlayingProvider.getPlayItemByIndex(position)?.userPayUnlock == false) {
                            binding.recyclerView.stopScroll()
                            AppToast.show(context, getString(R.string.str_scoll_erro))
                            controller?.showPrice()
                        }
                    }
                    //非金币点数解锁
                }
                // Runs on every scroll state change in either direction, not only on blocked
                // swipes.
                controller?.stopSpeed()
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                Log.e("Controller", "onPageSelected:$position")
                // The cache clear runs on the IO dispatcher so it does not hold up starting the
                // newly selected page.
                lifecycleScope.launch(Dispatchers.IO) {
                    GSYVideoManager.instance().clearAllDefaultCache(context)
                }
                controller?.playCurVideo(position)
            }
        })
    }


    /**
     * Checks run in a fixed order. In landscape, back only calls showFull and returns. With no
     * dialog built, it finishes. Otherwise mIsShowPop is set before pausing, which stops onResume
     * from restarting playback behind the dialog.
     */
    private fun handleBackPress() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            controller?.fullScreenVideoView?.showFull()
            return
        }
        if (recommendDialog == null) {
            finishActivity()
            return
        }
        controller?.mIsShowPop = true
        EventPointUtil.playBackDialog()
        controller?.pause()
        controller?.videoUiToClear()
        recommendDialog?.showPopupWindow(object : RecommendVideoDialog.OnClickListen {

            override fun onClickCancel(isTrack: Boolean) {
                if (isTrack) {
                    EventPointUtil.playBackDialogTrack()
                    // When tracking, finishing, the interstitial and dismissal wait for the follow
                    // result callback. Without a controller the screen simply finishes.
                    controller?.follow(isTrack) {
                        AppToast.show(context, context?.getString(if (it) R.string.str_track_suc else R.string.str_track_fail))
                        finishActivity()
                        if (!UserPreferences.userIsVip) {
                            ApplovinUtils.getInstance().showInterstitialAd()
                        }
                        recommendDialog?.dismiss()
                    } ?: finishActivity()

                } else {
                    recommendDialog?.dismiss()
                    finishActivity()
                    if (!UserPreferences.userIsVip) {
                        ApplovinUtils.getInstance().showInterstitialAd()
                    }
                }
            }

            override fun onClickItem(data: BaseVideoInfo) {
                // Set before destroying here so that onDestroy does not run the controller
                // teardown a second time.
                skipDestroy = true
                destroyController()
                recommendDialog?.dismiss()
                EventPointUtil.playBackDialogPlay()
                // An albumType of "2" opens the new player in long-video mode. The album id is
                // narrowed to Int for the route extra.
                ARouter.getInstance()
                    .build("/detail/video_play_activity")
                    .withInt("player_video_id", data.albumId.toInt())
                    .withString("player_video_img", data.cover)
                    .withBoolean("is_long_video", data.albumType == "2")
                    .navigation(context)
                finishActivity()
            }
        }, VideoPlayingProvider.isFollow())
    }

    fun destroyController() {
        controller?.onDestroy()
        controller = null
    }

    /**
     * Reads the controller of the fragment passed in. The only caller passes this, so it acts on
     * this fragment's own controller.
     */
    private fun playPendingIndex(videoFragment: VideoPlayFragment) = with(videoFragment) {
        controller?.toPlayIndex(VideoPlayingProvider.playIndex, true)
    }


    fun onBackPressed() {
        handleBackPress()
    }

    /**
     * Marks the host as VideoPlayActivity-finished before finishing. Under any other host, only
     * finish is called.
     */
    fun finishActivity() {
        (activity as? VideoPlayActivity)?.mPopFinished = true
        activity?.finish()
    }

    /**
     * Requires an attached activity. If activity is null, the controller stays null and later
     * controller calls do nothing.
     */
    private fun initController() {
        activity?.apply {
            controller = VideoController(this, binding.recyclerView)
            controller?.viewConfig()
            controller?.backView = binding.appInclude
            val title = binding.appInclude.findViewById<TextView>(R.id.tvTitle)
            title.typeface = Typeface.DEFAULT
            title.setTextColor(Color.WHITE)
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            // The right button posts a SubjectGoodEvent of type 1, which this fragment also
            // receives and answers by reloading the details.
            binding.appInclude.findViewById<TextView>(R.id.tvRight).setOnClickListener(::onSubjectGoodClick)
            controller?.appbarLayout = binding.appInclude
            controller?.mediaTitle = title
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

        adapter = VideoAdapter()
        BarUtils.addMarginTopEqualStatusBarHeight(binding.appInclude)
        binding.recyclerView.setAdapter(adapter)
        val backIcon = binding.appInclude.findViewById<ImageView>(R.id.ivBack)
        backIcon.setImageResource(R.drawable.icon_video_back)
        backIcon.setClick { handleBackPress() }
        binding.refreshLayout.setColorSchemeResources(R.color.app_main_color)

        // On error the spinner is stopped and the refresh listener is installed, so a
        // pull-to-refresh retry works even if the first load failed. Only codes "1000" and "4001"
        // close the screen; any other code shows a network toast and stays.
        subscribe(viewModel.videoDetailRsLD, onError = {
            Log.e("Controller", "$it")
            if (binding.refreshLayout.isRefreshing) {
                binding.refreshLayout.isRefreshing = false
            }
            initRefresh()
            when (it.code) {
                "1000" -> {
                    EventPointUtil.failedPlayVideos("AB面切换")
                    finishActivity()
                }

                "4001" -> {
                    AppToast.show(context, getString(R.string.str_video_remove))
                    finishActivity()
                }

                else -> {
                    EventPointUtil.failedPlayVideos("视频接口,异常=${it.message}")
                    AppToast.show(context, getString(R.string.network_error1))
                }
            }

        }) {
            // The result is stored before the index is resolved. A playMID of -1 means no target
            // episode, so playback starts at index 0.
            VideoPlayingProvider.mediaPlaying = (it)
            if (VideoPlayingProvider.playMID != -1) {
                VideoPlayingProvider.playIndex = VideoPlayingProvider.getIndexByMid(VideoPlayingProvider.playMID)
            } else {
                VideoPlayingProvider.playIndex = 0
            }
            // Controller before pager matters: initViewPager's callbacks use controller, and the
            // controller then receives the layout manager that initViewPager created.
            if (!dataLoaded) {
                dataLoaded = true
                initController()
                initViewPager()
                controller?.viewPagerLayoutManager = layoutManager
                controller?.intLastCoinBuyIndex()
                initRefresh()
            }
            // Playback is posted after submitting, so the controller moves to playIndex only once
            // the new list has been handed to the adapter.
            adapter?.submitList(it?.data)
            binding.refreshLayout.isRefreshing = false
            dismissLoading()
            postPlayingPosition()
        }
        viewModel.loadVideoDetail(VideoPlayingProvider.playPid)

        // Each new recommendation result replaces the dialog with one built on the latest list.
        // Nothing is built while the fragment has no context.
        subscribe(viewModel.eveyBodyRsLD) {
            recommendList = it
            context?.let { it1 -> recommendDialog = RecommendVideoDialog(it1, it) }
        }
        viewModel.loadRecommendData(VideoPlayingProvider.playPid)
    }

    fun loadVideoDetail() {
        viewModel.loadVideoDetail(VideoPlayingProvider.playPid)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        MyLogUtils.test("VideoPlayFragment执行横竖屏切换")
        // Tells the adapter to switch to its horizontal layout when the new orientation is
        // landscape.
        adapter?.setHorizontal(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so the EventBus subscription lasts
        // for the whole fragment lifetime, not just the view's.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!skipDestroy) {
            Log.e("Controller", "onDestroy")
            destroyController()
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        controller?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes only when a controller exists and no back dialog is showing. If
        // mIsShowPop is null, the comparison with false fails, so it does not resume.
        if (controller != null && (controller?.mIsShowPop == false)) {
            controller?.resume()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subjectGoodListener(subjectGoodEvent: SubjectGoodEvent) {
        // Only type 1 triggers a reload; other event types are ignored.
        if (subjectGoodEvent.type == 1) {
            loadVideoDetail()
        }

    }

    private fun onSubjectGoodClick(view: View) {
        EventPost.subjectGood(1)
    }

    /**
     * The spinner is cleared right after the request is sent, without waiting for the result; the
     * success path clears it again.
     */
    private fun onRefresh(videoFragment: VideoPlayFragment) = with(videoFragment) {
        loadVideoDetail()
        binding.refreshLayout.isRefreshing = false
    }

    private fun postPlayingPosition() {
        // Deferred with post so the jump to playIndex runs after the RecyclerView has handled the
        // submitted list in a later frame.
        binding.recyclerView.post {
            playPendingIndex(this)
        }
    }


    private fun initRefresh() {
        // Installed on the first success and again after each error. Each call replaces the
        // previous listener.
        binding.refreshLayout.setOnRefreshListener {
            onRefresh(this)
        }
    }

}
