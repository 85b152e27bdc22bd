/*
 * A base activity that inflates its view binding lazily through the given function and hands the
 * root to BaseActivity. It can swap a network-error fragment into a container, keeping it in
 * errorFragment so removeError can take it out again.
 */
package com.obvovan.base.base

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.obvovan.base.R
import com.obvovan.base.frag.NetErrorFragment
import com.obvovan.base.utils.AppToast
import com.obvovan.base.utils.NetWorkUtils

abstract class BaseViewBindingActivity<B : ViewBinding>(private val inflate: (LayoutInflater) -> B) : BaseActivity() {

    /**
     * Lazy without locking, so the first read, on the main thread, inflates the layout.
     */
    val binding: B by lazy(LazyThreadSafetyMode.NONE) { inflate(layoutInflater) }

    override fun initViewBinding(): View = binding.root

    private var errorFragment: NetErrorFragment? = null

    /**
     * Shows the error view in the container; its retry runs only when online, then removes it.
     */
    fun showErrorView(containerId: Int, retry: () -> Unit) {
        val fragment = NetErrorFragment.newInstance()
        fragment.setClickRetry(object : NetErrorFragment.OnClickRetry {
            override fun retry() {
                if (NetWorkUtils.isConnected(this@BaseViewBindingActivity)) {
                    retry()
                    removeError()
                } else {
                    AppToast.show(this@BaseViewBindingActivity, getString(R.string.network_error))
                }
            }
        })
        errorFragment = fragment
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but a change made then
        // can be lost on restore.
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }

    fun removeError() {
        errorFragment?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
        errorFragment = null
    }
}
