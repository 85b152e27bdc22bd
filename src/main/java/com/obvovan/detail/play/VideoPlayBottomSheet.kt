/*
 * Shows the episode list of the media held by VideoPlayingProvider, either as a bottom sheet
 * dialog in portrait or as a full-screen popup in landscape. Both are built around one inflated
 * layout and one shared adapter. showVideoList calls setupView, which inflates the layout and lets
 * bindingByPort or bindingByLan create that mode's container. setupView then wires sorting,
 * closing and item clicks and loads the list. A click on an episode is checked either by the
 * server through toCheck or locally, then the chosen eId goes to OnVideoPlayListener and the list
 * closes.
 */
package com.obvovan.detail.play

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.bean.MediaDetailEntry
import com.obvovan.base.business.requestAny
import com.obvovan.base.global.ApplicationContext
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.utils.AppToast
import com.obvovan.base.utils.MyResUtils
import com.obvovan.base.utils.NetWorkUtils
import com.obvovan.base.utils.dp2px
import com.obvovan.base.utils.isActivityAlive
import com.obvovan.base.utils.screenHeight
import com.obvovan.base.utils.screenWidth
import com.obvovan.base.utils.setClick
import com.obvovan.base.widget.GridItemDecoration
import com.obvovan.detail.R
import com.obvovan.detail.databinding.VideoListBottomSheetBinding
import com.obvovan.detail.net.getVideoApiService
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import razerdp.basepopup.BasePopupWindow
import com.obvovan.base.R as BaseR

/**
 * activity hosts every dialog, popup and toast; playListener may be replaced at any time and is
 * read only when an episode is chosen.
 */
class VideoPlayBottomSheet(val activity: Activity, var playListener: OnVideoPlayListener? = null) {

    /**
     * Portrait container, created only by bindingByPort; showVideoList sets it to null when
     * landscape is shown.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Inflated anew in setupView and used by the sort, close and title updates until the next
     * setup.
     */
    private var binding: VideoListBottomSheetBinding? = null

    /**
     * False means provider order; setupView resets it to false on every run, so a reopened list
     * starts unsorted.
     */
    private var sortDescending = false
    /**
     * Landscape container, created only by bindingByLan; showVideoList sets it to null when
     * portrait is shown.
     */
    private var popupWindow: BasePopupWindow? = null
    /**
     * Kept across rebuilds, so each new RecyclerView reuses it and setupViewClick replaces its
     * click listener.
     */
    private var adapter: VideoCollectionAdapter = VideoCollectionAdapter()
    /**
     * Always replaced by a new list before submitting, so the provider's own list is not reordered
     * here.
     */
    private var mediaItems: ArrayList<MediaDetailEntry> = arrayListOf()

    /**
     * Receives the episode chosen in the list; this class calls only toPlayMid, passing the
     * clicked entry's eId or -1 when the item is missing.
     */
    interface OnVideoPlayListener {
        fun toPlayIndex(index: Int, force: Boolean = false)
        fun toPlayMid(mid: Int, force: Boolean = false)

    }

    /**
     * After setupView, drops the other mode's container, so at most one of bottomSheetDialog and
     * popupWindow is kept after this call.
     */
    fun showVideoList(isHorizontal: Boolean = false) {
        setupView(isHorizontal)
        // As in setupView, nothing is shown on a finishing activity.
        if (isHorizontal) {
            if (popupWindow != null && activity.isActivityAlive()) {
                popupWindow?.showPopupWindow()
            }
            bottomSheetDialog?.dismiss()
            bottomSheetDialog = null
        } else {
            if (activity.isActivityAlive()) bottomSheetDialog?.show()
            popupWindow?.dismiss()
            popupWindow = null
        }

    }

