// Stand-in for the AppLovin MAX SDK (not served by any registry): the banner view. Once loaded it
// shows the placeholder and reports the ad with its format's size; while auto-refresh is on it
// loads again every 30 seconds.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final Runnable refresh = this::loadAd;
    private MaxAdViewAdListener listener;
    private boolean adaptive, autoRefresh = true;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
        if ("adaptive_banner".equals(key)) adaptive = Boolean.parseBoolean(value);
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        scheduleRefresh();
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        removeCallbacks(refresh);
    }

    public void loadAd() {
        AppLovinSdk.getInstance(getContext()).requestAd(adUnitId, error -> {
            if (error != null) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            removeAllViews();
            addView(AppLovinFullscreenActivity.placeholder(getContext(), "Ad"));
            Context c = getContext();
            if (listener != null) listener.onAdLoaded(new MaxAd(adaptive
                    ? MaxAdFormat.BANNER.getAdaptiveSize(c) : MaxAdFormat.BANNER.getSize(c), null));
            scheduleRefresh();
        });
    }

    private void scheduleRefresh() {
        removeCallbacks(refresh);
        // The 30-second delay is fixed here, whereas the SDK takes the banner refresh interval
        // from the ad unit's settings.
        if (autoRefresh && getChildCount() > 0) postDelayed(refresh, 30_000);
    }
}
