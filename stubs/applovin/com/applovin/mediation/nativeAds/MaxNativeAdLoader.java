// Stand-in for the AppLovin MAX SDK (not served by any registry): loads a native placeholder ad
// into a MaxNativeAdView and reports it.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    // Placements only label the SDK's reports, which the stand-in does not send.
    public void setPlacement(String placement) {
    }

    public void loadAd(MaxNativeAdView view) {
        AppLovinSdk.getInstance(context).requestAd(adUnitId, error -> {
            if (error != null) {
                if (listener != null) listener.onNativeAdLoadFailed(adUnitId, error);
                return;
            }
            // Every load fills the view with this same fixed text, unlike the AppLovin SDK, which
            // renders the ad it was served.
            MaxNativeAd nativeAd = new MaxNativeAd("Ad", "A placeholder ad", "AppLovin stand-in", "Open");
            MaxAd ad = new MaxAd(null, nativeAd);
            view.render(nativeAd);
            if (listener != null) listener.onNativeAdLoaded(view, ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }

    // A placeholder ad holds nothing to release.
    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
    }
}
