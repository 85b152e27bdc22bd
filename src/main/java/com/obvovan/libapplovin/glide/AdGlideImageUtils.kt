/*
 * Loads an image URL into an ImageView with Glide. A URL whose last dot-separated segment is "gif"
 * goes through a GIF request; any other URL goes through a plain load. Both paths cache everything
 * on disk, and they set placeholder and error drawables only when the given resource id is
 * nonzero.
 */
package com.obvovan.libapplovin.glide

import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

object AdGlideImageUtils {
    var defApply: RequestOptions

     init {
        defApply = RequestOptions().skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
    }

    // 判断网址后缀是否为GIF
    fun isGif(str: String?): Boolean {
        if (str.isNullOrEmpty()) {
            return false
        }
        // Splitting on dots and dropping trailing empty pieces means "a.gif." still ends on "gif".
        // For example, "x/a.GIF" gives true, while "a.png?t=gif" ends on "png?t=gif" and gives
        // false.
        val splitArray = str.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()
        return splitArray[splitArray.size - 1].equals("gif", ignoreCase = true)
    }

    fun load(url: String?, imageView: ImageView?,fail_icon:Int=0,plac:Int=0) {
        // A missing view or context ends the call silently, with no request started.
        if (imageView==null){
            return
        }
        if (imageView.context==null){
            Log.i("TAG","loadImg context is null")
            return
        }
        // Trimming comes before the GIF check so that trailing spaces cannot hide the extension. A
        // null URL stays null and is still handed to Glide.
        var real_url = url?.trim()
        if (isGif(real_url)) {
            Glide.with(imageView.context).asGif()
                .load(real_url)
                .let {
                    // A value of 0 means no drawable. The block returns the same builder so that
                    // the chain continues.
                    if (plac!=0){
                        it.placeholder(plac)
                    }
                    if (fail_icon!=0){
                        it.error(fail_icon)
                    }
                    it
                }
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
        } else {
            Glide.with(imageView.context).load(real_url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .let {
                    if (plac!=0){
                        it.placeholder(plac)
                    }
                    if (fail_icon!=0){
                        it.error(fail_icon)
                    }
                    it
                }
                .into(imageView)
        }
    }
}