    private fun setupView(isHorizontalMode: Boolean) {
        // bindingByPort and bindingByLan each create only one of the two containers, so the other
        // is still null here; this branch runs on every call and inflates a fresh binding.
        if (popupWindow == null || bottomSheetDialog == null) {
            binding = VideoListBottomSheetBinding.inflate(LayoutInflater.from(activity))
            if (!isHorizontalMode) {
                bindingByPort(binding!!)
            } else {
                bindingByLan(binding!!)
            }
            binding?.recyclerView?.layoutManager = GridLayoutManager(activity, 3)
            // Fills the adapter before the grid is shown; refreshPlayingData below replaces this
            // result.
            sortMediaItems(isHorizontalMode)
            val dp10 = dp2px(10)
            val dp16 = dp2px(16)
            // Added once to each freshly inflated RecyclerView, so decorations do not pile up
            // across calls.
            binding?.recyclerView?.addItemDecoration(GridItemDecoration(dp16, dp16, dp10, dp10, dp10, dp10))
            binding?.recyclerView?.adapter = adapter
            adapter.isHorizontal = isHorizontalMode
            // Each tap flips the order and reloads from the provider: ascending, descending,
            // ascending.
            binding?.sort.setClick {
                sortDescending = !sortDescending
                sortMediaItems(isHorizontalMode)
            }
            // Both close views dismiss whichever container exists; the safe call on the null one
            // does nothing.
            binding?.closeV?.setClick {
                bottomSheetDialog?.dismiss()
                popupWindow?.dismiss()
            }
            binding?.close?.setClick {
                bottomSheetDialog?.dismiss()
                popupWindow?.dismiss()
            }
            setupViewClick(isHorizontalMode)
        }
        if (activity.isActivityAlive()) {
            if (isHorizontalMode) {
                popupWindow?.showPopupWindow()
                bottomSheetDialog?.dismiss()
            } else {
                bottomSheetDialog?.show()
                popupWindow?.dismiss()
            }
        }
        // Undoes any earlier toggle, so the icon and the list loaded below both show ascending
        // order.
        sortDescending = false
        if (isHorizontalMode) {
            binding?.sort?.setImageResource(BaseR.drawable.icon_pop_sort_up)
        } else {
            binding?.sort?.setImageResource(BaseR.drawable.icon_pop_sort_black_up)
        }
        // A null mediaPlaying gives an empty list and a null title.
        refreshPlayingData()
    }

    private fun refreshPlayingData() {
        mediaItems = arrayListOf()
        mediaItems.addAll(VideoPlayingProvider.mediaPlaying?.data ?: arrayListOf())
        adapter.submitList(mediaItems)
        binding?.title?.text = VideoPlayingProvider.mediaPlaying?.name
    }

    // Reloads the episode list in the current sort order and updates the sort icon
    private fun sortMediaItems(isHorizontalMode: Boolean) {
        if (sortDescending) {
            mediaItems = arrayListOf()
            mediaItems.addAll(VideoPlayingProvider.mediaPlaying?.data ?: arrayListOf())
            // Reverses only the copy, e.g. episodes 1, 2, 3 show as 3, 2, 1.
            mediaItems.reverse()
            adapter.submitList(mediaItems)
        } else {
            mediaItems = arrayListOf()
            mediaItems.addAll(VideoPlayingProvider.mediaPlaying?.data ?: arrayListOf())
            adapter.submitList(mediaItems)
        }
        if (isHorizontalMode) {
            binding?.sort?.setImageResource(
                if (sortDescending) BaseR.drawable.icon_pop_sort_down else BaseR.drawable.icon_pop_sort_up
            )
        } else {
            binding?.sort?.setImageResource(
                if (sortDescending) BaseR.drawable.icon_pop_sort_black_down else BaseR.drawable.icon_pop_sort_black_up
            )
        }
    }

    fun dismiss() {
        bottomSheetDialog?.dismiss()
        popupWindow?.dismiss()
    }

    /**
     * Replaces every adapter entry whose eId equals the given item's eId with that item; a null
     * item or no match leaves the list unchanged.
     */
    fun notifyIndexData(mediaPlayingItem: MediaDetailEntry?) {
        adapter.items.forEachIndexed { index, mediaDetailEntry ->
            if (mediaPlayingItem != null && mediaPlayingItem.eId == mediaDetailEntry.eId) {
                adapter.set(index, mediaPlayingItem)
            }
        }
    }

