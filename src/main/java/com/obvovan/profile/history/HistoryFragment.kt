/*
 * Shows the user's paged watch history with empty and error states, a slide-out clear-all button,
 * and live updates of each album's last-watched episode. initData asks the view model for the
 * first page, and the subscribe callback in initView handles each result: it sets the footer's
 * load state from the page counts, then renderHistoryModel replaces the list on page 1 or appends
 * to it otherwise. The first tap on clHeadAnim slides tvClearAll into view, and a second tap while
 * it is visible deletes everything through the view model. The fragment is registered with
 * MonitorUtils from onCreate to onDestroy, and during that time videoRecordChange updates the
 * matching row in place.
 */
package com.obvovan.profile.history

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.obvovan.base.base.BaseViewBindingFragment
import com.obvovan.base.business.subscribe
import com.obvovan.base.dto.VideoChangeDto
import com.obvovan.base.utils.AppToast
import com.obvovan.base.utils.MonitorUtils
import com.obvovan.base.utils.MyLogUtils
import com.obvovan.base.utils.RecyclerViewAnimUtil
import com.obvovan.base.utils.setClick
import com.obvovan.profile.R
import com.obvovan.profile.databinding.FragmentStoryhistoryBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import kotlinx.coroutines.launch

@SuppressLint("ObjectAnimatorBinding")
class HistoryFragment : BaseViewBindingFragment<FragmentStoryhistoryBinding>(FragmentStoryhistoryBinding::inflate),
    MonitorUtils.VideoChange {
    companion object {
        fun newInstance(): HistoryFragment {
            return HistoryFragment()
        }
    }

    /**
     * Wraps historyAdaptor with the trailing load-more footer; it stays null until initView builds
     * it.
     */
    var quickAdapterHelper: QuickAdapterHelper? = null
    var historyAdaptor: HistoryAdaptor? = null
    /**
     * Created on first use and scoped to this fragment, so it survives configuration changes.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(HistoryViewModel::class.java)
    }

    override fun initView() {
        binding.historyList.layoutManager = LinearLayoutManager(context)
        historyAdaptor = HistoryAdaptor()
        // Stable ids let RecyclerView keep each row's identity across submitList and addAll.
        historyAdaptor?.setHasStableIds(true)
        quickAdapterHelper = QuickAdapterHelper.Builder(historyAdaptor!!)
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    viewModel.loadMoreHistoryList()
                }

                // Always true, so the footer loads whenever its state is NotLoading(false) and it
                // reaches the end.
                override fun isAllowLoading(): Boolean {
                    return true
                }

                // The failed page is still the current one, so it is asked for again.
                override fun onFailRetry() {
                    viewModel.requestHistory()
                }
            })
            .build()
        // Attaches the helper's adapter, which includes the footer; attaching historyAdaptor
        // directly would show no load-more footer.
        binding.historyList.adapter = quickAdapterHelper?.adapter
        RecyclerViewAnimUtil.closeDefaultAnimator(binding.historyList)
        context?.let { ctx ->
            binding.layoutEmpty.emptyTv.text = ctx.getString(com.obvovan.base.R.string.str_no_history)
            binding.layoutEmpty.emptyIv.setImageResource(R.drawable.icon_empty_history)
            binding.tvTitle.text = ctx.getString(com.obvovan.base.R.string.title_menu_history)
        }
        binding.ivBack.setClick {
            activity?.finish()
        }
        binding.clHeadAnim.setOnClickListener { onClearAllClick(it) }
        historyAdaptor?.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        subscribe(viewModel.historyLiveData, onError = {
            // A failed next page (the footer is loading) marks the footer, whose tap retries it; a
            // failed first page shows the error view.
            if (quickAdapterHelper?.trailingLoadState is LoadState.Loading) {
                quickAdapterHelper?.trailingLoadState = LoadState.Error(it)
            } else {
                showErrorView { viewModel.loadHistoryList() }
            }
        }) { model ->
            // 还有下一页时允许加载更多
            val currentPage = model?.page?.currentPage ?: 1
            val pageCount = model?.page?.pageCount ?: 1
            if (currentPage < pageCount) {
                quickAdapterHelper?.trailingLoadState =  LoadState.NotLoading(false)
            } else {
                quickAdapterHelper?.trailingLoadState =  LoadState.NotLoading(true)
            }
            // A list is replaced only when the current page is exactly 1; a null page compares
            // false, so its list is appended.
            renderHistoryModel(model, model?.page?.currentPage == 1)
        }
        // 不要震动动画
        RecyclerViewAnimUtil.closeDefaultAnimator(binding.historyList)
    }

    /**
     * 有数据隐藏空页面
     */
    fun updateEmptyState(list: List<*>?) {
        // Null and empty lists both show the empty layout and hide the list.
        if (list.isNullOrEmpty()) {
            binding.layoutEmpty.root.visibility = View.VISIBLE
            binding.historyList.visibility = View.GONE
        } else {
            binding.layoutEmpty.root.visibility = View.GONE
            binding.historyList.visibility = View.VISIBLE
        }
    }

    /**
     * 添加数据后检测是否为最后一页（不够一页启动加载更多）
     */
    private fun checkLoadMoreAfterAdd() {
        checkDisableLoadMore()
    }

    /**
     * 加载成功后检测是否为最后一页（不够一页启动加载更多）
     */
    fun checkDisableLoadMore() {
        // When the loaded rows do not fill the screen, the footer is checked here so load-more
        // stops if there is nothing more to fetch.
        quickAdapterHelper?.trailingLoadStateAdapter?.checkDisableLoadMoreIfNotFullPage()
    }

    /**
     * 刷新数据后滚动到首位并检测是否需要加载更多
     */
    private fun scrollToTopAndCheckLoadMore() {
        binding.historyList.scrollToPosition(0)
        checkDisableLoadMore()
    }

    private fun onDeleteResult(success: Boolean) {
        // On success the list is cleared on the client rather than reloaded, and the delete icon
        // and header are disabled, as they are for an empty page.
        if (success) {
            historyAdaptor?.isStateViewEnable = true
            updateEmptyState(null)
            historyAdaptor?.submitList(kotlin.collections.ArrayList())
            AppToast.show(context, context?.getString(com.obvovan.base.R.string.str_delete_suc))
            binding.ivDelete.setImageResource(R.drawable.icon_file_undelete)
            binding.clHeadAnim.setEnabled(false)
        } else {
            AppToast.show(context, context?.getString(com.obvovan.base.R.string.str_delete_fail))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Requests the first page; its result arrives through the subscribe callback set up in
        // initView.
        viewModel.loadHistoryList()
    }

    override fun getErrorContainerId(): Int {
        return R.id.commten
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        historyAdaptor?.let {
            // Rows whose albumStatus is 2 ignore taps.
            if (it.items[position].albumInfo.albumStatus == 2) {
                return
            }
            // An albumType of "2" sets both long-video flags; the episode id is -1 when nothing
            // has been watched yet.
            ARouter.getInstance().build("/detail/video_play_activity")
                .withBoolean("is_long_video", it.items[position].albumInfo.albumType == "2")
                .withBoolean("is_long_play_video", it.items[position].albumInfo.albumType == "2")
                .withInt("player_video_id", it.items[position].albumInfo.albumId)
                .withInt("player_video_mid", it.items[position].lastWatchEpisode?.episodeId ?: -1)
                .navigation(view.context)
        }

    }

    private fun onClearAllClick(view: View) {
        // The visibility of tvClearAll is the only record of whether the clear-all button is open.
        when (binding.tvClearAll.visibility) {
            View.VISIBLE -> {// 选中状态删除全部
                viewModel.doDeleteAll { success ->
                    lifecycleScope.launch {
                        onDeleteResult(success)
                    }
                }
            }
            else -> {// 使得删除全部可显示
                // With no rows there is nothing to clear, so the button is not revealed.
                if (historyAdaptor?.items.isNullOrEmpty()) return
                showClearAllButton()
            }
        }
    }

    fun showClearAllButton() {
        // The guard stops a second tap from replaying the slide animation.
        if (binding.tvClearAll.visibility == View.VISIBLE) return
        binding.tvClearAll.visibility = View.VISIBLE
        // The button's width is the slide distance: with a width of 120 px, the header moves from
        // 0 to −120 px over 150 ms.
        val width = binding.tvClearAll.width
        val animator = ObjectAnimator.ofFloat(
            binding.clHeadAnim,
            "translationX",
            0f,
            -width.toFloat()
        )
        animator.duration = 150
        animator.start()
    }

    fun hideClearAllButton() {
        try {
            if (binding.tvClearAll.visibility == View.INVISIBLE) return
            val width = binding.tvClearAll.width
            val animator = ObjectAnimator.ofFloat(
                binding.clHeadAnim,
                "translationX",
                -width.toFloat(),
                0f
            )
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // The button becomes invisible only after the header has slid back, so it
                    // stays visible while the header moves.
                    binding.tvClearAll.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animator.duration = 150
            animator.start()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun checkTouchView(v: View?, event: MotionEvent) {
        // A touch on any view other than the header, or with no view at all, closes the clear-all
        // button.
        if (v == null || v.id != R.id.clHeadAnim) {
            hideClearAllButton()
        }
    }

    fun renderHistoryModel(model: HistoryModel?, reset: Boolean) {
        // The delete icon and the header's enabled state follow whether this page has any rows.
        if(model?.list.isNullOrEmpty()){
            binding.ivDelete.setImageResource(R.drawable.icon_file_undelete)
            binding.clHeadAnim.setEnabled(false)
        }else{
            binding.ivDelete.setImageResource(R.drawable.icon_history_delete)
            binding.clHeadAnim.setEnabled(true)
        }

        if(model?.list.isNullOrEmpty()){
            historyAdaptor?.isStateViewEnable = true
        }
        updateEmptyState(model?.list)
        // On a reset the list is replaced and scrolled to the top; otherwise the rows are
        // appended, and each path then checks load-more once the list has been updated.
        if (reset) {
            historyAdaptor?.submitList(model?.list) {
                scrollToTopAndCheckLoadMore()
            }
        } else {
            model?.list?.let { list ->
                historyAdaptor?.addAll(list) {
                    checkLoadMoreAfterAdd()
                }
            }
        }
    }

    override fun attentionTrack(trackDot: VideoChangeDto) {

    }

    override fun attentionTracks(tracks: MutableList<VideoChangeDto>) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the removal in onDestroy, so the monitor does not keep a destroyed fragment.
        MonitorUtils.addAttentionChangeListener(this)
    }
    override fun videoRecordChange(trackDot: VideoChangeDto) {
        historyAdaptor?.let { historyAdaptor ->
            historyAdaptor.items?.let { it ->
                var resultp = -1
                // The album id is converted to a string and compared with trackDot.id; the first
                // matching row wins, and no match leaves the list unchanged.
                for((index, data) in it.withIndex()){
                    if(data?.albumInfo?.albumId.toString().equals(trackDot.id)){
                        resultp = index
                        break
                    }
                }
                if(resultp != -1){
                    MyLogUtils.test("刷新位置:${resultp}")
                    val data = historyAdaptor.items[resultp]

                    // A row with no watched episode gets a new record; in both branches the
                    // episode id and index are taken from the track.
                    if(data.lastWatchEpisode == null){
                        data.lastWatchEpisode = LastWatchEpisode()
                        data.lastWatchEpisode!!.episodeId = trackDot.episodeId
                        data.lastWatchEpisode!!.episodeIndex = trackDot.watchIndex
                    }else{
                        data.lastWatchEpisode!!.episodeId = trackDot.episodeId
                        data.lastWatchEpisode!!.episodeIndex = trackDot.watchIndex
                    }
                    // The payload asks the adapter for a partial rebind of this row instead of a
                    // full rebind.
                    historyAdaptor.notifyItemChanged(resultp,VideoItemDiffCallBack.VideoItemPayload(true))
                }
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        MonitorUtils.removeAttentionChangeListener(this)
    }
}
