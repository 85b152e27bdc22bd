/*
 * Shows the app version and two links that open the user agreement and privacy policy in the app's
 * web view through Router, each with a localized title. In builds where BuildConfig.logEnable is
 * true, a multi-click on the logo opens the AppLovin ad test screen. onCreate styles the system
 * bars and fills the shared title bar with the about string. It also adds a back button that
 * finishes the activity.
 */
package com.obvovan.profile.profile.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvovan.base.BuildConfig
import com.obvovan.base.R
import com.obvovan.base.base.BaseViewBindingActivity
import com.obvovan.base.router.Router
import com.obvovan.base.utils.AppUtils
import com.obvovan.base.utils.MultiClickUtils
import com.obvovan.base.utils.setClick
import com.obvovan.profile.databinding.ActivityAboutBinding
import com.fs.libapplovin.ApplovinUtils
import com.gyf.immersionbar.ImmersionBar

@Route(path = "/user/about")
class AboutActivity : BaseViewBindingActivity<ActivityAboutBinding>(ActivityAboutBinding::inflate) {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.tvVersionName.text = AppUtils.getAppVersionName()
        binding.textView3.setOnClickListener { openUserAgreement(this, it) }
        binding.tvPrivacy.setOnClickListener { openPrivacyPolicy(this, it) }
        // Without logging enabled, the logo gets no listener at all.
        if (BuildConfig.logEnable) {
            MultiClickUtils.setOnMultiClickListener(binding.logo)
            {
                ApplovinUtils.getInstance().goToAdTest(this@AboutActivity)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val imBar = ImmersionBar.with(this, false)
        imBar.statusBarDarkFont(true)
        imBar.navigationBarColor(R.color.white)
        imBar.transparentStatusBar()
        imBar.navigationBarDarkIcon(true)
        imBar.init()
        binding.include3.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.str_about)
        binding.include3.findViewById<View>(R.id.ivBack).setClick { finish() }
    }

    companion object {
        /**
         * The activity is used only to resolve the title string. The address is fixed in code and
         * passed with the title to Router.toWebView.
         */
        fun openUserAgreement(activity: AboutActivity, view: View) {
            val title = activity.getString(R.string.str_user_agreement)
            val webUrl = "https://docs.example/agreement/"
            Router.toWebView(title, webUrl)
        }
        fun openPrivacyPolicy(activity: AboutActivity, view: View) {
            val title = activity.getString(R.string.str_privacy_policy)
            val webUrl = "https://docs.example/privacy/"
            Router.toWebView(title, webUrl)
        }
    }


}
