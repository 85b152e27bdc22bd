/*
 * Shows a support address and, when its row is tapped, hands a mailto link to whichever app
 * handles ACTION_VIEW. onCreate styles the bars, fills the title and address text and logs a
 * feedback event. initView attaches the row listener, which goes through the companion to
 * sendEmail.
 */
package com.obvovan.profile.profile.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvovan.base.R
import com.obvovan.base.base.BaseViewBindingActivity
import com.obvovan.base.utils.setClick
import com.obvovan.profile.databinding.ActivityFeedbackBinding
import com.example.firebase.eventPoint.EventPointUtil
import com.gyf.immersionbar.ImmersionBar

@Route(path = "/user/myFeedback")
class FeedbackActivity : BaseViewBindingActivity<ActivityFeedbackBinding>(ActivityFeedbackBinding::inflate) {
    val email = "feedback@support.example"
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.rlEmail.setOnClickListener { onEmailClick(this, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val imBar = ImmersionBar.with(this, false)
        imBar.statusBarDarkFont(true)
        imBar.navigationBarColor(R.color.white)
        imBar.transparentStatusBar()
        imBar.navigationBarDarkIcon(true)
        imBar.init()
        binding.include2.findViewById<TextView>(R.id.tvTitle).text =
            getString(R.string.title_feedback)
        binding.include2.findViewById<View>(com.obvovan.profile.R.id.ivBack).setClick { finish() }
        binding.tvEmail.text = email
        // Logged from onCreate, so each creation of this screen records one event.
        EventPointUtil.clickHelpFeedback()

    }

    fun sendEmail(email: String, subject: String, body: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        // With the empty arguments from onEmailClick, the link becomes mailto:, then the address,
        // then ?subject=&body=. The mail app then opens with only the recipient set.
        intent.data = Uri.parse("mailto:$email?subject=$subject&body=$body")
        // A device without a mail app has nothing to open; the address stays shown on the screen.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    companion object {
        fun onEmailClick(activity: FeedbackActivity, view: View) {
            // Always the screen's own address, with an empty subject and body.
            activity.sendEmail(activity.email, "", "")
        }
    }
}
