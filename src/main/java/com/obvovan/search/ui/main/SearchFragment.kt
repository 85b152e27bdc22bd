/*
 * Shows a searchable, paged three-column grid of videos under a collapsing header of horizontal
 * filter chip rows. initView wires the layout managers, adapters and click and scroll listeners,
 * then calls viewModel.getVideoData(). initData subscribes to the view model's category and
 * video-list LiveData: category results fill the chip rows, and video pages either replace or
 * extend the grid. A trailing load-state footer asks for further pages until the server's page
 * info says the last page was reached. Network-change events from EventBus reload the first page
 * at once, or defer a refresh until the fragment is shown again.
 */
package com.obvovan.search.ui.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvovan.base.base.BaseViewBindingFragment
import com.obvovan.base.business.subscribe
import com.obvovan.base.business.subscribePaged
import com.obvovan.base.config.AppConfig
import com.obvovan.base.event.bean.NetChangeEvent
import com.obvovan.base.utils.BarUtils
import com.obvovan.base.utils.NetWorkUtils
import com.obvovan.base.utils.gone
import com.obvovan.base.utils.setClick
import com.obvovan.base.utils.visible
import com.obvovan.search.adapter.SearchCategoryAdaptor
import com.obvovan.search.adapter.SearchHomeAdaptor
import com.obvovan.search.databinding.FragmentSearchTabBinding
import com.obvovan.search.dto.CategoryBean
import com.obvovan.search.vm.SearchViewModel
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.example.firebase.eventPoint.EventPointUtil
import com.google.android.material.appbar.AppBarLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * ARouter registers this path so the fragment can be built by route; an instance made that way has
 * no arguments, so the back arrow stays hidden.
 */
