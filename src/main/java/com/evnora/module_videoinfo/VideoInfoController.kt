/*
 * Drives the video detail screen for a host activity and its view binding. Setup reads the video
 * id and cover from the activity intent, shows the cover and a blurred background at once, and
 * requests the "everybody watch" list. Two LiveData streams from VideoViewModel feed the screen:
 * one fills a horizontal recommendation grid, the other fills the title, cast, follow state and
 * episode grid, or closes the screen on failure. Detail is requested only from onResume, so the
 * host must forward that call; the first successful response closes the loading dialog and sets
 * the first episode order. Episode taps pass VIP, pay and unlock checks, and sometimes an
 * interstitial ad, before routing to the player.
 */
package com.evnora.module_videoinfo

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.obvovan.base.R as BaseR
import com.obvovan.base.bean.MediaDetailEntry
import com.obvovan.base.preference.UserPreferences
import com.obvovan.base.utils.AppToast
import com.obvovan.base.utils.BarUtils
import com.obvovan.base.utils.BlurBitmapUtils
import com.obvovan.base.utils.BusinessUtils
import com.obvovan.base.utils.MyResUtils
import com.obvovan.base.utils.NetWorkUtils
import com.obvovan.base.utils.dp2px
import com.obvovan.base.utils.gone
import com.obvovan.base.utils.setClick
import com.obvovan.base.utils.visible
import com.obvovan.base.widget.GridItemDecoration
import com.bumptech.glide.Glide
import com.fs.libapplovin.ApplovinUtils
import com.gyf.immersionbar.ImmersionBar
import com.evnora.module_videoinfo.adapter.VideoEpisodeAdapter
import com.evnora.module_videoinfo.adapter.VideoWatchAdapter
import com.evnora.module_videoinfo.databinding.ActivityVideoinfoBinding
import com.evnora.module_videoinfo.viemodel.VideoViewModel

/**
 * Needs the activity both as the ViewModel scope and as the LiveData lifecycle owner, so observers
 * stop when it is destroyed.
 */
class VideoInfoController(val binding:ActivityVideoinfoBinding, val activity: AppCompatActivity) {

    /**
     * Scoped to the activity, so the controller and the activity share one VideoViewModel
     * instance.
     */
    private val viewModel: VideoViewModel by lazy {
        ViewModelProvider(activity).get(VideoViewModel::class.java)
    }

    /**
     * Kept as the string form of the int intent extra and turned back with toInt() for every
     * ViewModel and router call; a missing extra gives "0".
     */
    private var videoId = ""
    var loadingDialog: MaterialDialog? = null
    /**
     * Follow state, seeded from the detail response and flipped locally by the follow button.
     */
    private var tracked: Boolean = false
    private var episodeList = ArrayList<MediaDetailEntry>()
    /**
     * False means the server's order. Each toggle reverses whatever list the adapter holds, so
     * true means the server order reversed.
     */
    private var sortAscending = false
    private var watchAdapter: VideoWatchAdapter? = null
    private var episodeAdapter: VideoEpisodeAdapter? = null
    /**
     * Stays true until the first successful detail response, which then shows the episode list in
     * server order and decides whether "watch more" is visible.
     */
    private var firstLoad = true

    /**
     * loadCover runs before videoId is set, but its lambdas read videoId only later, when they
     * fire.
     */
    init {
        ImmersionBar.with(activity,false).statusBarDarkFont(true).navigationBarColor(BaseR.color.black_000000)
            .transparentStatusBar().navigationBarDarkIcon(false).statusBarDarkFont(false).init()

        BarUtils.addMarginTopEqualStatusBarHeight(binding.rlTitle)

        loadCover()
        initListeners()
        this.videoId = activity.intent.getIntExtra("player_video_id",0).toString()
        viewModel.loadEveyBodyData(videoId.toInt())
    }

