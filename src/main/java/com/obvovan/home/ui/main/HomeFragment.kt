/*
 * Builds the home screen: a search top bar whose theme follows scrolling, a banner carousel with a
 * blurred backdrop and a native ad slot, server-defined plates that each get their own list, and a
 * paged feed with pull-to-refresh and load-more. reLoadData asks HomeViewModel for the top config
 * and the first feed page. The LiveData subscriptions in initData render those results through
 * renderHomeConfig, setupBanner and addPlateComponent. Network changes arrive over EventBus, and
 * showing, resuming or a VIP change can trigger another reLoadData. The flags isVipUser and
 * pendingReloadOnShow carry state between these callbacks.
 */
package com.obvovan.home.ui.main

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.arjinmc.recyclerviewdecoration.RecyclerViewGridSpaceItemDecoration
import com.obvovan.base.base.BaseViewBindingFragment
import com.obvovan.base.business.subscribe
import com.obvovan.base.commonNet.CheckCloudflareUtils
import com.obvovan.base.commonNet.CommentRequestUtils
import com.obvovan.base.config.AppConfig
import com.obvovan.base.dto.BannerInfo
import com.obvovan.base.dto.BaseVideoInfo
import com.obvovan.base.dto.HomeConfigEntity
import com.obvovan.base.event.bean.NetChangeEvent
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.utils.BlurBitmapUtils
import com.obvovan.base.utils.dp2px
import com.obvovan.base.utils.gone
import com.obvovan.base.utils.setClick
import com.obvovan.base.utils.LogUtils
import com.obvovan.base.utils.NetWorkUtils
import com.obvovan.home.R
import com.obvovan.home.databinding.FragmentHomeBinding
import com.obvovan.home.ui.main.comp.HomeCompVideoAdaptor
import com.obvovan.home.ui.main.comp.HomeFeedAdapter
import com.bumptech.glide.Glide
import com.example.firebase.eventPoint.EventPointUtil
import com.fs.libapplovin.ApplovinUtils
import com.youth.banner.listener.OnPageChangeListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered under the ARouter path "/home/main", so other modules can build this fragment by that
 * path string instead of by class.
 */
@Route(path = "/home/main")
class HomeFragment : BaseViewBindingFragment<FragmentHomeBinding>(HomeFragmentInflater) {
    /**
     * Inner feed adapter. The RecyclerView holds whatever adapter
     * ApplovinUtils.loadHomeListAdapter wraps around it, so feed pages are submitted here, not to
     * rvHomeFeed.adapter.
     */
    private var feedAdapter: HomeFeedAdapter? = null
    /**
     * Snapshot of UserPreferences.userIsVip, taken in initView. onResume compares it with the
     * current preference to catch a non-VIP to VIP change, and it only moves from false to true
     * there.
     */
    private var isVipUser = false
    /**
     * Resolved on first access and scoped to this fragment, so the feed page counter and LiveData
     * survive view recreation.
     */
    val viewModel: HomeViewModel by lazy { ViewModelProviders.of(this).get(HomeViewModel::class.java) }
    /**
     * Set by changeNetStatus while hidden. onHiddenChanged(false) consumes and clears it.
     */
    private var pendingReloadOnShow = false //网络恢复时页面处于隐藏状态，显示时再刷新
    private var errorOnShow = false

