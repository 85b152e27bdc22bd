/*
 * A base fragment whose subclasses supply the view. Once that view exists, initView runs and then
 * initData, and loading requests are forwarded to a BaseActivity host.
 */
package com.obvovan.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Creates its view through initViewBinding, then calls initView and initData.
 */
abstract class BaseViewFragment : Fragment() {

    abstract fun initViewBinding(container: ViewGroup?): View

    open fun initView() {}

    open fun initData(savedInstanceState: Bundle?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A view that already has a parent is detached first, because a view can have only one
        // parent and the container adds it.
        val view = initViewBinding(container)
        (view.parent as? ViewGroup)?.removeView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData(savedInstanceState)
    }

    fun showLoading() {
        (activity as? BaseActivity)?.showDialog()
    }

    fun dismissLoading() {
        (activity as? BaseActivity)?.dismissDialog()
    }
}