    private fun loadCover() {
        val videoImg = activity.intent.getStringExtra("player_video_img") ?: ""
        Glide.with(activity).load(videoImg).placeholder(BaseR.drawable.icon_video_cover_loading).into(binding.rivVideo)
        BlurBitmapUtils.loadBitmapAsync(activity,videoImg,binding.ivBg)

        if(this.firstLoad){
            showLoadingDialog()
        }
        binding.tvTopTitle.alpha = 0f
        // Fades the top title in with scrolling: 450 px gives alpha 0.5, and 900 px gives 1.
        binding.nsvVideoInfo.setOnScrollChangeListener(View.OnScrollChangeListener { view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            binding.tvTopTitle.alpha = scrollY.toFloat() / 900
        })
        // Each emission builds a new adapter and layout manager. Six items give one horizontal
        // row, and seven or more give two.
        viewModel.eveyBodyRsLD.observe(activity) {
            if (it.isNullOrEmpty()) {
                binding.textView5.gone()
                binding.rvEveyBodyWatch.gone()
            } else {
                binding.textView5.visible()
                binding.rvEveyBodyWatch.visible()
            }
            watchAdapter = VideoWatchAdapter()
            binding.rvEveyBodyWatch.layoutManager = GridLayoutManager(activity,if(it?.size?:0>=7) 2 else 1, RecyclerView.HORIZONTAL, false)
            binding.rvEveyBodyWatch.adapter = watchAdapter

            watchAdapter?.submitList(it)
            // is_long_video is true only for albumType "2", and only then does this screen finish,
            // so the opened screen replaces it.
            watchAdapter?.setOnItemClickListener { adapter, view, position ->
                val data = watchAdapter?.getItem(position)
                data?.let {
                    ARouter.getInstance().build("/detail/video_play_activity")
                        .withInt("player_video_id", it.albumId)
                        .withString("player_video_img", it.cover)
                        .withBoolean("is_long_video",it.albumType == "2")
                        .navigation(activity)
                    if(it.albumType == "2"){
                        activity.finish()
                    }
                }
            }
        }
        // Three branches: a successful response fills the screen, a failed one closes it with
        // toasts, and the last branch covers a response that is neither, such as null.
        viewModel.videoDetailRsLD.observe(activity) {
            if (it?.isSuccess()  == true) {
                dismissLoadingDialog()
                binding.tvTitle.text = it?.data?.name
                binding.tvTopTitle.text = it?.data?.name
                // Example: a year of 2020 and a type of Drama show "2020 · Drama".
                binding.tvType.text = "${it?.data?.year} · ${it?.data?.drama_type}"
                // Names of case_type 2 go into the lead-role text, joined with "、" (A, B gives
                // "A、B"). The first case_type 1 name becomes directorName and is shown as
                // director.
                var directorName = if(it?.data?.castCrewList?.isNotEmpty() == true){
                    var name = ""
                    it?.data?.castCrewList?.filter { it.case_type == 2}?.forEach {
                        if(name.isEmpty()){
                            name = it.cast_name
                        }else{
                            name += "、${it.cast_name}"
                        }
                    }
                    binding.tvLeadRole.text =
                        String.format(MyResUtils.getString(BaseR.string.str_act_leading_role),name)

                    val director = it?.data?.castCrewList?.find { it.case_type == 1 }
                    director?.cast_name ?: ""
                }else{
                    binding.tvLeadRole.text =
                        String.format(MyResUtils.getString(BaseR.string.str_act_leading_role),"")
                    ""
                }
                binding.tvDirector.text =
                    String.format(MyResUtils.getString(BaseR.string.str_director),directorName)
                binding.tvVideoInfo.text = it?.data?.story_intro
                // A null favorite flag counts as not followed.
                this.tracked = it?.data?.isFavorite ?: false
                Glide.with(activity).load(it?.data?.cover).placeholder(BaseR.drawable.icon_video_cover_loading).into(binding.rivVideo)
                BlurBitmapUtils.loadBitmapAsync(activity,it?.data?.cover,binding.ivBg)
                updateTrackState()
                // Saves unlock progress before the list is shown; the episode click check reads it
                // back.
                updateEpisodeProgress(it?.data?.data)

                // First success: the list goes in server order, and "watch more" appears only
                // above 12 episodes (13 shows it, 12 hides it).
                if(firstLoad){
                    firstLoad = false
                    binding.rvEveyBodyWatch.adapter = watchAdapter
                    episodeAdapter?.submitList(it?.data?.data)
                    binding.llWatchMore.visibility = if((it?.data?.data?.size?:0) > 12){
                        View.VISIBLE
                    }else{
                        View.GONE
                    }
                }else{
                    // Later refreshes keep the user's chosen order: reversed data is rebuilt
                    // through updateEpisodeList.
                    if(!sortAscending){
                        episodeAdapter?.submitList(it?.data?.data)
                    }else{
                        updateEpisodeList(it?.data?.data)
                    }
                }
            } else if(it?.isSuccess()  == false){
                Log.e("Controller",it.toString())
                dismissLoadingDialog()
                if(!NetWorkUtils.isConnected(activity)){
                    AppToast.show(activity, activity.getString(BaseR.string.network_error))
                }
                // Code "4001" adds a "video removed" toast; the screen closes either way.
                if(it?.code == "4001"){
                    AppToast.show(activity, activity.getString(BaseR.string.str_video_remove))
                }
                activity.finish()
            }else{
                Log.e("Controller",it.toString())
                dismissLoadingDialog()
                if(!NetWorkUtils.isConnected(activity)){
                    AppToast.show(activity, activity.getString(BaseR.string.network_error))
                }
                activity.finish()
            }
        }

        // Four-column episode grid, spaced with 8 dp and 10 dp gaps through GridItemDecoration.
        binding.rvVideoList.layoutManager = GridLayoutManager(activity, 4)
        val interval10 = dp2px(10)
        val interval8 = dp2px(8)
        binding.rvVideoList.addItemDecoration(
            GridItemDecoration(
                interval8,
                interval8,
                interval10,
                interval10,
                interval10,
                interval10
            )
        )
        episodeAdapter = VideoEpisodeAdapter();
        binding.rvVideoList.adapter = episodeAdapter
        // Reacts only to taps on the videoTitle child view. videoImg is the intent cover captured
        // above, not the cover from the detail response.
        episodeAdapter?.addOnItemChildClickListener(R.id.videoTitle) { adapter, view, position ->
            val result = episodeAdapter?.getItem(position) as MediaDetailEntry?
            result?.let { entry ->
                if(!UserPreferences.userIsVip && entry.pays != 1 && !entry.userPayUnlock){
                    // Non-VIP users tapping an episode that is neither pays == 1 nor already
                    // unlocked go through the ViewModel check, and play only if its callback
                    // reports true.
                    viewModel.toCheck(activity,videoId.toInt(),entry.eId){
                        if(it){
                            playEpisode(entry, videoImg)
                        }
                    }
                }else{
                    // Compares saved progress (the last unlocked list position, or -1) with
                    // episodeIndex - 1. Example: progress 2 rejects episode 5 (2 < 4) but allows
                    // episode 3 (2 < 2 is false). VIP users skip this check.
                    if(UserPreferences.getEpisodeByDramaId(videoId) < (entry.episodeIndex-1) && !UserPreferences.userIsVip){
                        AppToast.show(activity, activity.getString(BaseR.string.str_set_error))
                    }else{
                        // VIP users play at once. For others, a false result from
                        // showInterstitialAd plays at once; otherwise playback waits for the ad's
                        // onHidden.
                        if(UserPreferences.userIsVip || !ApplovinUtils.getInstance().showInterstitialAd()){
                            playEpisode(entry, videoImg)
                        }else{
                            ApplovinUtils.getInstance().setOnInterstitialAdListener(object : ApplovinUtils.OnInterstitialAdListener{
                                override fun onAdLoaded(type: Int) {
                                }

                                override fun onFailed() {
                                }

                                override fun onHidden(type: Int) {
                                    playEpisode(entry, videoImg)
                                }

                            })
                        }
                    }
                }
            }
        }

    }

