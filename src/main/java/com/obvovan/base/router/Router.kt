/*
 * Opens app screens by ARouter path from the activity currently on top, so callers need no context
 * of their own. The paths must match the @Route annotations on the target activities.
 */
package com.obvovan.base.router

import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.obvovan.base.global.ApplicationContext
import com.obvovan.base.utils.ActivityUtils

object Router {
    /**
     * Returns a Postcard, so extras are added before navigation(...).
     */
    private fun open(path: String) = ARouter.getInstance().build(path)

    fun toFeedback() {
        open("/user/myFeedback").navigation(ActivityUtils.getTopActivity())
    }

    fun toAbout() {
        open("/user/about").navigation(ActivityUtils.getTopActivity())
    }

    fun toRecharge() {
        open("/user/recharge").navigation(ActivityUtils.getTopActivity())
    }

    fun toOpenVip() {
        open("/user/vipOpen").navigation(ActivityUtils.getTopActivity())
    }

    /** The in-app web page. */
    fun toWebView(title: String, url: String) {
        open("/user/commentWebView").withString("title", title).withString("url", url)
            .navigation(ActivityUtils.getTopActivity())
    }

    /** The store's page where the user manages this app's subscriptions. */
    fun toManagerSub() {
        // Falls back to the application context when no activity is alive. Starting an activity
        // from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is added below.
        val context = ActivityUtils.getTopActivity() ?: ApplicationContext.context
        val uri = Uri.parse("https://play.google.com/store/account/subscriptions?package=${context.packageName}")
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
