/*
 * Hosts one HistoryFragment in history_container, styles the system bars and logs a history event.
 * onCreate either reuses the fragment the system restored or adds a new one, and keeps
 * historyFragment pointing at whichever one is shown. dispatchTouchEvent passes each touch-down to
 * that fragment before normal dispatch.
 */
package com.obvovan.profile.history

import android.os.Bundle
import android.view.MotionEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvovan.base.R
import com.obvovan.base.base.BaseViewBindingActivity
import com.obvovan.profile.R as ProfileR
import com.obvovan.profile.databinding.ActivityShowHistoryBinding
import com.example.firebase.eventPoint.EventPointUtil
import com.gyf.immersionbar.ImmersionBar

@Route(path = "/user/history")
class ShowHistoryActivity :
    BaseViewBindingActivity<ActivityShowHistoryBinding>(ActivityShowHistoryBinding::inflate) {
    var historyFragment: HistoryFragment? = null
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is forwarded, along with the focused view, so the fragment sees the
        // start of a tap before any child view handles it.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            historyFragment?.checkTouchView(currentFocus, ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this, false).run {
            statusBarDarkFont(true)
            navigationBarColor(R.color.white)
            transparentStatusBar()
            navigationBarDarkIcon(true)
            init()
        }
        // A screen re-created from a saved state already holds the fragment the system restored.
        val restored = supportFragmentManager.findFragmentById(ProfileR.id.history_container) as? HistoryFragment
        val initialFragment = restored ?: HistoryFragment.newInstance()
        historyFragment = initialFragment
        // Adding a fragment again after a restore would put a second fragment in the same
        // container.
        if (restored == null) {
            supportFragmentManager.beginTransaction()
                .add(ProfileR.id.history_container, initialFragment)
                .commit()
        }
        EventPointUtil.clickWatchHistory()
    }
}
