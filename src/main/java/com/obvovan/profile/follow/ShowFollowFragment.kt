/*
 * Shows the user's followed albums as a paged list, with an edit mode for choosing and deleting
 * several entries, and keeps rows in step with follow and watch changes reported through
 * MonitorUtils. initData starts the first load and subscribes to followLiveData. Each page result
 * sets the footer's end-of-list state, then either replaces the list (page 1) or appends to it.
 * Edit mode is tracked by tvEdit's visibility together with the adaptor's chooseModel flag, and
 * the back, edit and delete handlers switch both of them together. The fragment registers as a
 * MonitorUtils listener in onCreate and unregisters in onDestroy.
 */
package com.obvovan.profile.follow

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.obvovan.base.base.BaseViewBindingFragment
import com.obvovan.base.business.subscribe
import com.obvovan.base.dto.VideoChangeDto
import com.obvovan.base.utils.AppToast
import com.obvovan.base.utils.LogUtils
import com.obvovan.base.utils.MonitorUtils
import com.obvovan.base.utils.MyLogUtils
import com.obvovan.base.utils.RecyclerViewAnimUtil
import com.obvovan.base.utils.setClick
import com.obvovan.profile.R
import com.obvovan.profile.databinding.FragmentShowfollowBinding
import com.obvovan.profile.history.HistoryAdaptor
import com.obvovan.profile.history.HistoryData
import com.obvovan.profile.history.HistoryModel
import com.obvovan.profile.history.LastWatchEpisode
import com.obvovan.profile.history.VideoItemDiffCallBack
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.obvovan.base.R as BaseR

class ShowFollowFragment : BaseViewBindingFragment<FragmentShowfollowBinding>(FragmentShowfollowBinding::inflate), MonitorUtils.VideoChange {

    companion object {
        fun newInstance(): ShowFollowFragment = ShowFollowFragment()
    }

    /**
     * Created on first use and scoped to this fragment, so the list request and its LiveData
     * outlive configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[ShowFollowModel::class.java] }

    private var historyAdaptor: HistoryAdaptor? = null
    var quickAdapterHelper: QuickAdapterHelper? = null

    /**
     * Copy of the chosen items taken at delete time, so the success branch counts what was sent
     * rather than whatever the adaptor's choose list holds later.
     */
    private val selectedItems = mutableListOf<HistoryData>()
    override fun getErrorContainerId(): Int {
        return R.id.commten
    }
    override fun initData(savedInstanceState: Bundle?) {
        viewModel.loadFollowList()
        subscribe(viewModel.followLiveData, onError = { e ->
            // A failed next page (the footer is loading) marks the footer, whose tap retries it; a
            // failed first page shows the error view.
            if (quickAdapterHelper?.trailingLoadState is LoadState.Loading) {
                quickAdapterHelper?.trailingLoadState = LoadState.Error(e)
            } else {
                showErrorView { viewModel.loadFollowList() }
            }
        }) {
            // Missing page info defaults both sides to 1, which counts as the last page. For
            // example, page 2 of 3 keeps the footer loading, while page 3 of 3 or an absent page
            // marks pagination ended.
            if ((it?.page?.currentPage ?: 1) < (it?.page?.pageCount ?: 1)) {
                quickAdapterHelper?.trailingLoadState =
                    LoadState.NotLoading(endOfPaginationReached = false)
            } else {
                quickAdapterHelper?.trailingLoadState =
                    LoadState.NotLoading(endOfPaginationReached = true)
            }

            // A null currentPage also takes the append branch, where a null list adds nothing.
            if (it?.page?.currentPage == 1) {
                showHistoryList(it, true)
            } else {
                showHistoryList(it, false)
            }
        }
    }

