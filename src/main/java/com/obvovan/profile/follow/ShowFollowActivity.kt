/*
 * Shows an activity_show_history screen and places a ShowFollowFragment in its history_container
 * when first created.
 */
package com.obvovan.profile.follow

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvovan.base.base.BaseViewBindingActivity
import com.obvovan.profile.R
import com.obvovan.profile.databinding.ActivityShowHistoryBinding

/**
 * Hosts the followed-dramas list (home's "my love" icon opens it).
 */
@Route(path = "/user/follow")
class ShowFollowActivity : BaseViewBindingActivity<ActivityShowHistoryBinding>(ActivityShowHistoryBinding::inflate) {
    override fun initView(savedInstanceState: Bundle?) {
        // After recreation the fragment manager restores the fragment itself; adding again would
        // stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.history_container, ShowFollowFragment.newInstance()).commit()
        }
    }
}
