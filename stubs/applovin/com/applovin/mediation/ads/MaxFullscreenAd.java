// Stand-in for the AppLovin MAX SDK (not served by any registry): what its interstitial, app-open
// and rewarded ads share: load a placeholder, report it, show it full screen once, report closing.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Unlike the MAX SDK, which shows ads from ad networks, this stub shows a placeholder screen and
 * never calls onAdClicked or onAdDisplayFailed.
 */
public abstract class MaxFullscreenAd {
    final String adUnitId;
    private final Context context;
    MaxAdListener listener;
    private MaxAd ad;
    private boolean destroyed;

    MaxFullscreenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ad != null;
    }

    public void loadAd() {
        AppLovinSdk.getInstance(context).requestAd(adUnitId, error -> {
            if (destroyed) return;
            if (error == null) ad = new MaxAd(null, null);
            if (listener == null) return;
            if (error == null) listener.onAdLoaded(ad);
            else listener.onAdLoadFailed(adUnitId, error);
        });
    }

    public void showAd() {
        if (ad == null) return;
        MaxAd shown = ad;
        ad = null;
        AppLovinFullscreenActivity.start(context, "Ad", () -> displayed(shown), () -> hidden(shown));
    }

    public void destroy() {
        destroyed = true;
        ad = null;
    }

    void displayed(MaxAd ad) {
        if (listener != null) listener.onAdDisplayed(ad);
    }

    void hidden(MaxAd ad) {
        if (listener != null) listener.onAdHidden(ad);
    }
}
