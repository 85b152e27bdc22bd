package com.evnora.module_videoinfo

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvovan.base.base.BaseViewBindingActivity
import com.obvovan.base.bean.MediaDetailEntry
import com.obvovan.base.utils.BarUtils
import com.obvovan.base.utils.setClick
import com.gyf.immersionbar.ImmersionBar
import com.evnora.module_videoinfo.adapter.VideoEpisodeAdapter
import com.evnora.module_videoinfo.databinding.ActivityVideoinfoBinding
import com.evnora.module_videoinfo.viemodel.VideoViewModel

@Route(path = "/videoInfo/videoInfoActivity")
class VideoInfoActivity :
    BaseViewBindingActivity<ActivityVideoinfoBinding>(ActivityVideoinfoBinding::inflate) {

    private val viewModel: VideoViewModel by lazy {
        ViewModelProvider(this)[VideoViewModel::class.java]
    }

    var videoId: String = ""
    var episodeList: ArrayList<MediaDetailEntry> = ArrayList()
    var episodeAdapter: VideoEpisodeAdapter? = null
    var isAsc: Boolean = false

    var isLoadPending: Boolean = true
    var isFocu: Boolean = false//是否关注
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(true)
            navigationBarColor(com.obvovan.base.R.color.black_000000)
            transparentStatusBar()
            navigationBarDarkIcon(false)
            statusBarDarkFont(false)
        }.init()
        BarUtils.addMarginTopEqualStatusBarHeight(binding.ivBack)
        initViews()
        initListeners()
    }

    fun initViews() {

    }

    fun initListeners() {

        binding.llWatchMore.setClick {
            // The expand state is read from the label's current text, so the label must only ever
            // hold one of these two strings.
            if (binding.tvWatchMore.text.toString() == this.getString(com.obvovan.base.R.string.str_video_open_all)) {
                binding.tvWatchMore.text = this.getString(com.obvovan.base.R.string.str_video_open_get)
                binding.ivWatchMore.setImageResource(R.drawable.ic_video_list_up)
                episodeAdapter?.adapterShowType(true)
            } else {
                binding.tvWatchMore.text = this.getString(com.obvovan.base.R.string.str_video_open_all)
                binding.ivWatchMore.setImageResource(R.drawable.ic_video_list_down)
                episodeAdapter?.adapterShowType(false)
            }
        }
        binding.rlTrack.setClick {
            // This flips local state and redraws the button only.
            isFocu = !isFocu
            updateTrackView()
        }
        binding.ivSort.setClick {
            isAsc = !isAsc
            reverseEpisodeList()
        }
    }

    /**
     * Copies into a new ArrayList rather than reversing allList in place, so the adapter's own
     * list is not mutated and submitList gets a new instance.
     */
    fun reverseEpisodeList() {
        episodeList = ArrayList()
        episodeList.addAll(episodeAdapter?.allList ?: ArrayList())
        episodeList.reverse()
        episodeAdapter?.submitList(episodeList)
        // Runs after isAsc is toggled, so the icon shows the new order.
        binding.ivSort.setImageResource(if (isAsc) com.obvovan.base.R.drawable.icon_pop_sort_down else com.obvovan.base.R.drawable.icon_pop_sort_up)
    }

    fun updateTrackView() {
        if (isFocu) {
            binding.tvTrack.text = this.getString(com.obvovan.base.R.string.str_has_track)
            binding.tvTrack.setTextColor(this.resources.getColor(com.obvovan.base.R.color.app_main_color))
            binding.rlTrack.setBackgroundResource(R.drawable.bg_year_line_round19)
            binding.ivTrack.setImageResource(com.obvovan.base.R.drawable.icon_follow_y)
        } else {
            binding.tvTrack.text = this.getString(com.obvovan.base.R.string.str_track)
            binding.tvTrack.setTextColor(this.resources.getColor(com.obvovan.base.R.color.white))
            binding.rlTrack.setBackgroundResource(R.drawable.bg_white_line_round19)
            binding.ivTrack.setImageResource(com.obvovan.base.R.drawable.icon_follow_n)
        }
    }

    override fun onResume() {
        super.onResume()
        // A missing extra gives 0, which is still loaded. The detail is reloaded on every resume,
        // not just on first creation.
        videoId = intent.getIntExtra("player_video_id", 0).toString()
        viewModel.loadVideoDetail(videoId.toInt())
    }
}
