/*
 * Inflates the shared error layout and forwards taps on its retry button to the listener the host
 * set. Taps pass through setClick's 500 ms debounce, and with no listener set a tap does nothing.
 */
package com.obvovan.base.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.obvovan.base.R
import com.obvovan.base.utils.setClick

/**
 * The offline/failed view with its retry button.
 */
class NetErrorFragment : Fragment() {

    interface OnClickRetry {
        fun retry()
    }

    /**
     * Held only by this instance, not in its arguments, so any new instance needs setClickRetry
     * again.
     */
    private var onClickRetry: OnClickRetry? = null

    companion object {
        fun newInstance() = NetErrorFragment()
    }

    fun setClickRetry(retry: OnClickRetry) {
        onClickRetry = retry
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.common_net_error, container, false).apply {
            findViewById<View>(R.id.common_btn_retry).setClick { onClickRetry?.retry() }
        }
}