    private fun bindingByPort(binding: VideoListBottomSheetBinding) {
        bottomSheetDialog = BottomSheetDialog(activity, BaseR.style.no_shadow_theme_dialog_black)
        binding.close.visibility = View.VISIBLE
        binding.title.setTextColor(activity.resources.getColor(BaseR.color.main_text_color))
        binding.root.setBackgroundResource(R.drawable.bg_video_paytop_radius16_white)
        bottomSheetDialog?.setContentView(binding.root)
        bottomSheetDialog?.setCancelable(true)
        bottomSheetDialog?.setCanceledOnTouchOutside(true)
        // Skipping the collapsed state and starting expanded opens the sheet at its full height at
        // once.
        bottomSheetDialog?.behavior?.skipCollapsed = true
        bottomSheetDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        bottomSheetDialog?.setOnDismissListener {
        }
        // Read after setContentView has placed the root in the sheet's container, since the root
        // inflated without a parent has no layout params before that.
        var params = binding.root.layoutParams
        // The sheet is 60% of the screen height, e.g. 2000 px gives 1200 px.
        params.height = (screenHeight(ApplicationContext.context) * 0.6).toInt()
        binding.root.layoutParams = params

    }

    private fun bindingByLan(binding: VideoListBottomSheetBinding) {
        binding.close.visibility = View.GONE
        binding.root.setBackgroundResource(BaseR.drawable.bg_transparent)
        // The popup covers the whole screen; the layout's transparent root fills it around the
        // list.
        popupWindow = HorizontalVideoPlayDialog(activity)
        popupWindow?.setWidth(screenWidth(ApplicationContext.context))
        popupWindow?.setHeight(screenHeight(ApplicationContext.context))
        popupWindow?.setPopupGravity(Gravity.BOTTOM)
        val params = binding.recyclerView.layoutParams as ConstraintLayout.LayoutParams
        // The list takes 40% of the screen width against the end edge, e.g. 2400 px wide gives 960
        // px.
        params.width = (screenWidth(ApplicationContext.context) * 0.4).toInt()
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        binding.recyclerView.layoutParams = params
        val tParams = binding.title.layoutParams as ConstraintLayout.LayoutParams
        // Aligns the title's start with the narrowed list.
        tParams.startToStart = R.id.recyclerView
        // closeV is centred at the top with no margins and made invisible, so it keeps its space
        // but cannot be seen.
        val cParams = binding.closeV.layoutParams as ConstraintLayout.LayoutParams
        cParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        cParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        cParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        cParams.setMargins(0, 0, 0, 0)
        binding.closeV.layoutParams = cParams
        binding.closeV.visibility = View.INVISIBLE
        val backV = View(activity)
        backV.setBackgroundColor(Color.TRANSPARENT)
        val backVParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        backVParams.width = (screenWidth(ApplicationContext.context) * 0.2).toInt()
        backVParams.gravity = Gravity.START
        popupWindow?.setContentView(binding.root)
        backV.setOnClickListener {
            popupWindow?.dismiss()
        }
        // A tap on the root that no child handles closes the popup, so tapping beside the list
        // dismisses it.
        binding.root.setClick {
            popupWindow?.dismiss()
        }

    }

