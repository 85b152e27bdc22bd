/*
 * Binds banner entries into a carousel in which each page is a rounded, center-cropped image view
 * that fills its parent and is loaded with Glide from the entry's image. Tapping a page goes
 * through handleBannerClick, which picks a destination from the entry's jumpType.
 */
package com.obvovan.home.ui.main

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.obvovan.base.dto.BannerInfo
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.youth.banner.adapter.BannerAdapter

class HomeBannerAdapter(bannerList: MutableList<BannerInfo>) :
    BannerAdapter<BannerInfo, HomeBannerAdapter.BannerViewHolder>(bannerList) {

    override fun onBindView(holder: BannerViewHolder?, data: BannerInfo?, position: Int, size: Int) {
        holder?.apply {
            imageView?.let {
                Glide.with(it).load(data?.image).into(it)
            }
            // The listener is set again on every bind because holders are reused, and each rebind
            // replaces it with one tied to the current data.
            imageView?.setOnClickListener {
                handleBannerClick(data, holder, it)
            }
        }
    }


    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val roundedImageView = RoundedImageView(parent.context)
        roundedImageView.cornerRadius = 8f
        roundedImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        roundedImageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        return BannerViewHolder(roundedImageView)
    }

    companion object {

        /**
         * jumpType 1 opens the video player route with the id parsed from content (0 if content is
         * null or not an integer, so "12a" gives 0), the image, and a long-video flag that is true
         * only when albumType is "2". jumpType 3 uses content itself as the route path. Any other
         * value, or null data, does nothing.
         */
        fun handleBannerClick(data: BannerInfo?, holder: BannerViewHolder?, view: View?) {
            if (data?.jumpType == 1) {
                ARouter.getInstance().build("/detail/video_play_activity")
                    .withInt("player_video_id", data.content?.toIntOrNull() ?: 0)
                    .withString("player_video_img", data.image)
                    .withBoolean(
                        "is_long_video",
                        data.albumType == "2"
                    )
                    .navigation(holder?.imageView?.context)
            } else if (data?.jumpType == 3) {
                ARouter.getInstance().build(data.content).navigation()
            }
        }

    }

    inner class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)

}
