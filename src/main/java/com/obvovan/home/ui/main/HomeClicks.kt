/*
 * Holds the home screen's shared lambdas: the binding factory, three click handlers and the
 * callback that fills a plate's list. Two clicks route through ARouter paths, using the clicked
 * view's context. The drawer click posts an event on the default EventBus instead of touching the
 * drawer directly.
 */
package com.obvovan.home.ui.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.obvovan.base.dto.HomeListEntity
import com.obvovan.base.event.bean.OpenNavigationEvent
import com.obvovan.home.databinding.FragmentHomeBinding
import com.obvovan.home.ui.main.comp.HomeCompVideoAdaptor
import org.greenrobot.eventbus.EventBus

/**
 * A reference to the binding's three-argument inflate, typed so it can be passed wherever a
 * (LayoutInflater, ViewGroup?, Boolean) factory is expected.
 */
val HomeFragmentInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHomeBinding = FragmentHomeBinding::inflate

/** Opens the followed dramas. */
val MyLoveClick: (View) -> Unit = { ARouter.getInstance().build("/user/follow").navigation(it.context) }

/** Opens the watch history. */
val MyLookClick: (View) -> Unit = { ARouter.getInstance().build("/user/history").navigation(it.context) }

/** Asks the main screen to open its drawer. */
val ProfileClick: (View) -> Unit = { EventBus.getDefault().post(OpenNavigationEvent()) }

/** Shows a plate's new batch in its list; an empty batch keeps the items shown. */
class RenderCompCallback(private val recyclerView: RecyclerView) : (HomeListEntity) -> Unit {
    override fun invoke(data: HomeListEntity) {
        val list = data.list
        // If the list's adapter is not a HomeCompVideoAdaptor, the safe cast yields null and the
        // batch is dropped.
        if (!list.isNullOrEmpty()) (recyclerView.adapter as? HomeCompVideoAdaptor)?.submitList(list)
    }
}