    /**
     * Switches the top bar between two fixed looks. Dark (scrolled down) uses dark icons, an
     * opaque white bar and hides the blurred banner backdrop. Light uses white icons over a
     * transparent bar with the backdrop visible. It returns early without a context because
     * requireContext would throw.
     */
    private fun applyTopBarTheme(dark: Boolean) {
        context ?: return

        //颜色选择
        val iconTint: ColorStateList
        val hintTextColor: ColorStateList
        if (dark) {
            iconTint = ColorStateList.valueOf(requireContext().getColor(com.obvovan.base.R.color.color_161823))
            hintTextColor = ColorStateList.valueOf(
                requireContext().getColor(com.obvovan.base.R.color.color_A8A7A9)
            )
            binding.tvSearch?.setTextColor(requireContext().getColor(com.obvovan.base.R.color.color_A8A7A9))
            binding.searchBarMain?.setBackgroundResource(R.drawable.search_bar_edit_trans_dark_bg)
            binding.ivHomeTopBg?.visibility=View.GONE
            binding.ivHomeTop?.visibility=View.GONE
        } else {
            iconTint = ColorStateList.valueOf(requireContext().getColor(com.obvovan.base.R.color.white))
            hintTextColor = ColorStateList.valueOf(
                requireContext().getColor(com.obvovan.base.R.color.color_66FFFFFF)
            )
            binding.tvSearch?.setTextColor(
                requireContext().getColor(com.obvovan.base.R.color.color_66FFFFFF)
            )
            binding.searchBarMain?.setBackgroundResource(R.drawable.search_bar_edit_trans_bg)
            binding.ivHomeTopBg?.visibility=View.VISIBLE
            binding.ivHomeTop?.visibility=View.VISIBLE
        }
        // The menu, profile, love and look icons share one tint. The search icon uses the hint
        // color instead.
        binding.ivMenuMore?.imageTintList = iconTint
        binding.ivProfile?.imageTintList = iconTint
        binding.ivMyLove?.imageTintList = iconTint
        binding.ivMyLook?.imageTintList = iconTint
        binding.ivSearch?.imageTintList = hintTextColor

        //渐变过度透明
        val progress = if (dark) 1f else 0f

        val transparent = Color.argb(0, 255, 255, 255)
        val opaque = Color.argb(255, 255, 255, 255)

        binding.rlHomeTop?.setBackgroundColor(transparent)
        binding.rlHomeTop?.setBackgroundColor(
            ColorUtils.blendARGB(
                transparent,
                opaque,
                progress
            )
        )
        binding.lyInclude?.setBackgroundColor(
            ColorUtils.blendARGB(
                transparent,
                opaque,
                progress
            )
        )
    }

    /**
     * Fills the banner area. It requests one native ad into flNativeAdContainer, blurs the first
     * banner image into ivHomeTop, then configures the carousel so the backdrop tracks the
     * selected page.
     */
    private fun setupBanner(banners: ArrayList<BannerInfo>) {

        val mContext = context

        //request ad
        if (mContext != null) {
            // The childCount check runs inside the posted block. Each reload calls setupBanner
            // again, and the check keeps those calls from stacking extra ad views once one has
            // been added.
            binding.flNativeAdContainer.post {
                if (binding.flNativeAdContainer.childCount == 0) {
                    // The callback may deliver null, and then the container stays empty. A later
                    // setupBanner will try again.
                    ApplovinUtils.getInstance()?.loadNativeAd(mContext) { mRootView ->
                        if (mRootView != null) {
                            binding.flNativeAdContainer.addView(mRootView)
                        }
                    }

                }
            }
        }
        //处理第一张图片
        banners.firstOrNull()?.let { BlurBitmapUtils.loadBitmapAsync(context, it.image, binding.ivHomeTop!!) }
        //处理轮播图
        binding.banner.addBannerLifecycleObserver(this)
            ?.setBannerGalleryEffect(60, 10)
            ?.setAdapter(HomeBannerAdapter(banners))
            ?.addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // position indexes the same banners list given to HomeBannerAdapter, so the
                // blurred backdrop always matches the visible slide.
                override fun onPageSelected(position: Int) {
                    binding.ivHomeTop?.let {
                        BlurBitmapUtils.loadBitmapAsync(context, banners[position].image, it)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })

    }

    /**
     * Runs on the main thread because it touches views. Only events with change set to true act. A
     * visible fragment reloads at once; a hidden one defers the reload to its next show.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeNetStatus(netChangeEvent: NetChangeEvent) {
        if (netChangeEvent.change) {
            if (!this.isHidden) {
                reLoadData()
            } else {
                // 不可见时仅标记，下次 onHiddenChanged(false) 再刷新
                pendingReloadOnShow = true
            }
        }
    }

    /**
     * A null banners list leaves the current banner untouched. A non-null plates list clears
     * homeComp and rebuilds one component per plate, skipping plates whose items are null. The
     * update control appears when total exceeds 6: total 7 shows it, total 6 hides it.
     */
    private fun renderHomeConfig(data: HomeConfigEntity) {
        // banner
        data.banners?.let {
            setupBanner(it)
        }
        // plates
        data.plates?.let { plates ->
            binding.homeComp.removeAllViews()
            plates.forEach { plate ->
                plate.items?.let { items ->
                    addPlateComponent(
                        plateId = plate.plateId,
                        name = plate.name,
                        items = items,
                        style = plate.style,
                        hasUpdate = plate.total > 6
                    )
                }
            }
        }
    }

