/*
 * Forwards image loads to the ad library's loader unchanged.
 */
package com.obvovan.base.glide

import android.widget.ImageView
import com.obvovan.libapplovin.glide.AdGlideImageUtils

object GlideImageUtils {
    fun load(url: String?, imageView: ImageView?) = AdGlideImageUtils.load(url, imageView)
}
