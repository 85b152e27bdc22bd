/*
 * Loads an image through Glide and box-blurs a downscaled copy, which keeps the work small and
 * widens the blur relative to the picture. The transformation is a singleton whose cache key and
 * equality let Glide cache and reuse blurred results.
 */
package com.obvovan.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

object BlurBitmapUtils {
    /**
     * Loads the image in the background and shows it blurred.
     */
    fun loadBitmapAsync(context: Context?, url: String?, imageView: ImageView) {
        // A null context loads nothing and leaves the ImageView as it is.
        context ?: return
        Glide.with(context).asBitmap().load(url).transform(BlurTransformation).into(imageView)
    }

    private object BlurTransformation : BitmapTransformation() {
        private const val SCALE = 8
        private const val RADIUS = 3

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            // Shrinking by SCALE first cuts the pixel count 64-fold, so an 800×400 bitmap is
            // blurred as 100×50. coerceAtLeast(1) keeps an image narrower than 8 px from scaling
            // to 0.
            val small = Bitmap.createScaledBitmap(
                toTransform, (toTransform.width / SCALE).coerceAtLeast(1), (toTransform.height / SCALE).coerceAtLeast(1), true
            )
            val w = small.width
            val h = small.height
            val pixels = IntArray(w * h).also { small.getPixels(it, 0, w, 0, 0, w, h) }
            val out = IntArray(w * h)
            for (y in 0 until h) for (x in 0 until w) {
                var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
                // Averages each channel over the pixel's up-to-7×7 neighbourhood. At the edges
                // only in-bounds pixels count, so n shrinks rather than mixing in missing values.
                for (dy in -RADIUS..RADIUS) for (dx in -RADIUS..RADIUS) {
                    val px = x + dx
                    val py = y + dy
                    if (px in 0 until w && py in 0 until h) {
                        val c = pixels[py * w + px]
                        a += c ushr 24; r += c shr 16 and 0xff; g += c shr 8 and 0xff; b += c and 0xff; n++
                    }
                }
                // n is never 0, because the centre pixel is always in bounds.
                out[y * w + x] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
            }
            small.setPixels(out, 0, w, 0, 0, w, h)
            return small
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            // The key includes both constants, so changing SCALE or RADIUS stops old cached blurs
            // from being served.
            messageDigest.update("blur$SCALE$RADIUS".toByteArray())
        }

        /**
         * Identity equality fits a singleton and lets Glide match cached results for this
         * transformation.
         */
        override fun equals(other: Any?) = other === this
        override fun hashCode() = javaClass.hashCode()
    }
}
