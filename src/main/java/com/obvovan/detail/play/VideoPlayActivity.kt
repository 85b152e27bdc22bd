/*
 * Hosts video playback for one item. Its id, image, episode id and long-video flags arrive as
 * intent extras. onCreate copies the ids into the shared VideoPlayingProvider, then shows either a
 * VideoPlayFragment in the play container or a VideoInfoController over the info layout, never
 * both. Back presses go to the fragment when there is one, unless mPopFinished is set, in which
 * case the activity just finishes. Orientation changes toggle the banner, and every resume pins
 * the font scale back to 1.
 */
package com.obvovan.detail.play

import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View

import androidx.fragment.app.FragmentTransaction

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvovan.base.base.BaseViewBindingActivity
import com.obvovan.detail.R
import com.obvovan.detail.databinding.ActivityVideoPlayBinding
import com.example.firebase.eventPoint.EventPointUtil
import com.gyf.immersionbar.ImmersionBar
import com.evnora.module_videoinfo.VideoInfoController

@Route(path = "/detail/video_play_activity", group = "detail")
class VideoPlayActivity : BaseViewBindingActivity<ActivityVideoPlayBinding>(ActivityVideoPlayBinding::inflate) {

    /**
     * Only set in info mode; it stays null when the player fragment is shown.
     */
    private var videoInfoController: VideoInfoController? = null

    // Keeps text size independent of the system font scale.
    fun resetFontScale(){
        val res = resources
        val config = res.configuration
        config.fontScale = 1.0f
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // With font scale 1.0 this makes scaledDensity equal density, so 1sp renders the same size
        // as 1dp; for example, density 3.0 gives scaledDensity 3.0.
        metrics.scaledDensity = config.fontScale * metrics.density
        res.updateConfiguration(config, metrics)
    }


    private var playFragment: VideoPlayFragment? = null
    /**
     * When true, back skips the fragment and closes the activity at once.
     */
    var mPopFinished = false

    override fun onBackPressed() {
        if (!mPopFinished) {
            if (playFragment == null) {
                super.onBackPressed()
            } else {
                // The fragment receives the back press in place of the default handling, so
                // closing the screen is up to it.
                playFragment?.onBackPressed()
            }
        } else {
            finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideBanner(true)
        } else {
            // Portrait goes through the public wrapper, which passes false to the same hideBanner
            // call.
            hindVideoBanner(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false)
            .statusBarDarkFont(false)
            .navigationBarColor(me.goldze.mvvmhabit.R.color.black)
            .transparentStatusBar().navigationBarDarkIcon(false).init()
        val videoId = intent.getIntExtra("player_video_id", 0)
        val videoImg = intent.getStringExtra("player_video_img")
        val mid = intent.getIntExtra("player_video_mid", -1)

        val isLongVideo = intent.getBooleanExtra("is_long_video",false)
        val isLongPlayVideo = intent.getBooleanExtra("is_long_play_video",false)
        // Stored before the fragment is created so the shared playback state matches this launch;
        // a missing video id leaves 0 and a missing episode id leaves -1.
        VideoPlayingProvider.playPid = videoId
        VideoPlayingProvider.playMID = mid
        VideoPlayingProvider.isLongVideo = isLongVideo

        // Long videos opened without the play flag show the info page instead of the player.
        if (isLongVideo && !isLongPlayVideo) {
            binding.videoPlayContainer.visibility = View.GONE
            binding.videoInfoContainer.root.visibility = View.VISIBLE
            videoInfoController = VideoInfoController(binding.videoInfoContainer, this)
        } else {
            binding.videoPlayContainer.visibility = View.VISIBLE
            binding.videoInfoContainer.root.visibility = View.GONE
            // A recreated activity gets its play fragment back from the saved state.
            playFragment = supportFragmentManager.findFragmentById(R.id.videoPlayContainer) as VideoPlayFragment?
                ?: VideoPlayFragment.newInstance()
            // Skips the add when the fragment came back from saved state, since adding an already
            // added fragment throws.
            if (!playFragment!!.isAdded) supportFragmentManager.beginTransaction().add(
                R.id.videoPlayContainer,
                playFragment!!
            ).commit()
        }

        val deep= intent.getIntExtra("video_frome_deep",-1)
        // -1 means the launch did not come from a deep link; a value of 1 is reported as true and
        // any other value as false.
        if(deep!=-1){
            EventPointUtil.watchDeepLink(videoId.toString(),if(isLongVideo)"long" else "short",deep==1)
        }
    }

    override fun onResume() {
        super.onResume()
        // Null unless the info page is showing, so this only runs in info mode.
        videoInfoController?.onResume()
        resetFontScale()
    }

    public fun hindVideoBanner(hide: Boolean) {
        hideBanner(hide)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