    //拉取应用配置，更新审核与广告开关，需要时弹出海报
    private fun loadAppConfig() {
        // Tied to the view lifecycle, so the block waits until the view is started and is
        // cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // The activity is captured before the request so the poster dialog has a host when the
            // callback fires.
            val act = activity ?: return@launchWhenStarted
            if (!isAdded || isDetached || isRemoving) return@launchWhenStarted
            try {
                // Copies audit and ad switches into the global AppConfig and UserPreferences. A
                // poster is shown only while AppConfig.isOpenTarget is true. The flag is cleared
                // before showing, so later config loads skip the poster until something sets it
                // again.
                CommentRequestUtils.getAppConfig { response ->
                    response?.let {
                        AppConfig.mIsAudit = response.isAudit()
                        AppConfig.isOpenRewarded = response.open_rewarded_ad
                        UserPreferences.openAD = response.open_startup_ad
                        response.poster?.let { entity ->
                            if (AppConfig.isOpenTarget) {
                                AppConfig.isOpenTarget = false
                                val mPosterDialog = PosterDialog(act)
                                mPosterDialog.setData(entity)
                                mPosterDialog.show()
                            }
                        }
                    }
                }

            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

    /**
     * Connects the two ViewModel streams to the UI. Error code "7001" sets
     * CommentRequestUtils.mStatus to 2, and a feed success sets it to 1.
     */
    override fun initData(savedInstanceState: Bundle?) {
        subscribe(
            viewModel.homeListLD,
            onError = { ex ->
                if (ex.code == "7001") {
                    CommentRequestUtils.mStatus = 2
                }
                // A failed later page is asked for again by the next load-more.
                if (viewModel.homeCurrentPage > 1) viewModel.homeCurrentPage--
                binding.homeSwipeView.finishLoadMore(false)
                binding.homeSwipeView.finishRefresh()
            },
            onSuccess = { data ->
                CommentRequestUtils.mStatus = 1
                data?.apply {
                    // An empty result on page 1 hides the feed title and clears the list. On any
                    // page it turns load-more off, since nothing further is expected.
                    if (list.isNullOrEmpty()) {
                        if (viewModel.homeCurrentPage == 1) {
                            binding.tvFeedTitle.visibility = View.GONE
                            feedAdapter?.submitList(ArrayList())
                        }
                        binding.homeSwipeView.apply {
                            setEnableLoadMore(false)
                            finishLoadMore()
                        }
                    } else {
                        // Load-more stays on only for a full page. With a page size of 20, a
                        // 20-item page keeps it on and a 15-item page turns it off.
                        binding.homeSwipeView.setEnableLoadMore((list?.size ?: 0) >= viewModel.getPageSize())
                        // Which page this is comes from the response's own counter. Page 1
                        // replaces the list and sets the title from the response name, while later
                        // pages append and close the load-more spinner.
                        if (page.currentPage == 1) {
                            binding.tvFeedTitle.visibility = View.VISIBLE
                            binding.tvFeedTitle.text = name
                            feedAdapter?.submitList(list)
                        } else {
                            list?.let { feedAdapter?.addAll(it) }
                            binding.homeSwipeView.finishLoadMore()
                        }
                        binding.homeSwipeView.finishRefresh()
                    }
                }
                binding.homeSwipeView.finishRefresh()

            }
        )

        // Calling super.showErrorView skips this class's override, so a failed top config shows
        // the error view with retry even while connected.
        subscribe(
            viewModel.homeTopConfigLD,
            onError = { error ->
                if (error.code == "7001") {
                    CommentRequestUtils.mStatus = 2
                }
                super.showErrorView {
                    reLoadData()
                }
            },
            onSuccess = { data ->
                data?.apply {
                    renderHomeConfig(this)
                }
            }
        )

    }

    /**
     * Wires the search bar, icons, refresh and load-more listeners and builds the feed list, then
     * starts the first reLoadData and the app config request.
     */
    override fun initView() {
        binding.materialHeader.setColorSchemeColors(
            resources.getColor(com.obvovan.base.R.color.app_main_color)
        )
        // Registration here pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        binding.homeSwipeView.setOnRefreshListener {
            reLoadData()
        }
        // Load-more only asks the ViewModel for the next page. The result comes back through the
        // homeListLD subscription in initData.
        binding.homeSwipeView.setOnLoadMoreListener {
            viewModel.loadMoreHomeList()
        }
        binding.ivMyLove.setClick(MyLoveClick)
        binding.ivMyLook.setClick(MyLookClick)
        binding.ivMenuMore?.setOnClickListener {
            ARouter.getInstance().build("/search/SearchMainActivity")
                .navigation(context);
        }
        binding.searchBarMain?.setOnClickListener {
            ARouter.getInstance().build("/search/MainActivity")
                .navigation(context);
        }
        binding.ivProfile.setClick(ProfileClick)
        // Theme flips at 30% of a 700 px scroll, which is scrollY above 210. At scrollY 300,
        // progress is about 0.43, giving the dark bar. It runs on every scroll change.
        binding.nscHome?.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            val progress = scrollY.toFloat() / 700
            val isDark = progress > 0.3f
            LogUtils.dTag("test_log", "isDark:$isDark")
            applyTopBarTheme(isDark)
        }
        isVipUser = UserPreferences.userIsVip
        activity?.let { act ->
            //处理首页列表广告的信息
            feedAdapter = HomeFeedAdapter(act)
            binding.rvHomeFeed.apply {
                // Nested scrolling is off so the feed scrolls as part of nscHome rather than on
                // its own.
                setNestedScrollingEnabled(false);
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                // isVipUser is passed so the wrapper can decide whether ads go into the feed.
                adapter = ApplovinUtils.getInstance()?.loadHomeListAdapter(activity, feedAdapter!!, isVipUser)
            }
        }


        reLoadData()
        loadAppConfig()
    }