@Route(path = "/search/main")
class SearchFragment : BaseViewBindingFragment<FragmentSearchTabBinding>(
    FragmentSearchTabBinding::inflate
) {

    /**
     * Measured height of categoryTitleView, taken after layout; it stays 0 until then, so the fade
     * uses the whole scroll range.
     */
    private var titleHeight: Int = 0
    /**
     * Created on first access and scoped to this fragment, so it outlives configuration changes of
     * the view.
     */
    val viewModel: SearchViewModel by lazy {
        ViewModelProviders.of(this)[SearchViewModel::class.java]
    }
    /**
     * Wraps homeAdaptor with the load-more footer; stays null until initView builds it.
     */
    private var adapterHelper: QuickAdapterHelper? = null
    private var homeAdaptor: SearchHomeAdaptor = SearchHomeAdaptor()

    /**
     * The chip adapters are created in initView only when a context exists, so every use of them
     * is null-safe.
     */
    private var categoryAdaptor: SearchCategoryAdaptor? = null
    private var dramaAdaptor: SearchCategoryAdaptor?=null
    private var timeAdaptor: SearchCategoryAdaptor? = null
    private var sortAdaptor: SearchCategoryAdaptor? = null
    /**
     * Grid column count, also used as the footer's span so the footer fills a whole row.
     */
    private val spanCount = 3

    /**
     * Recomputed from the server's page info on every successful page.
     */
    private var hasNextPage = true
    private var networkUnavailable = false
    /**
     * Set when a network change arrives while the fragment is hidden, and consumed in
     * onHiddenChanged.
     */
    private var pendingVideoRefresh = false
    /**
     * When false, the drama and year chip rows are hidden instead of filled.
     */
    private var filtersEnabled = true

    companion object {
        /**
         * Passes SHOW_BACK as true, so an instance built here shows the back arrow.
         */
        fun newInstance(): SearchFragment {
            val fragment = SearchFragment()
            val bundle = Bundle()
            bundle.putBoolean(SHOW_BACK, true)
            fragment.arguments = bundle
            return fragment
        }
        const val SHOW_BACK = "show_back"
    }

    /**
     * Delivered on the main thread; the subscription lives from initView until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeNetStatus(netChangeEvent: NetChangeEvent) {
        // Only events with change set act: a visible fragment reloads the first page now, while a
        // hidden one only marks the refresh as pending.
        if (netChangeEvent.change) {
            if (!isHidden) {
                viewModel.getVideoList(true)
            } else {
                pendingVideoRefresh = true
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Filters are enabled only when not in audit mode and the user is an A user.
        filtersEnabled = !AppConfig.mIsAudit && AppConfig.isAUser
        // On failure the error view's retry reloads the first page.
        subscribePaged(
            liveData = viewModel.videoListDto,
            onFailHandle = { showErrorView(onClickRetry = { viewModel.getVideoList(true) }) },
            successAction = { entity, isFirstPage ->
                if (entity?.list.isNullOrEmpty() && isFirstPage) {
                    // An empty first page shows the empty view and returns early, so no footer
                    // state is set and viewModel.page does not advance.
                    showEmptyState(true)
                    hasNextPage = true
                    binding.categoryTitleView.text = selectedText()
                    return@subscribePaged
                }
                showEmptyState(false)
                val currentPage = entity?.page?.currentPage ?: 1
                val pageCount = entity?.page?.pageCount ?: 1
                hasNextPage = currentPage < pageCount
                if(currentPage == 1){
                    // Whether to replace or append is decided by the server's currentPage, not by
                    // isFirstPage.
                    entity?.list?.let { data ->
                        homeAdaptor.submitList(data)
                    }
                }else{
                    // After either branch the view model's page counter rises by one, so the next
                    // getVideoList(false) asks for the following page.
                    entity?.list?.let { data ->
                        homeAdaptor.addAll(data)
                    }
                }
                viewModel.page += 1
                if (hasNextPage) {
                    // For example, currentPage 2 with pageCount 5 keeps loading on, while
                    // currentPage 5 with pageCount 5 marks the end. Missing page info defaults
                    // both values to 1, which counts as a single final page.
                    adapterHelper?.trailingLoadState = LoadState.NotLoading(endOfPaginationReached = false)
                } else {
                    adapterHelper?.trailingLoadState = LoadState.NotLoading(endOfPaginationReached = true)
                }

                binding.categoryTitleView.text = selectedText()
            }
        )

        // The sort row is filled from viewModel.mostTypesData and gets no "All" entry.
        subscribe(viewModel.categoryDto, onSuccess = {
            binding.layoutCategory.visibility = View.VISIBLE
            if (filtersEnabled) {
                // bindCategoryList inserts into the list it is given, so the lists from
                // categoryDto gain the "All" entry themselves.
                bindCategoryList(binding.classRecyclerView, it?.dramaType, dramaAdaptor)
                bindCategoryList(binding.yearRecyclerView, it?.year, timeAdaptor)
            } else {
                binding.classRecyclerView.gone()
                binding.yearRecyclerView.gone()
            }
            bindCategoryList(binding.categoryRecyclerView, it?.category, categoryAdaptor)
            bindCategoryList(binding.mostTagView, viewModel.mostTypesData, sortAdaptor, addAll = false)

            binding.categoryTitleView.text = selectedText()
        })
    }

    override fun initView() {
        // Pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        EventPointUtil.clickReelshort()
        binding.ivBack.visibility = if (arguments?.getBoolean(SHOW_BACK, false) == true) View.VISIBLE else View.GONE
        binding.ivBack.setClick {
            activity?.finish()
        }
        // Pushes the top bar below the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(binding.lyInclude)
        binding.tvSearch.setOnClickListener(::openSearchActivity)
        homeAdaptor.setHasStableIds(true)
        context?.let {
            binding.searchList.layoutManager =
                GridLayoutManager(it, spanCount).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // The position just past the last item is the footer added by
                            // adapterHelper, so it spans all columns. With 12 videos, positions
                            // 0–11 take one cell each and position 12 takes the full row.
                            return if (position == homeAdaptor.items.size) spanCount else 1
                        }
                    }
                    isItemPrefetchEnabled = true
                }
        }
        // isAllowLoading always returns true, so whether more pages load depends only on the
        // endOfPaginationReached state set in initData. Both load and retry request the next page.
        adapterHelper = QuickAdapterHelper.Builder(homeAdaptor)
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {

                override fun onFailRetry() {
                    viewModel.getVideoList(false)
                }

                override fun isAllowLoading(): Boolean {
                    return true
                }

                override fun onLoad() {
                    viewModel.getVideoList(false)
                }
            })
            .build()
        // The helper's combined adapter must be used instead of homeAdaptor, or the footer would
        // never appear.
        binding.searchList.adapter = adapterHelper?.adapter
        homeAdaptor.setOnItemClickListener { adapter, view, pos ->
            onVideoItemClick(adapter, view, pos)
        }

        binding.classRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        dramaAdaptor = context?.let { SearchCategoryAdaptor(it, SearchCategoryAdaptor.TYPE_DRAMA) }
        // Choosing "short" clears the year filter (time -1), hides the year row and resets its
        // chips. Choosing "long" does the same for category. Choosing "all" shows both rows again.
        // The value -1 matches the id of the inserted "All" entry.
        dramaAdaptor?.dramaClickInterfaceImpl = object: SearchCategoryAdaptor.DramaClickInterface{
            override fun dramaClick(clickType: Int) {
                when(clickType){
                    SearchCategoryAdaptor.TYPE_CLICK_ALL->{//全部
                        binding.yearRecyclerView.visible()
                        binding.categoryRecyclerView.visible()
                    }
                    SearchCategoryAdaptor.TYPE_CLICK_SHORT->{
                        viewModel.time = -1
                        binding.yearRecyclerView.gone()
                        binding.categoryRecyclerView.visible()
                        resetSelection(timeAdaptor)
                    }
                    SearchCategoryAdaptor.TYPE_CLICK_LONG->{
                        viewModel.category = -1
                        binding.yearRecyclerView.visible()
                        binding.categoryRecyclerView.gone()
                        resetSelection(categoryAdaptor)
                    }
                }
            }
        }
        dramaAdaptor?.setHasStableIds(true)
        binding.classRecyclerView.adapter = dramaAdaptor

        // 第二层分类：横向列表
        binding.categoryRecyclerView.layoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        categoryAdaptor = context?.let { SearchCategoryAdaptor(it, SearchCategoryAdaptor.TYPE_CATEGORY) }
        categoryAdaptor?.setHasStableIds(true)
        binding.categoryRecyclerView.adapter = categoryAdaptor

        binding.yearRecyclerView.layoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        timeAdaptor = context?.let { SearchCategoryAdaptor(it, SearchCategoryAdaptor.TYPE_TIME) }
        timeAdaptor?.setHasStableIds(true)
        binding.yearRecyclerView.adapter = timeAdaptor

        // 排序分类：横向列表
        binding.mostTagView?.let { recycler ->
            recycler.layoutManager =
                StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
            sortAdaptor = context?.let { SearchCategoryAdaptor(it, SearchCategoryAdaptor.TYPE_SORT) }
            sortAdaptor?.setHasStableIds(true)
            recycler.adapter = sortAdaptor
        }

        // 等布局完成后再获取高度
        binding.categoryTitleView.post {
            // Posting waits until layout has run; measured any earlier, the height would still be
            // 0.
            captureTitleHeight()
        }

        binding.collapseToolbar
            .setCollapsedTitleTextColor(resources.getColor(com.obvovan.base.R.color.white))

        binding.collapseToolbar
            .setExpandedTitleColor(resources.getColor(com.obvovan.base.R.color.transparent))

        // Cross-fades the chip block into the one-line title as the bar collapses, and shows the
        // pinned bar when fully collapsed. The pinned bar is hidden again only at offset 0, so a
        // partly expanded bar keeps it visible.
        binding.appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Tracks the pinned bar's state so its visibility is set only on transitions.
            var toolbarCollapsed = false

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val totalScrollRange = appBarLayout.totalScrollRange
                val currentOffset = abs(verticalOffset).toFloat()

                // With totalScrollRange 300 and titleHeight 60, offset 120 gives title alpha 0.5
                // and chip alpha 0.5. At offset 240 the title alpha reaches 1.
                binding.categoryTitleView.alpha = currentOffset / (totalScrollRange - titleHeight)
                binding.layoutCategory.alpha = 1f - binding.categoryTitleView.alpha

                // 当完全折叠时，显示置顶布局
                if (currentOffset >= totalScrollRange) {
                    if (!toolbarCollapsed) {
                        toolbarCollapsed = true
                        binding.searchCatePinBar.visibility = View.VISIBLE
                    }
                } else if (verticalOffset == 0 && toolbarCollapsed) {
                    toolbarCollapsed = false
                    binding.searchCatePinBar.visibility = View.GONE
                }
            }
        })

        // First load, started once the views and listeners exist.
        viewModel.getVideoData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * When shown while offline it returns early and leaves pendingVideoRefresh set, so the
     * deferred refresh is tried again the next time the fragment is shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && viewModel != null) {
            if (!NetWorkUtils.isConnected(context)) {
                networkUnavailable = true
                return
            }

            if (pendingVideoRefresh) {
                viewModel.getVideoData()
                pendingVideoRefresh = false
            }
        }
    }

    /**
     * Moves the selection back to the first chip, which is "All" in rows that have it, and redraws
     * only if the selection changed.
     */
    private fun resetSelection(adaptor: SearchCategoryAdaptor?) {
        adaptor?.let {
            if (it.currentSelectIndex != 0) {
                it.currentSelectIndex = 0
                it.notifyDataSetChanged()
            }
        }
    }

    /**
     * Joins the selected chip text of each visible row in drama, category, year, sort order. For
     * example, with only drama and category showing, the result is "Short · Romance".
     */
    private fun selectedText(): String {
        val list = ArrayList<String>()
        if (binding.classRecyclerView.visibility == View.VISIBLE) {
            list.add(dramaAdaptor?.getCurrentSelectText().toString())
        }
        if (binding.categoryRecyclerView.visibility == View.VISIBLE) {
            list.add(categoryAdaptor?.getCurrentSelectText().toString())
        }
        if (binding.yearRecyclerView.visibility == View.VISIBLE) {
            list.add(timeAdaptor?.getCurrentSelectText().toString())
        }
        if (binding.mostTagView.visibility == View.VISIBLE) {
            list.add(sortAdaptor?.getCurrentSelectText().toString())
        }
        return list.joinToString(" · ")
    }

    /**
     * The empty view is looked up by id on the root view and toggled against the grid, so only one
     * of the two is shown.
     */
    private fun showEmptyState(show: Boolean) {
        if (show) {
            view?.findViewById<View>(com.obvovan.search.R.id.search_not_result)?.visibility = View.VISIBLE
            binding.searchList.visibility = View.GONE
        } else {
            view?.findViewById<View>(com.obvovan.search.R.id.search_not_result)?.visibility = View.GONE
            binding.searchList.visibility = View.VISIBLE
        }
    }

    /**
     * A null or empty list hides the row. Otherwise, unless addAll is false, an "All" entry with
     * id -1 goes in at index 0 before the adapter receives the data with the view model.
     */
    private fun bindCategoryList(
        recycler: RecyclerView,
        data: ArrayList<CategoryBean>?,
        adapter: SearchCategoryAdaptor?,
        addAll: Boolean = true
    ) {
        if (data.isNullOrEmpty()) {
            recycler.gone()
        } else {
            recycler.visible()
            if (addAll) {
                // 插入“全部”占位，id=-1
                data.add(0, CategoryBean(-1, getString(com.obvovan.base.R.string.global_str_all), -1))
            }
            adapter?.updateData(viewModel, data)
            adapter?.notifyDataSetChanged()
        }
    }

    private fun onVideoItemClick(
        adapter: BaseQuickAdapter<*, *>, view: View, pos: Int
    ) {
        // A missing item falls back to album id 0 and an empty cover; albumType "2" marks a long
        // video for the player.
        val data = homeAdaptor.getItem(pos)
        val coverUrl = data?.cover.orEmpty()
        ARouter.getInstance().build("/detail/video_play_activity")
            .withInt("player_video_id", data?.albumId ?: 0)
            .withString("player_video_img", coverUrl)
            .withBoolean("is_long_video", data?.albumType == "2")
            .navigation(context)
    }

    private fun captureTitleHeight() {
        // Called only from the posted runnable, after the title view has been laid out.
        titleHeight = binding.categoryTitleView.height
    }

    /**
     * Opens the search screen by route; the clicked view is ignored.
     */
    private fun openSearchActivity(v: View?) {
        ARouter.getInstance().build("/search/MainActivity").navigation(
            context
        )
    }
}
