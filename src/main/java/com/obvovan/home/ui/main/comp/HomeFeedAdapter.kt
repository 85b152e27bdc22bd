/*
 * Feed adapter built on BaseQuickAdapter. Every item uses the homeStyle3 row binding and is filled
 * with name, introduction, cover and latest-episode label. Tapping any row opens the video player
 * for that item through ARouter, with the activity as the navigation context.
 */
package com.obvovan.home.ui.main.comp

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.obvovan.base.R
import com.obvovan.base.dto.BaseVideoInfo
import com.obvovan.home.databinding.HomeListHorizontal3Binding
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class HomeFeedAdapter(private val activity: Activity):BaseQuickAdapter<BaseVideoInfo, HomeFeedAdapter.HomeFeedVH>() {

    override fun onBindViewHolder(holder: HomeFeedVH, position: Int, item: BaseVideoInfo?) {
        holder.binding.searchItemText.text = item?.albumName
        // An empty story becomes the fallback string. A null story leaves the recycled text
        // unchanged.
        item?.story?.let {
            holder.binding.des.text=  it.ifEmpty {
                    activity.getString(R.string.home_none_introduction)
                }
        }
        Glide.with(this.activity)
            .load(item?.cover)
            .placeholder(R.drawable.icon_video_cover_loading)
            .into(holder.binding.searchItemImage)

        val string = activity.getString(R.string.update_to_nummber)
        holder.binding.labelUpdate.text = String.format(string,item?.lastEpisode)
        holder.binding.root.setOnClickListener {
            openVideo(item)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): HomeFeedVH {
        return HomeFeedVH(parent)
    }


    /**
     * The binding's default argument inflates the row layout against the parent for its layout
     * params without attaching it, and the ViewHolder wraps that root.
     */
    inner class HomeFeedVH(var parent: ViewGroup, var binding: HomeListHorizontal3Binding = HomeListHorizontal3Binding.inflate(
        LayoutInflater.from(parent.context), parent, false)):RecyclerView.ViewHolder(binding.root){

    }

    /**
     * A null item still navigates, sending id 0, an empty cover and is_long_video false.
     */
    private fun openVideo(item: BaseVideoInfo?){
        ARouter.getInstance().build("/detail/video_play_activity")
            .withInt("player_video_id",item?.albumId?:0)
            .withString("player_video_img",item?.cover?:"")
            .withBoolean("is_long_video", item?.albumType == "2")
            .navigation(this.activity);
    }
}