    /**
     * Inflates one plate block, appends it to homeComp and fills its title. The update button and
     * icon show only when hasUpdate is true, and the layout manager and spacing follow the style.
     * Tapping the update area loads another page of this plate into the same list.
     */
    private fun addPlateComponent(
        plateId: Int,
        name: String,
        items: List<BaseVideoInfo>,
        style: String,
        hasUpdate: Boolean
    ) {
        val addView =
            LayoutInflater.from(requireContext()).inflate(R.layout.home_add_component, null)
        binding.homeComp.addView(addView)
        val view = addView.findViewById<TextView>(R.id.home_comp_title)
        val btnUpdate = addView.findViewById<TextView>(R.id.home_cmp_btn_update)
        val ivUpdate = addView.findViewById<ImageView>(R.id.ivUpdate)
        view.text = name
        btnUpdate.visibility = if (hasUpdate) View.VISIBLE else View.GONE
        ivUpdate.visibility = if (hasUpdate) View.VISIBLE else View.GONE
        val recyclerView = addView.findViewById<RecyclerView>(R.id.home_comp_list)
        recyclerView.setNestedScrollingEnabled(false);

        val constLayoutUpdate = addView.findViewById<ConstraintLayout>(R.id.home_cmp_ly_update)
        constLayoutUpdate.visibility = View.VISIBLE
        constLayoutUpdate.setOnClickListener {
            // The adapter is read at click time. It is the HomeCompVideoAdaptor attached at the
            // end of this method, holding the plate id and its page counter.
            val plateId = (recyclerView.adapter as HomeCompVideoAdaptor).plateId
            (recyclerView.adapter as HomeCompVideoAdaptor).run { page++ }
            viewModel.doChangeHome(
                plateId,
                (recyclerView.adapter as HomeCompVideoAdaptor).page,
                RenderCompCallback(recyclerView)
            )
        }

        // homeStyle1 gives a 3-column grid, homeStyle2 a 2-column grid with wider horizontal
        // spacing, and homeStyle3 a single vertical list. Prefetch is turned off in every case.
        when (style) {
            AppConfig.homeStyle1 -> {
                val manager = GridLayoutManager(context, 3)
                recyclerView.layoutManager = manager
                recyclerView.addItemDecoration(
                    RecyclerViewGridSpaceItemDecoration.Builder(context)
                        .marginVertical(dp2px(20))
                        .marginHorizontal(dp2px(10))
                        .create()
                )
                manager.isItemPrefetchEnabled = false
            }
            AppConfig.homeStyle2 -> {
                val manager = GridLayoutManager(context, 2)
                recyclerView.layoutManager = manager
                recyclerView.addItemDecoration(
                    RecyclerViewGridSpaceItemDecoration.Builder(context)
                        .marginVertical(dp2px(20))
                        .marginHorizontal(dp2px(12))
                        .create()
                )
                manager.isItemPrefetchEnabled = false
            }
            AppConfig.homeStyle3 -> {
                val manager = LinearLayoutManager(context)
                recyclerView.layoutManager = manager
                manager.isItemPrefetchEnabled = false
            }
        }

        // Attaches the adapter only while the fragment has a context.
        context?.let {
            val adapter = HomeCompVideoAdaptor(it, style)
            adapter.plateId = plateId
            adapter.submitList(items)
            recyclerView.adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears Glide requests bound to this fragment along with its views.
        Glide.with(this).onDestroy()
    }

    /**
     * On becoming visible while offline, it shows the error view. While online, it runs any reload
     * deferred by changeNetStatus, then records the main-page entry event.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (!NetWorkUtils.isConnected(context)) {
                showErrorView()
                errorOnShow = true
            } else {
                if (pendingReloadOnShow) {
                    reLoadData()
                    pendingReloadOnShow = false
                }
                EventPointUtil.enterMainPage()
            }
        }
    }

    /**
     * Only entering multi-window resizes the banner: the height becomes half the current width, so
     * 1080 px wide gives 540 px tall. Leaving multi-window keeps the last height.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        if (isInMultiWindowMode) {
            val bannerLayoutParams = binding.bannerContainer.layoutParams
            if (bannerLayoutParams != null) {
                val bannerWidth = binding.bannerContainer.width
                val bannerHeight = bannerWidth / 2
                bannerLayoutParams.height = bannerHeight
                binding.bannerContainer.layoutParams = bannerLayoutParams
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Offline resumes show the error view with a retry that reloads, and return before the
        // Cloudflare check and the VIP check.
        if (!NetWorkUtils.isConnected(context)) {
            showErrorView {
                reLoadData()
            }
            return
        }


        CheckCloudflareUtils.checkCloudflare()

        // Runs once when the user has become VIP since the last snapshot. It removes and hides the
        // native ad, releases ApplovinUtils' native ad, and rebuilds the feed adapter with the VIP
        // flag. Then it reloads so the feed is built without ads.
        if (!isVipUser && UserPreferences.userIsVip) {
            binding.flNativeAdContainer.removeAllViews()
            binding.flNativeAdContainer.gone()
            isVipUser = UserPreferences.userIsVip
            ApplovinUtils.getInstance()?.cleanNativeAd()

            activity?.let { act ->
                //处理首页广告的信息
                feedAdapter = HomeFeedAdapter(act)
                binding.rvHomeFeed.apply {
                    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    adapter = ApplovinUtils.getInstance()?.loadHomeListAdapter(activity, feedAdapter!!, isVipUser)
                }
            }


            reLoadData()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pauses Glide loads for this fragment while it is not visible.
        Glide.with(this).pauseRequests()
    }

    /**
     * Shared by pull-to-refresh, the error retry, the network callback, the VIP change and first
     * start. It requests both the top config and the first feed page.
     */
    fun reLoadData() {
        viewModel.getHomeTopData()
        viewModel.loadHomeList()
    }


    /**
     * The error view appears only when there is no connection. When connected, a failure just
     * records the homePageFailed event and leaves the current content in place.
     */
    override fun showErrorView(onClickRetry: () -> Unit) {
        if (!NetWorkUtils.isConnected(context)) {
            super.showErrorView(onClickRetry)
        } else {
            EventPointUtil.homePageFailed()
        }
    }

    override fun getErrorContainerId(): Int = R.id.home_error_container
}
