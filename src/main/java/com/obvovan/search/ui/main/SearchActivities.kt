/*
 * Each search screen is an activity that, on its first creation, adds the fragment made by its
 * factory into activity_search's container. The two routed subclasses differ only in which factory
 * they pass.
 */
package com.obvovan.search.ui.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvovan.base.base.BaseViewBindingActivity
import com.obvovan.search.databinding.ActivitySearchBinding

/**
 * Hosts one search fragment in activity_search's container.
 */
abstract class SearchHostActivity(private val newFragment: () -> Fragment) :
    BaseViewBindingActivity<ActivitySearchBinding>(ActivitySearchBinding::inflate) {

    override fun initView(savedInstanceState: Bundle?) {
        // After a recreation the fragment manager restores the earlier fragment, so adding a new
        // one would put a second copy on top.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(binding.container.id, newFragment()).commit()
        }
    }
}

/** The search-input screen. */
@Route(path = "/search/MainActivity")
class MainActivity : SearchHostActivity(SearchInputFragment::newInstance)

/** The browse screen, with its back button. */
@Route(path = "/search/SearchMainActivity")
class SearchMainActivity : SearchHostActivity(SearchFragment::newInstance)