    override fun initView() {
        historyAdaptor = HistoryAdaptor()
        binding.historyList.layoutManager = LinearLayoutManager(context)
        // This tells RecyclerView that each row's id is unique and unchanging, which lets it keep
        // views across submitList diffs.
        historyAdaptor?.setHasStableIds(true)
        quickAdapterHelper =
            QuickAdapterHelper.Builder(historyAdaptor!!)
                .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                    override fun onLoad() {
                        viewModel.loadMoreFollowList()
                    }

                    // The failed page is still the current one, so it is asked for again.
                    override fun onFailRetry() {
                        // Unlike onLoad, this does not move to the next page.
                        viewModel.fetchFollowList()
                    }

                    // Loading is never vetoed here, so the footer requests the next page whenever
                    // it is shown and pagination has not ended.
                    override fun isAllowLoading(): Boolean = true
                })
                .build()
        binding.historyList.adapter = quickAdapterHelper?.adapter
        RecyclerViewAnimUtil.closeDefaultAnimator(binding.historyList)
        binding.tvEdit.isEnabled = false
        // Edit stays disabled until a non-empty page arrives and setEditDisabled turns it on.
        binding.tvEdit.setTextColor(resources.getColor(BaseR.color.color_A8A7A9))
        if(context!=null){
            binding.layoutEmpty.emptyTv.text = getString(BaseR.string.str_no_track)
            binding.layoutEmpty.emptyIv.setImageResource(R.drawable.icon_empty_sf_history)
        }
        binding.tvTitle.text = getString(BaseR.string.str_my_track)
        binding.ivBack.setImageResource(BaseR.drawable.icon_back_black)
        binding.ivBack.setOnClickListener {
            // A visible tvEdit means browse mode, so back leaves the screen. Otherwise back only
            // exits edit mode and restores the browse title and icon.
            if (binding.tvEdit.visibility == View.VISIBLE) {
                activity?.finish()
            } else {
                binding.tvEdit.visibility = View.VISIBLE
                binding.llEdit.visibility = View.GONE
                //刷新adapter状态
                historyAdaptor?.chooseModel = false
                binding.ivBack.setImageResource(BaseR.drawable.icon_back_black)
                binding.tvTitle.text = getString(BaseR.string.str_my_track)
            }
        }

        binding.tvEdit.setOnClickListener {
            if (binding.tvEdit.visibility == View.VISIBLE) {
                // Entering edit mode resets the title counter to 0 and clears the all-choose icon,
                // so no earlier selection shows as counted.
                binding.tvEdit.visibility = View.GONE
                binding.llEdit.visibility = View.VISIBLE
                //刷新adapter状态
                historyAdaptor?.chooseModel = true
                binding.ivBack.setImageResource(R.drawable.icon_follow_close)
                binding.tvTitle.text = String.format(getString(BaseR.string.str_choose_item), "0")
                binding.ivAllChoose.isSelected = false
            }
        }
        binding.ivAllChoose.setClick {
            if (!binding.ivAllChoose.isSelected) {
                binding.ivAllChoose.isSelected = true
                //全选
                historyAdaptor?.chooseAll()
                // The count shown is the full item count, read after chooseAll.
                binding.tvTitle.text = String.format(
                    getString(BaseR.string.str_choose_item),
                    historyAdaptor?.items?.size.toString()
                )
            } else {
                binding.ivAllChoose.isSelected = false
                //取消全选
                historyAdaptor?.cancelAllChoose()
                binding.tvTitle.text = String.format(getString(BaseR.string.str_choose_item), "0")
            }
        }
        binding.ivDelete.setClick {
            deleteSelected()
        }
        historyAdaptor?.setOnItemClickListener { _, view, position ->
            if (historyAdaptor != null && historyAdaptor?.chooseModel == true) {
                // In edit mode a tap changes the selection instead of opening the player.
                historyAdaptor?.addChooseItem(position)
                // The all-choose icon follows whether every row is chosen: 3 of 3 chosen selects
                // it, 2 of 3 clears it.
                binding.ivAllChoose.isSelected =
                    historyAdaptor?.mChooseList?.size == historyAdaptor?.items?.size
                binding.tvTitle.text = String.format(
                    getString(BaseR.string.str_choose_item),
                    historyAdaptor?.mChooseList?.size.toString()
                )
            } else {
                historyAdaptor?.let { adaptor ->
                    val historyData = adaptor.items[position]
                    // Items whose album status is 2 do not open the player
                    if (historyData?.albumInfo?.albumStatus != 2) {
                        ARouter.getInstance()
                            .build("/detail/video_play_activity")
                            .withBoolean("is_long_video", historyData.albumInfo.albumType == "2")
                            .withInt("player_video_id", historyData.albumInfo.albumId)
                            .withInt("player_video_mid", historyData.lastWatchEpisode?.episodeId ?: -1)
                            .navigation(view.context)
                    }
                }
            }
        }
        RecyclerViewAnimUtil.closeDefaultAnimator(binding.historyList)
    }

    private fun deleteSelected() {
        val chooseListCache = historyAdaptor?.mChooseList ?: mutableListOf()
        // With nothing chosen, the method returns and the screen stays in edit mode.
        if (chooseListCache.isEmpty()) return
        selectedItems.clear()
        selectedItems.addAll(chooseListCache)

        // Only album ids are sent, in the order the items were chosen.
        val selectedIds =
            selectedItems.mapTo(ArrayList()) { it.albumInfo.albumId }
        viewModel.doDeleteFollow(selectedIds) { isSuccess ->
            lifecycleScope.launch(Dispatchers.Main) {
                if (isSuccess) {
                    setEditDisabled(true)
                    if (selectedItems.size > 0) {
                        AppToast.show(context, context?.getString(BaseR.string.str_delete_suc))
                    }
                    // On success the first page is reloaded, which replaces the list through
                    // submitList and rebuilds the footer state.
                    viewModel.loadFollowList()
                } else {
                    AppToast.show(context, context?.getString(BaseR.string.str_delete_fail))
                }
            }
        }
        // The screen leaves edit mode right away, before the delete result arrives, so a failure
        // shows only a toast and the old list.
        binding.tvTitle.text = context?.getString(BaseR.string.str_my_track)
        binding.tvEdit.visibility = View.VISIBLE
        binding.llEdit.visibility = View.GONE
        //刷新adapter状态
        historyAdaptor?.chooseModel = false
        binding.ivBack.setImageResource(BaseR.drawable.icon_back_black)
    }


    private fun showHistoryList(model: HistoryModel?, isRefresh: Boolean, ) {
        // Edit is disabled whenever the page carries no rows.
        setEditDisabled(model?.list.isNullOrEmpty())
        LogUtils.dTag("test_log", "刷新adapter")
        updateEmptyState(model?.list)
        if (model?.list.isNullOrEmpty()) historyAdaptor?.isStateViewEnable = true
        if (isRefresh) {
            // The callback runs after the new list is applied, so scrolling and the footer check
            // see the final rows.
            historyAdaptor?.submitList(model?.list) { scrollToTopAndRefresh() }
        } else {
            // A null list on a later page appends nothing and skips the footer check.
            model?.list?.let { newItems ->
                historyAdaptor?.addAll(newItems) { onAppendFinished() }
            }
        }
    }
    private fun scrollToTopAndRefresh() {
        // Each fresh first page starts at the top, even if the user had scrolled down before a
        // reload.
        binding.historyList.scrollToPosition(0)
        checkLoadMore()
    }

    private fun onAppendFinished() {
        checkLoadMore()
    }
    /**
     * Both the enabled flag and the text colour change together, so a disabled button also looks
     * grey.
     */
    fun setEditDisabled(isDisabled: Boolean) {
        if (isDisabled) {
            binding.tvEdit.isEnabled = false
            binding.tvEdit.setTextColor(
                resources.getColor(BaseR.color.color_A8A7A9)
            )
        } else {
            binding.tvEdit.isEnabled = true
            binding.tvEdit.setTextColor(
                resources.getColor(BaseR.color.main_text_color)
            )
        }
    }

    fun updateEmptyState(list: List<Any?>?) {
        // An empty or null list shows the empty layout in place of the list.
        if (list.isNullOrEmpty()) {
            binding.layoutEmpty.root.visibility = View.VISIBLE
            binding.historyList.visibility = View.GONE
        } else {
            binding.layoutEmpty.root.visibility = View.GONE
            binding.historyList.visibility = View.VISIBLE
        }
    }
    override fun attentionTrack(trackDot: VideoChangeDto) {
        // Ids are compared as strings, so a row whose album id is null is compared as the text
        // "null".
        val index = historyAdaptor?.items?.indexOfFirst {
            val data = it as? HistoryData
            data?.albumInfo?.albumId.toString() == trackDot.id
        } ?: -1
        // Only an unfollow removes a row. A follow event for an album not in the list is ignored
        // until the next reload.
        if (index != -1 && !trackDot.isTrack) {
            historyAdaptor?.removeAt(index)
        }
    }
    /**
     * Batch follow changes are ignored here.
     */
    override fun attentionTracks(tracks: MutableList<VideoChangeDto>) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is tied to the fragment's lifetime rather than its view's, so callbacks can
        // arrive while the adaptor still holds the last list.
        MonitorUtils.addAttentionChangeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        MonitorUtils.removeAttentionChangeListener(this)
    }

    /**
     * Updates the matching row's last-watched episode in place and redraws only that row through a
     * payload, without a reload.
     */
    override fun videoRecordChange(trackDot: VideoChangeDto) {
        //1.根据id获取position
        val index = historyAdaptor?.items?.indexOfFirst {
            val data = it as? HistoryData
            data?.albumInfo?.albumId.toString() == trackDot.id
        } ?: -1
        if (index != -1) {
            MyLogUtils.test("刷新位置:$index")
            // The row is edited in place, so the adaptor's item and the new values become the same
            // object.
            val historyData = historyAdaptor?.items?.get(index) as HistoryData
            if (historyData.lastWatchEpisode == null) {
                //补充数据
                val newWatch = LastWatchEpisode()
                newWatch.episodeId = trackDot.episodeId
                newWatch.episodeIndex = trackDot.watchIndex
                historyData.lastWatchEpisode = newWatch
            } else {
                historyData.lastWatchEpisode!!.episodeId = trackDot.episodeId
                historyData.lastWatchEpisode!!.episodeIndex = trackDot.watchIndex
            }
            historyAdaptor?.notifyItemChanged(
                index,
                VideoItemDiffCallBack.VideoItemPayload(true)
            )
        }
    }

    fun checkLoadMore() {
        // Runs after both the replace path and the append path, so the footer's load-more state is
        // checked again against the new row count.
        quickAdapterHelper?.trailingLoadStateAdapter?.checkDisableLoadMoreIfNotFullPage()
    }
}