    /**
     * Marks the episode as playing in the grid, then opens the player with both the album id and
     * the episode id, with both long-video flags set.
     */
    private fun playEpisode(it: MediaDetailEntry, videoImg: String) {
        episodeAdapter?.setPlayingItem(it.eId)
        ARouter.getInstance().build("/detail/video_play_activity")
            .withInt("player_video_id", videoId.toInt())
            .withInt("player_video_mid", it.eId)
            .withString("player_video_img", videoImg)
            .withBoolean("is_long_video",true)
            .withBoolean("is_long_play_video",true)
            .navigation(activity)
    }

    // Stores the position of the last unlocked episode, or -1 if none is unlocked
    private fun updateEpisodeProgress(data: ArrayList<MediaDetailEntry>?) {
        if (data == null) {
            return
        }
        // The value is a list position, not an episodeIndex. Example: unlock flags true, true,
        // false give 1.
        val episodeIndex = data.indexOfLast { it.userPayUnlock }
        UserPreferences.updateEpisodeByDramaId(videoId, episodeIndex)
    }

    /**
     * Copies the given data, or without it the adapter's current list, into a fresh ArrayList and
     * reverses it. The adapter always gets a new list instance, never its old one changed in
     * place.
     */
    private fun updateEpisodeList(data: List<MediaDetailEntry>? = null) {
        episodeList = ArrayList()
        if (data != null) {
            episodeList.addAll(data)
        }else{
            val allData = episodeAdapter?.getAllList() ?: ArrayList()
            episodeList.addAll(allData)
        }
        episodeList.reverse()
        episodeAdapter?.submitList(episodeList)
        // The icon follows sortAscending: the "down" icon when reversed, the "up" icon in server
        // order.
        binding.ivSort.setImageResource(if (sortAscending) BaseR.drawable.icon_pop_sort_down else BaseR.drawable.icon_pop_sort_up)
    }

