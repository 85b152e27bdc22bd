/*
 * Shows the page named by the url extra in a WebView, under a title bar filled from the title
 * extra. initView reads both extras and wires the back and retry buttons. It then either shows the
 * network-error panel and stops, or calls initWebView to load the page. initWebView can run more
 * than once, because retry calls it again after hiding the panel. onCreate only styles the status
 * and navigation bars.
 */
package com.obvovan.profile.profile

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvovan.base.R
import com.obvovan.base.base.BaseViewBindingActivity
import com.obvovan.base.utils.NetWorkUtils
import com.obvovan.base.utils.setClick
import com.obvovan.profile.databinding.ActivityCommenth5Binding
import com.gyf.immersionbar.ImmersionBar

@Route(path = "/user/commentWebView")
class CommentH5Activity : BaseViewBindingActivity<ActivityCommenth5Binding>(ActivityCommenth5Binding::inflate) {

    var mUrl = ""
    var mTitle = ""
    fun initWebView() {
        binding.webView.webChromeClient = MyWebChromeClient()
        binding.webView.webViewClient = MyWebViewClient()
        val webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        //设置适应Html5 的一些方法
        webSettings.domStorageEnabled = true
        // These calls override the zoom settings made above, so the page ends up with zoom off.
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        binding.webView.loadUrl(mUrl)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mTitle = intent?.getStringExtra("title") ?: ""
        mUrl = intent?.getStringExtra("url") ?: ""
        binding.include4.findViewById<View>(R.id.ivBack).setClick { finish() }
        binding.include4.findViewById<TextView>(R.id.tvTitle).text = mTitle
        binding.includeNetError.findViewById<View>(R.id.common_btn_retry).setClick {
            // A tap while still offline does nothing and leaves the panel shown.
            if (NetWorkUtils.isConnected(this)) {
                binding.includeNetError.visibility = View.GONE
                initWebView()
            }
        }
        // When offline at start, the panel is shown and loading is skipped until a retry finds a
        // connection.
        if (!NetWorkUtils.isConnected(this)) {
            binding.includeNetError.visibility = View.VISIBLE
            return
        }
        initWebView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val imBar = ImmersionBar.with(this, false)
        imBar.statusBarDarkFont(true)
        imBar.navigationBarColor(R.color.white)
        imBar.transparentStatusBar()
        imBar.navigationBarDarkIcon(true)
        imBar.init()
    }
}
