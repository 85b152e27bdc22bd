/*
 * Supplies the Banner carousel's pages from a list of BaseVideoInfo, treating a null list as an
 * empty one. Each page is a full-size RoundedImageView cropped to fill, and binding a page loads
 * the drama's cover into it with Glide under the loading placeholder.
 */
package com.taldavik.module_videodialog.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.obvovan.base.dto.BaseVideoInfo
import com.youth.banner.adapter.BannerAdapter

/** The popup's carousel: one cover per drama. */
class ImageAdapter(val context: Context, list: List<BaseVideoInfo>?) :
    BannerAdapter<BaseVideoInfo, ImageAdapter.ImageHolder>(list ?: ArrayList()) {

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        /**
         * The page view is built in code rather than inflated, so every page gets the same 12f
         * corner radius, centre crop and match-parent size.
         */
        val imageView = RoundedImageView(parent.context)
        imageView.cornerRadius = 12f
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        return ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageHolder, data: BaseVideoInfo?, position: Int, size: Int) {
        Glide.with(context).load(data?.cover)
            .placeholder(com.obvovan.base.R.drawable.icon_video_cover_loading)
            .into(holder.imageView)
    }
}