    private fun initListeners() {
        binding.ivBack.setClick{
            activity.finish()
        }

        // The current label decides the action: while it reads "open all", the tap expands the
        // list through adapterShowType(true); otherwise it collapses it.
        binding.llWatchMore.setClick {
            if(binding.tvWatchMore.text.toString() == activity.getString(BaseR.string.str_video_open_all)){
                binding.tvWatchMore.text = activity.getString(BaseR.string.str_video_open_get)
                binding.ivWatchMore.setImageResource(R.drawable.ic_video_list_up)
                episodeAdapter?.adapterShowType(true)
            }else{
                binding.tvWatchMore.text = activity.getString(BaseR.string.str_video_open_all)
                binding.ivWatchMore.setImageResource(R.drawable.ic_video_list_down)
                episodeAdapter?.adapterShowType(false)
            }
        }
        // Works only when online: it flips the local state, tells the ViewModel, posts the change
        // through BusinessUtils, and redraws with a toast.
        binding.rlTrack.setClick{
            if(NetWorkUtils.isConnected(activity)){
                this.tracked = !this.tracked
                viewModel.changeTrack(tracked,videoId.toInt())
                BusinessUtils.postTrackChange(videoId, tracked)
                updateTrackState(true)
            }else{
                AppToast.show(activity, MyResUtils.getString(BaseR.string.network_error))
            }
        }

        // With no argument, updateEpisodeList reverses the adapter's current list, so two taps
        // bring back the first order.
        binding.ivSort.setClick{
            sortAscending = !sortAscending
            updateEpisodeList()
        }
    }

    /**
     * The toast appears only when toast is true and the video is now followed; unfollowing redraws
     * without a toast.
     */
    private fun updateTrackState(toast:Boolean = false) {
        if (tracked) {
            if(toast){
                AppToast.show(activity, activity.getString(BaseR.string.str_has_track))
            }
            binding.tvTrack.text = activity.getString(BaseR.string.str_has_track)
            binding.tvTrack.setTextColor(activity.resources.getColor(BaseR.color.yellow_FB762D))
            binding.rlTrack.setBackgroundResource(R.drawable.bg_year_line_round19)
            binding.ivTrack.setImageResource(BaseR.drawable.icon_follow_y)
        } else {
            binding.tvTrack.text = activity.getString(BaseR.string.str_track)
            binding.tvTrack.setTextColor(activity.resources.getColor(BaseR.color.white))
            binding.rlTrack.setBackgroundResource(R.drawable.bg_white_line_round19)
            binding.ivTrack.setImageResource(BaseR.drawable.icon_follow_n)
        }
    }

    /**
     * A touch outside closes the dialog; its window background is cleared so only the custom
     * loading view shows.
     */
    private fun showLoadingDialog() {
        loadingDialog =
            MaterialDialog.Builder(activity)
                .canceledOnTouchOutside(true)
                .contentGravity(GravityEnum.CENTER)
                .backgroundColor(Color.TRANSPARENT)
                .customView(BaseR.layout.common_loading, false)
                .build()
        loadingDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        loadingDialog?.show()
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * The only detail request in this class, so every resume reloads detail, cast, follow state
     * and episodes. The host activity must call it.
     */
    fun onResume() {
        viewModel.loadVideoDetail(videoId.toInt())
    }
}
