/*
 * Hosts NetErrorFragment in a bare container. Retry closes this screen when the device is online,
 * returning the user to the page beneath. Offline, retry only shows a toast.
 */
package com.obvovan.base.frag

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvovan.base.R
import com.obvovan.base.base.BaseActivity
import com.obvovan.base.utils.AppToast
import com.obvovan.base.utils.NetWorkUtils

/**
 * The error screen for a page that has no room for the error view; retry returns to it once
 * online.
 */
@Route(path = "/base/error")
class NetErrorActivity : BaseActivity() {

    override fun isShowBannerAd() = false

    /**
     * The container needs this id because the fragment transaction below targets it.
     */
    override fun initViewBinding(): View = FrameLayout(this).apply { id = R.id.error_container }

    override fun initView(savedInstanceState: Bundle?) {
        val fragment = NetErrorFragment.newInstance()
        fragment.setClickRetry(object : NetErrorFragment.OnClickRetry {
            override fun retry() {
                if (NetWorkUtils.isConnected(this@NetErrorActivity)) finish()
                else AppToast.show(this@NetErrorActivity, getString(R.string.network_error))
            }
        })
        // replace keeps a single error fragment in the container, even if this runs again.
        supportFragmentManager.beginTransaction().replace(R.id.error_container, fragment).commit()
    }
}
