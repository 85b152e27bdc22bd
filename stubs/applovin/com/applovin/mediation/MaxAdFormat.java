// Stand-in for the AppLovin MAX SDK (not served by any registry): the banner format and its sizes
// in dp: 320x50 on phones, 728x90 on tablets; adaptive banners span the screen width.
package com.applovin.mediation;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat();

    private MaxAdFormat() {
    }

    /**
     * The SDK's BANNER is 320x50 on every device, and tablets use its separate LEADER format.
     */
    public Size getSize(Context context) {
        boolean tablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        return tablet ? new Size(728, 90) : new Size(320, 50);
    }

    public Size getAdaptiveSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Size(Math.round(dm.widthPixels / dm.density), getSize(context).getHeight());
    }
}