    private fun setupViewClick(isHorizontalMode: Boolean) {

        // Replaced on each setup so isHorizontalMode matches the current container.
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            val item = adapter.getItem(position)
            // Tapping the episode already playing does nothing.
            if (VideoPlayingProvider.isPlayingItemByMid(item?.eId ?: -1)) return@setOnItemClickListener
            // Non-VIP users choosing an entry whose pays is not 1 and that is not unlocked go
            // through the server check; all other clicks take the local path below.
            if (!UserPreferences.userIsVip && item?.pays != 1 && item?.userPayUnlock != true) {
                // vid receives playPid and pid the clicked eId, or 0 if the item is missing.
                toCheck(
                    VideoPlayingProvider.playPid, item?.eId ?: 0, isHorizontal = isHorizontalMode
                ) {
                    // Only a true answer plays and closes the list; on false the list stays open.
                    if (it) {
                        try {
                            // Position of the episode that is playing now
                            var playingIndex = 0
                            // If the playing eId is not in the list, playingIndex stays 0 and row
                            // 0 is refreshed; with duplicates the last match wins.
                            adapter.items.forEachIndexed { index, entry ->
                                if (entry.eId == VideoPlayingProvider.playMID) {
                                    playingIndex = index
                                }
                            }
                            playListener?.toPlayMid(item?.eId ?: -1)
                            // The clicked row and the previously playing row both rebind after the
                            // switch.
                            adapter.notifyItemChanged(position)
                            adapter.notifyItemChanged(playingIndex)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        bottomSheetDialog?.dismiss()
                        popupWindow?.dismiss()

                    }
                }
                // The server callback finishes this click, so the local path below must not run as
                // well.
                return@setOnItemClickListener
            }
            try {
                // Position of the episode that is playing now
                var playingIndex = 0
                adapter.items.forEachIndexed { index, entry ->
                    if (entry.eId == VideoPlayingProvider.playMID) {
                        playingIndex = index
                    }
                }
                // Blocks a non-VIP user when the stored value for this drama is below episodeIndex
                // minus one, e.g. stored 3 allows episodeIndex 4 (3 < 3 is false) but not 5 (3 <
                // 4).
                if (UserPreferences.getEpisodeByDramaId(VideoPlayingProvider.playPid.toString()) < (item?.episodeIndex ?: 0) - 1 && !UserPreferences.userIsVip) {
                    AppToast.show(
                        activity, activity.getString(BaseR.string.str_set_error)
                    )
                    return@setOnItemClickListener
                }
                playListener?.toPlayMid(item?.eId ?: -1)
                adapter.notifyItemChanged(position)
                adapter.notifyItemChanged(playingIndex)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            bottomSheetDialog?.dismiss()
            popupWindow?.dismiss()
        }
    }

    /**
     * Sends vid as album_id and pid as episode_id to doCheckCanBuy and turns the response into a
     * Boolean for block.
     */
    fun toCheck(
        vid: Int,
        pid: Int,
        isPlanB: Boolean = false,
        isHorizontal: Boolean,
        block: (Boolean) -> Unit
    ) {

        // Builds the service from a new BaseViewModel on the application context for each request.
        requestAny(requestBlock = {
            val mService = BaseViewModel(ApplicationContext.context as Application).getVideoApiService()
            mService.doCheckCanBuy(hashMapOf("album_id" to vid, "episode_id" to pid))
        }, successBlock = {

            if (it?.code == "0") {
                // true only when code is "0" and result is a Double that truncates to 0, e.g. 0.0
                // or 0.5; 1.0, null or a non-Double gives false.
                if ((it?.data?.result as? Double)?.toInt() == 0) {
                    block.invoke(true)
                } else {
                    block.invoke(false)
                    // Landscape toasts use the default position; portrait ones pass isMiddle =
                    // true.
                    if (isHorizontal) {
                        AppToast.show(
                            activity, MyResUtils.getString(BaseR.string.str_set_error)
                        )
                    } else {
                        AppToast.show(
                            activity, MyResUtils.getString(BaseR.string.str_set_error), isMiddle = true
                        )
                    }
                }
            } else {
                // A code other than "0" shows the server's msg, or the generic failure text when
                // msg is null, then refuses.
                if (isHorizontal) {
                    AppToast.show(
                        activity,
                        it?.msg ?: MyResUtils.getString(BaseR.string.global_str_fail)
                    )
                } else {
                    AppToast.show(
                        activity,
                        it?.msg ?: MyResUtils.getString(BaseR.string.global_str_fail),
                        isMiddle = true
                    )
                }
                block.invoke(false)
            }
        }, error1 = {
            if (!NetWorkUtils.isConnected(activity)) {
                AppToast.show(
                    activity, activity.getString(BaseR.string.network_error)
                )
            } else {
                it.message?.let { message ->
                    AppToast.show(activity, message)
                }
            }
            block.invoke(false)
        })

    }


}
