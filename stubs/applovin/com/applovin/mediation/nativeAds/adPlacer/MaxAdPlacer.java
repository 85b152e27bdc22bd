// Stand-in for the AppLovin MAX SDK (not served by any registry): the ad rows' binder and size
// (in dp; negative values are MATCH_PARENT / WRAP_CONTENT), and the ad placer's events.
package com.applovin.mediation.nativeAds.adPlacer;

import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

public class MaxAdPlacer {
    public interface Listener {
        void onAdLoaded(int position);

        void onAdRemoved(int position);

        void onAdClicked(MaxAd ad);

        void onAdRevenuePaid(MaxAd ad);
    }

    MaxNativeAdViewBinder binder;
    int widthDp = ViewGroup.LayoutParams.MATCH_PARENT, heightDp = ViewGroup.LayoutParams.WRAP_CONTENT;

    MaxAdPlacer() {
    }

    public void setNativeAdViewBinder(MaxNativeAdViewBinder binder) {
        this.binder = binder;
    }

    public void setAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
