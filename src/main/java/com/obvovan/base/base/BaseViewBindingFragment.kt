/*
 * A generic fragment base that lazily inflates its view binding through the constructor's inflate
 * function and supplies the binding root as the fragment view. On each resume it shows a toast
 * when the device is offline. showErrorView puts a NetErrorFragment into the container from
 * getErrorContainerId, or routes to "/base/error" when that id is 0. The retry callback shows
 * loading, runs the caller's action and removes the error fragment, but only while the network is
 * connected.
 */
package com.obvovan.base.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.obvovan.base.R
import com.obvovan.base.frag.NetErrorFragment
import com.obvovan.base.utils.AppToast
import com.obvovan.base.utils.NetWorkUtils

abstract class BaseViewBindingFragment<B : ViewBinding>(private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> B) :
    BaseViewFragment() {

    /**
     * The binding is inflated once, with no parent, on first access. The NONE mode has no locking,
     * so all access must stay on one thread.
     */
    val binding: B by lazy(LazyThreadSafetyMode.NONE) {
        inflate(layoutInflater, null, false)
    }

    open fun getErrorContainerId(): Int {
        // 0 means there is no view yet or its root has no id, and showErrorView then falls back
        // to routing.
        return view?.id?.takeIf { it != View.NO_ID } ?: 0
    }
    override fun initViewBinding(container: ViewGroup?): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (!NetWorkUtils.isConnected(context)) {
            AppToast.show(context, context?.getString(R.string.network_error))
        }
    }

    var errorFragment: NetErrorFragment? = null


    /**
     * Returns true only when errorFragment is currently a child fragment; null or already removed
     * gives false.
     */
    fun removeError(): Boolean {
        if (childFragmentManager.fragments.contains(errorFragment)) {
            childFragmentManager.beginTransaction().remove(errorFragment!!).commitAllowingStateLoss()
            return true
        }
        return false
    }

    open fun showErrorView(onClickRetry: () -> Unit = {}) {
        try {
            if (getErrorContainerId() != 0) {
                // Each call creates a new error fragment, which replaces whatever occupies the
                // container.
                errorFragment = NetErrorFragment.newInstance()
                errorFragment?.let {
                    childFragmentManager.beginTransaction().replace(getErrorContainerId(), it)
                        .commitAllowingStateLoss()
                }
                errorFragment?.setClickRetry(object : NetErrorFragment.OnClickRetry {
                    override fun retry() {
                        if (NetWorkUtils.isConnected(context)) {
                            // Order matters: loading shows first, then the caller's action runs,
                            // then the error fragment is removed.
                            showLoading()
                            onClickRetry()
                            removeError()
                        } else {
                            AppToast.show(context, context?.getString(R.string.network_error))
                        }
                    }

                })
            } else {
                ARouter.getInstance().build("/base/error").navigation(activity)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
