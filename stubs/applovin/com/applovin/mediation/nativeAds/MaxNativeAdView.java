// Stand-in for the AppLovin MAX SDK (not served by any registry): a native ad view, inflated from
// its binder's layout and filled by MaxNativeAdLoader. A placeholder ad has no options or star
// rating, so those views are hidden; its media is the placeholder shape.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinFullscreenActivity;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutResId, this, true);
    }

    void render(MaxNativeAd ad) {
        setText(binder.titleId, ad.title);
        setText(binder.bodyId, ad.body);
        setText(binder.advertiserId, ad.advertiser);
        setText(binder.callToActionId, ad.callToAction);
        ViewGroup media = findViewById(binder.mediaId);
        if (media != null) {
            media.removeAllViews();
            media.addView(AppLovinFullscreenActivity.placeholder(getContext(), "Ad"), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        for (int id : new int[] {binder.optionsId, binder.starRatingId}) {
            View view = findViewById(id);
            if (view != null) view.setVisibility(GONE);
        }
    }

    private void setText(int id, String text) {
        TextView view = findViewById(id);
        if (view != null) view.setText(text);
    }
}
