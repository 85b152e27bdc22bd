// Stand-in for the AppLovin MAX SDK (not served by any registry): a loaded placeholder ad, with its
// size in dp (banners) and its native content (native ads).
package com.applovin.mediation;

import android.util.Size;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public final class MaxAd {
    private final Size size;
    private final MaxNativeAd nativeAd;

    /**
     * In the SDK, MaxAd is an interface, not a class.
     */
    public MaxAd(Size size, MaxNativeAd nativeAd) {
        this.size = size;
        this.nativeAd = nativeAd;
    }

    public Size getSize() {
        return size;
    }

    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }
}
