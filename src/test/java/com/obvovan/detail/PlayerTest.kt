/*
 * Robolectric tests that drive VideoPlayActivity through its intent extras and check playback,
 * episode locking and buying, rewarded and interstitial ads, following, recommendations and
 * gestures against the StandIn server. setUp resets that server and the process-wide player
 * singletons, open builds the activity through its whole start-up, and close tears it down after
 * each test. Helpers use reflection to read private state: the GSY manager's MediaPlayer, the
 * server's store and the fragment's dialog. playing() only holds when the shadow player's data
 * source and the provider's current item both point at the same episode file, so the media and the
 * model must agree.
 */
package com.obvovan.detail

import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.applovin.adview.AppLovinFullscreenActivity
import com.fs.libapplovin.ApplovinUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obvovan.base.base.UserInfoEntity
import com.obvovan.base.config.AppConfig
import com.obvovan.base.preference.UserPreferences
import com.obvovan.detail.play.VideoController
import com.obvovan.detail.play.VideoPlayActivity
import com.obvovan.detail.play.VideoPlayFragment
import com.obvovan.detail.play.VideoPlayingProvider
import com.obvovan.profile.ProfileKit
import com.obvovan.profile.ProfileKit.tap
import com.obvovan.profile.ProfileKit.toast
import com.obvovan.profile.recharge.RechargeActivity
import com.obvovan.testing.StandIn
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.taldavik.module_videodialog.RecommendVideoDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import standin.ApiServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /**
     * A getter rather than a stored value, so each use reads the application Robolectric made for
     * the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Base of every episode URL; playing() and the prepared-next check append a file name such as
     * 1.mp4 to it.
     */
    private val media = "http://127.0.0.1/media/1/"

    @Before
    fun setUp() {
        StandIn.reset()
        // Every source reports 60 000 ms with no preparation delay, so idling 61 000 ms plays an
        // episode to its end.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // Gives 100 gold, which the price tests rely on: one 30-gold unlock leaves 70.
        UserPreferences.updateUserInfo(UserInfoEntity(id = 10001, money = "100"))
        // Off, so reaching a locked episode shows the pay sheet instead of buying it.
        UserPreferences.autoBuyNextEpisode = false
        // What an earlier test's player left in the process-wide state.
        VideoPlayingProvider.resease()
        GSYVideoManager.instance().releaseMediaPlayer()
        ApplovinUtils.getInstance().onDestroyInterstitialAd()
    }

    /**
     * Advances the paused main looper's clock by ms and runs whatever becomes due; the 200 ms
     * default lets posted UI work settle.
     */
    private fun idle(ms: Long = 200) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Reads the manager's private mMediaPlayer; the nullable cast yields null while no player
     * exists.
     */
    private fun player(): MediaPlayer? = GSYVideoManager::class.java.getDeclaredField("mMediaPlayer")
        .apply { isAccessible = true }.get(GSYVideoManager.instance()) as MediaPlayer?

    private fun playing(file: String) = player()?.let { shadowOf(it).dataSource } == DataSource.toDataSource(media + file) &&
        VideoPlayingProvider.mediaPlayingItem?.videoUrl == media + file

    /**
     * Null while the fragment has no controller or view, so comparing it with a state constant
     * gives false instead of throwing.
     */
    private fun state() = fragment.controller?.fullScreenVideoView?.currentState

    /** A field of the stand-in server's state. */
    private fun serverField(name: String): Pair<Any, java.lang.reflect.Field> {
        // The store sits behind a private field of StandIn.server. Returning it with the Field
        // lets callers write as well as read, as the money override in the refusal test does.
        val store = ApiServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(StandIn.server)
        return store to store.javaClass.getDeclaredField(name).apply { isAccessible = true }
    }

    private fun server(name: String): Any? = serverField(name).let { (store, field) -> field.get(store) }

    /**
     * Looks the drama up by album id in the server's map; the !! fails the test if that id is
     * absent.
     */
    private fun views(albumId: Int): Long {
        val drama = (server("dramas") as Map<*, *>)[albumId]!!
        return drama.javaClass.getDeclaredField("views").apply { isAccessible = true }.getLong(drama)
    }

    private lateinit var built: ActivityController<VideoPlayActivity>
    private lateinit var page: VideoPlayActivity
    /**
     * single() throws on zero or on two fragments, which is also what the recreate check depends
     * on.
     */
    private val fragment get() = page.supportFragmentManager.fragments.filterIsInstance<VideoPlayFragment>().single()
    /**
     * Throws until the fragment has built its controller, so tests wait on fragment.controller
     * first.
     */
    private val controller: VideoController get() = fragment.controller!!

    /**
     * mid picks the episode to open (-1 asks for none), long opens the info page, longPlay plays a
     * long video directly, and deep -1 means no deep link.
     */
    private fun open(id: Int, mid: Int = -1, long: Boolean = false, longPlay: Boolean = false, deep: Int = -1): VideoPlayActivity {
        val intent = Intent(app, VideoPlayActivity::class.java).putExtra("player_video_id", id)
            .putExtra("player_video_mid", mid).putExtra("is_long_video", long)
            .putExtra("is_long_play_video", longPlay).putExtra("video_frome_deep", deep)
        // setup() runs create, start, post-create, resume and visible, so the fragment is attached
        // when open returns.
        built = Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup()
        page = built.get()
        return page
    }

    /** The player is closed, so nothing it still has due reaches the next test. */
    @After
    fun close() {
        // Skips tests that never built an activity and activities that are already destroyed, so
        // close never destroys twice.
        if (::built.isInitialized && !built.get().isDestroyed) built.pause().stop().destroy()
    }

    /** Opens the drama and waits until the episode's file plays. */
    private fun openPlaying(id: Int, mid: Int, file: String) {
        open(id, mid)
        // The data source is set before preparation finishes, so the PLAYING state is awaited as
        // well.
        StandIn.await { playing(file) && state() == GSYVideoView.CURRENT_STATE_PLAYING }
    }

    private fun text(id: Int) = app.getString(id)

    /**
     * A fixed 1080 × 2000 measure and layout make the list create its ViewHolders. Without them
     * findViewHolderForAdapterPosition returns null and the !! throws.
     */
    private fun RecyclerView.tapItem(position: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2000)
        tap(findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** The back popup, once the other dramas have come. */
    private fun recommendations(): RecommendVideoDialog {
        // recommendDialog stays null until the other dramas arrive; casting null here would throw,
        // hence the wait.
        val field = fragment.javaClass.getDeclaredField("recommendDialog").apply { isAccessible = true }
        StandIn.await { field.get(fragment) != null }
        return field.get(fragment) as RecommendVideoDialog
    }

    /**
     * Throws while no pay sheet is bound, so callers first await payBottomViewBinding.
     */
    private fun paySheet() = controller.payBottomSheetFragment!!.payBottomViewBinding!!

    @Test
    fun opensTheDramaAndPlaysItsFirstEpisode() {
        // With mid -1 the first episode is chosen.
        openPlaying(1, -1, "1.mp4")
        // A short drama keeps the long-video info page hidden.
        assertEquals(View.GONE, page.binding.videoInfoContainer.root.visibility)
        assertEquals("Episode 1 · The Contract Bride", controller.mediaTitle!!.text)
        // The next episode is prepared beside it.
        val next = controller.prepareVideoUtils!!.javaClass.getDeclaredField("player").apply { isAccessible = true }
            .get(controller.prepareVideoUtils) as MediaPlayer
        // The prepared player already holds 2.mp4 while 1.mp4 plays.
        assertEquals(DataSource.toDataSource(media + "2.mp4"), shadowOf(next).dataSource)
        // Two seconds in, the watch is recorded: the server's history and the stored progress.
        StandIn.await { (server("history") as Map<*, *>)[1] == 101 }
        assertEquals(1, UserPreferences.getEpisodeByDramaId("1"))
    }

    @Test
    fun aLongVideoOpensItsInfoPageAndADeepLinkIsReported() {
        // deep = 1 makes the activity log a deep-link event, and the extras put it on the info
        // page without a player fragment.
        open(8, long = true, deep = 1)
        assertEquals(View.VISIBLE, page.binding.videoInfoContainer.root.visibility)
        assertEquals(View.GONE, page.binding.videoPlayContainer.visibility)
        assertTrue(page.supportFragmentManager.fragments.none { it is VideoPlayFragment })
        // Matches the event by its name prefix; single() fails if it was logged twice or not at
        // all.
        val event = ShadowLog.getLogsForTag("埋点日志").map { it.msg }.single { it.startsWith("watch_deep_link") }
        assertTrue(event.contains("video_id=8") && event.contains("type=long") && event.contains("deferred=true"))
    }

    @Test
    fun aRemovedDramaToastsAndCloses() {
        open(12)
        // Drama 12 is not available on the server, so the activity finishes itself and shows the
        // removal toast.
        StandIn.await { page.isFinishing }
        assertEquals(text(com.obvovan.base.R.string.str_video_remove), toast())
    }

    @Test
    fun anEpisodePlayedToItsEndIsReportedAndTheNextStarts() {
        openPlaying(1, 101, "1.mp4")
        // 61 000 ms passes the 60 000 ms duration set in setUp, so completion fires; a view count
        // of 9201 on the server shows the watch was reported.
        idle(61_000)
        StandIn.await { playing("2.mp4") && views(1) == 9201L }
    }

    @Test
    fun theEpisodeListPlaysWhatTheProgressAllowsOnly() {
        // Opens at episode 101 without waiting for playback, so the progress check below runs
        // before the first watch is recorded.
        open(1, 101)
        // The free episodes count from the drama's answer on, before the first is recorded.
        StandIn.await { fragment.controller != null }
        assertEquals(1, UserPreferences.getEpisodeByDramaId("1"))
        StandIn.await { playing("1.mp4") && state() == GSYVideoView.CURRENT_STATE_PLAYING }
        // The selections control opens the episode sheet as a dialog.
        tap(controller.fullScreenVideoView!!.selections!!)
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        val list = sheet.findViewById<RecyclerView>(R.id.recyclerView)
        // Three columns and five items, one per episode.
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals("The Contract Bride", sheet.findViewById<android.widget.TextView>(R.id.title).text)
        assertEquals(5, list.adapter!!.itemCount)
        val sort = sheet.findViewById<View>(R.id.sort)
        tap(sort)
        // After one tap the order is reversed and episode 105 comes first; the second tap restores
        // ascending order, so the positions below match episodes 1 to 5.
        assertEquals(105, (list.adapter as com.obvovan.detail.play.VideoCollectionAdapter).items.first().eId)
        tap(sort)
        // The fourth is locked, and the third is the one to unlock first.
        list.tapItem(3)
        StandIn.await { toast() == text(com.obvovan.base.R.string.str_set_error) }
        assertTrue(sheet.isShowing)
        // Position 1 is episode 2, which is free: the sheet closes and 2.mp4 starts.
        list.tapItem(1)
        idle()
        assertFalse(sheet.isShowing)
        StandIn.await { playing("2.mp4") }
        // A closing screen opens no list.
        page.finish()
        controller.showVideoList()
        // getLatestDialog still returns the episode sheet closed earlier, so false here means no
        // new list was shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aLockedEpisodeShowsItsPriceAndGoldBuysIt() {
        // Episode 103, the third, is locked, so the pay sheet appears instead of playback.
        open(1, 103)
        StandIn.await { fragment.controller?.payBottomSheetFragment?.payBottomViewBinding != null }
        assertFalse(playing("3.mp4"))
        // The sheet opens expanded and cannot be dragged away.
        val behavior = (controller.payBottomSheetFragment!!.dialog as BottomSheetDialog).behavior
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.state)
        assertFalse(behavior.isDraggable)
        with(paySheet()) {
            // With 100 gold against a 30-gold price, the buy label reads to_buy_current and its
            // recharge arrow stays invisible.
            assertEquals("My gold: 100", title.text)
            assertEquals("30 gold to unlock this episode", price.text)
            assertEquals(text(com.obvovan.base.R.string.to_buy_current), payOneText.text)
            assertEquals(View.INVISIBLE, payOneArrow.visibility)
            assertEquals(View.VISIBLE, tvFree.visibility)
            tap(payOne)
        }
        StandIn.await { playing("3.mp4") }
        // The client keeps the balance as a decimal string, 100 − 30 = "70.0"; the server holds it
        // as the long 70.
        assertEquals("70.0", UserPreferences.userInfo!!.money)
        assertEquals(70L, server("money"))
        assertEquals(text(com.obvovan.base.R.string.str_success_buy), toast())
        assertTrue(VideoPlayingProvider.mediaPlayingItem!!.userPayUnlock)
    }

    @Test
    fun buyingFailsOnTooLittleGoldOfflineAndOnTheServersRefusal() {
        // 10 gold is below the 30-gold price, so the label turns to gold_shortage and a tap opens
        // recharge instead of buying.
        UserPreferences.updateUserInfo(UserInfoEntity(id = 10001, money = "10"))
        open(1, 103)
        StandIn.await { fragment.controller?.payBottomSheetFragment?.payBottomViewBinding != null }
        assertEquals(text(com.obvovan.base.R.string.gold_shortage), paySheet().payOneText.text)
        assertEquals(View.VISIBLE, paySheet().payOneArrow.visibility)
        tap(paySheet().payOne)
        assertEquals(RechargeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // The client thinks it has enough; the server knows better.
        UserPreferences.updateUserInfo(UserInfoEntity(id = 10001, money = "100"))
        // The server's balance is set to 10 while the client still shows 100; showPrice redraws
        // the sheet from the client's value.
        serverField("money").let { (store, field) -> field.setLong(store, 10L) }
        controller.showPrice()
        idle()
        // Offline, the tap stops with tobuy_error before any request reaches the server.
        ProfileKit.setOnline(false)
        tap(paySheet().payOne)
        assertEquals(text(com.obvovan.base.R.string.tobuy_error), toast())
        ProfileKit.setOnline(true)
        // Online, the server refuses for lack of gold: str_fail_buy is shown and the client's
        // "100" is unchanged.
        tap(paySheet().payOne)
        StandIn.await { toast() == text(com.obvovan.base.R.string.str_fail_buy) }
        assertEquals("100", UserPreferences.userInfo!!.money)
        assertFalse(playing("3.mp4"))
    }

    @Test
    fun autoBuyUnlocksTheLockedEpisodeItComesTo() {
        UserPreferences.autoBuyNextEpisode = true
        open(1, 103)
        // With auto-buy on, reaching episode 103 buys it directly, so no pay sheet is ever
        // created.
        StandIn.await { playing("3.mp4") }
        assertNull(controller.payBottomSheetFragment)
        assertEquals("70.0", UserPreferences.userInfo!!.money)
        assertEquals(70L, server("money"))
    }

    @Test
    fun aRewardedAdWatchedFiveSecondsUnlocksWithoutGold() {
        // Turns on the rewarded-ad option in the pay sheet.
        AppConfig.isOpenRewarded = true
        open(1, 103)
        StandIn.await { fragment.controller?.payBottomSheetFragment?.payBottomViewBinding != null }
        // Auto-buy is switched on in the sheet, and the ad is chosen all the same.
        tap(paySheet().checkBoxLayout)
        assertTrue(UserPreferences.autoBuyNextEpisode)
        assertEquals(View.VISIBLE, paySheet().rewardedption.visibility)

        // The ad is the activity the tap started. The wait is a real Thread.sleep rather than a
        // looper idle, so wall-clock time passes before the close button is pressed.
        fun watchAd(millis: Long) {
            tap(paySheet().rewardedption)
            val ad = Robolectric.buildActivity(AppLovinFullscreenActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            Thread.sleep(millis)
            ad.findViewById<View>(android.R.id.closeButton).performClick()
        }
        // Closing at once gives ad_play_error in the app's custom toast view and leaves the
        // episode locked.
        watchAd(0)
        assertFalse(playing("3.mp4"))
        assertEquals(text(com.obvovan.base.R.string.ad_play_error),
            ShadowToast.getLatestToast().view!!.findViewById<android.widget.TextView>(R.id.tv_toast_message).text)
        idle()
        // 5 100 ms is past the five seconds, so episode 103 is unlocked on the server and no gold
        // is spent.
        watchAd(5_100)
        StandIn.await { playing("3.mp4") }
        assertTrue((server("unlocked") as Set<*>).contains(103))
        assertEquals("100", UserPreferences.userInfo!!.money)
        assertEquals(100L, server("money"))
        // The next locked episode is bought when the ad-unlocked one ends.
        StandIn.await { state() == GSYVideoView.CURRENT_STATE_PLAYING }
        // The ad-unlocked episode ends after 61 000 ms, and auto-buy, switched on in the sheet,
        // pays 30 gold for episode 4: 100 − 30 = 70.
        idle(61_000)
        StandIn.await { playing("4.mp4") }
        assertEquals(70L, server("money"))
    }

    @Test
    fun followingFromThePlayer() {
        openPlaying(1, 101, "1.mp4")
        val view = controller.fullScreenVideoView!!
        // A tap on the media info area toggles the follow; the icon's resource id and the server's
        // follows set show each state.
        tap(view.mediaInfoCL!!)
        assertEquals(text(com.obvovan.base.R.string.str_track_suc), toast())
        assertEquals(com.obvovan.base.R.drawable.icon_follow_y, shadowOf(view.iconFollow!!.drawable).createdFromResId)
        StandIn.await { (server("follows") as Collection<*>).contains(1) }
        tap(view.mediaInfoCL!!)
        assertEquals(com.obvovan.base.R.drawable.icon_follow_n, shadowOf(view.iconFollow!!.drawable).createdFromResId)
        StandIn.await { !(server("follows") as Collection<*>).contains(1) }
    }

    @Test
    fun backOffersOtherDramasAndOpensTheOneChosen() {
        openPlaying(1, 101, "1.mp4")
        // Waits for the dialog first, so that back has recommendations to show.
        val dialog = recommendations()
        // With the dialog ready, back shows it and leaves the page open.
        page.onBackPressed()
        assertTrue(dialog.isShowing)
        assertFalse(page.isFinishing)
        val adapter = dialog.imageAdapter!!
        // The dialog's list is never laid out, so a holder is made and bound by hand to click the
        // first recommendation.
        val holder = adapter.onCreateViewHolder(FrameLayout(dialog.context), 0)
        adapter.onBindViewHolder(holder, 0)
        holder.itemView.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, next.component!!.className)
        // Neither 0, the default for a missing extra, nor 1, the drama already playing.
        assertTrue(next.getIntExtra("player_video_id", 0) !in listOf(0, 1))
        assertTrue(page.isFinishing)
    }

    @Test
    fun inLandscapeTheListAndThePriceComeFromTheRight() {
        // As a device does at the app's start, the popup library's initialising provider runs.
        Robolectric.setupContentProvider(razerdp.basepopup.BasePopupInitializer::class.java)
        openPlaying(1, 101, "1.mp4")
        // Adds landscape to the configuration qualifiers, so the list and the price open as side
        // popups.
        RuntimeEnvironment.setQualifiers("+land")
        controller.showVideoList()
        val popup = controller.videoPlayBottomSheet!!.javaClass.getDeclaredField("popupWindow").apply { isAccessible = true }
            .get(controller.videoPlayBottomSheet) as com.obvovan.detail.play.HorizontalVideoPlayDialog
        assertTrue(popup.isShowing)
        // Makes episode 3, the locked one, current before the price is shown.
        VideoPlayingProvider.setPlayingItemByIndex(2)
        controller.showPrice()
        idle()
        val pay = controller.payHorizontalFragment!!
        assertTrue(pay.isShowing)
        assertEquals("30金幣", pay.contentView.findViewById<android.widget.TextView>(R.id.price).text)
        assertEquals("My gold: 100", pay.contentView.findViewById<android.widget.TextView>(R.id.title).text)
        // A second tap while the purchase is on its way buys nothing more.
        val payOne = pay.contentView.findViewById<View>(R.id.payOne)
        tap(payOne)
        tap(payOne)
        StandIn.await { playing("3.mp4") }
        // The real sleep and the idle give any second purchase time to finish before checking that
        // 30 gold was taken once.
        Thread.sleep(300)
        idle()
        assertEquals("70.0", UserPreferences.userInfo!!.money)
    }

    @Test
    fun followingFromTheBackPopupClosesThePlayer() {
        openPlaying(1, 101, "1.mp4")
        val dialog = recommendations()
        page.onBackPressed()
        // Following from the back popup also closes the player.
        tap(dialog.binding.tvTrack)
        StandIn.await { page.isFinishing }
        assertEquals(text(com.obvovan.base.R.string.str_track_suc), toast())
        assertTrue((server("follows") as Collection<*>).contains(1))
    }

    @Test
    fun aLongVideoGoesFullscreenAndHoldingPlaysThreeTimesFaster() {
        // long and longPlay together start a long video straight away, without the info page.
        open(8, long = true, longPlay = true)
        StandIn.await { VideoPlayingProvider.mediaPlayingItem != null && state() == GSYVideoView.CURRENT_STATE_PLAYING }
        val view = controller.fullScreenVideoView!!
        val fullscreen = view.findViewById<View>(com.shuyu.gsyvideoplayer.R.id.fullscreen)
        assertEquals(View.VISIBLE, fullscreen.visibility)
        tap(fullscreen)
        // The fullscreen button asks the activity for landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.requestedOrientation)

        val surface = view.findViewById<View>(com.shuyu.gsyvideoplayer.R.id.surface_container)
        val now = SystemClock.uptimeMillis()
        // A down event held past the long-press timeout triggers the long press, which sets speed
        // 3 and shows the speed badge.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        idle(ViewConfiguration.getLongPressTimeout() + 100L)
        assertEquals(3f, view.speed)
        assertEquals(View.VISIBLE, view.rlSpeed!!.visibility)
        // The up event shares the down's downTime, so it ends the same gesture and speed returns
        // to 1.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10f, 10f, 0))
        assertEquals(1f, view.speed)
    }

    @Test
    fun pullingDownReloadsTheDrama() {
        openPlaying(1, 101, "1.mp4")
        // Index 2 is episode 3, still locked before the server marks 103 unlocked.
        assertFalse(VideoPlayingProvider.mediaPlaying!!.data!![2].userPayUnlock)
        (server("unlocked") as MutableSet<Any>).add(103)
        val refresh = fragment.binding.refreshLayout
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        StandIn.await { VideoPlayingProvider.mediaPlaying!!.data!![2].userPayUnlock }
    }

    @Test
    fun everyThirdStartShowsAnInterstitialFirst() {
        openPlaying(1, 101, "1.mp4")
        // An interstitial is loaded so that the third start has one to show.
        ApplovinUtils.getInstance().initInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", page)
        ApplovinUtils.getInstance().loadInterstitialAd()
        // The opening counted as the first start, so this switch, the second, shows no ad.
        controller.toPlayIndex(1)
        StandIn.await { playing("2.mp4") && state() == GSYVideoView.CURRENT_STATE_PLAYING }
        assertNull(shadowOf(app).nextStartedActivity)
        // The third start shows the interstitial first and leaves the player in NORMAL, not
        // started, until the ad closes.
        controller.toPlayIndex(0)
        idle()
        val ad = shadowOf(app).nextStartedActivity
        assertEquals(AppLovinFullscreenActivity::class.java.name, ad.component!!.className)
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, state())
        Robolectric.buildActivity(AppLovinFullscreenActivity::class.java, ad).setup().get()
            .findViewById<View>(android.R.id.closeButton).performClick()
        StandIn.await { playing("1.mp4") && state() == GSYVideoView.CURRENT_STATE_PLAYING }
    }

    @Test
    fun aPlaybackErrorRetriesFiveSecondsFurtherOn() {
        openPlaying(1, 101, "1.mp4")
        // Playing to 10 000 ms before the error means the retry must resume at 10 000 + 5 000 = 15
        // 000 or later.
        idle(10_000)
        shadowOf(player()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        StandIn.await { state() == GSYVideoView.CURRENT_STATE_PLAYING }
        assertTrue(player()!!.currentPosition >= 15_000)
        // A later error retries five seconds past its own point, not past the sum of both.
        idle(5_000)
        shadowOf(player()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        StandIn.await { state() == GSYVideoView.CURRENT_STATE_PLAYING }
        assertTrue(player()!!.currentPosition in 25_000 until 30_000)
    }

    @Test
    fun playbackPausesAndResumesWithTheScreen() {
        // Only the drama id is passed, so every other extra takes the activity's own default.
        built = Robolectric.buildActivity(VideoPlayActivity::class.java,
            Intent(app, VideoPlayActivity::class.java).putExtra("player_video_id", 1)).setup()
        page = built.get()
        StandIn.await { playing("1.mp4") && state() == GSYVideoView.CURRENT_STATE_PLAYING }
        built.pause()
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, state())
        built.resume()
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, state())
        // Left while buffering, the video stays paused past the buffering retry's four seconds.
        shadowOf(player()).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0)
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START, state())
        built.pause()
        Thread.sleep(4_500)
        idle()
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, state())
        built.resume()
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, state())
        // A screen rebuilt from its saved state keeps one player.
        built.recreate()
        page = built.get()
        assertEquals(1, page.supportFragmentManager.fragments.count { it is VideoPlayFragment })
        StandIn.await { playing("1.mp4") && state() == GSYVideoView.CURRENT_STATE_PLAYING }
    }

    @Test
    fun swipingPlaysTheNextEpisodeAndStopsAtALockedOne() {
        openPlaying(1, 101, "1.mp4")
        val list = fragment.binding.recyclerView
        fun swipe() {
            // 3/5 then 2/5 of the list's height add up to one full page, so the list moves to the
            // next episode.
            list.scrollBy(0, list.height * 3 / 5)
            list.smoothScrollBy(0, list.height * 2 / 5)
        }
        swipe()
        StandIn.await { playing("2.mp4") && state() == GSYVideoView.CURRENT_STATE_PLAYING }
        assertNull(toast())
        // The page left behind is released once.
        assertEquals(listOf("onPageRelease:0____isNexttrue"),
            ShadowLog.getLogsForTag("Controller").map { it.msg.substringBefore("  ") }.filter { it.startsWith("onPageRelease") })
        swipe()
        // The next page is episode 3, which is locked: str_scoll_erro is shown and the pay sheet
        // opens instead of playback.
        assertEquals(text(com.obvovan.base.R.string.str_scoll_erro), toast())
        StandIn.await { fragment.controller?.payBottomSheetFragment?.payBottomViewBinding != null }
        assertFalse(playing("3.mp4"))
    }
}
