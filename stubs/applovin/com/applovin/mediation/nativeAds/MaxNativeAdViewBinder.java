// Stand-in for the AppLovin MAX SDK (not served by any registry): which layout a native ad view
// inflates and which of its views take the ad's parts.
package com.applovin.mediation.nativeAds;

public final class MaxNativeAdViewBinder {
    final int layoutResId;
    int titleId, bodyId, advertiserId, optionsId, mediaId, starRatingId, callToActionId;

    private MaxNativeAdViewBinder(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public static final class Builder {
        private final MaxNativeAdViewBinder binder;

        public Builder(int layoutResId) {
            binder = new MaxNativeAdViewBinder(layoutResId);
        }

        public Builder setTitleTextViewId(int id) {
            binder.titleId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            binder.bodyId = id;
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            binder.advertiserId = id;
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            binder.optionsId = id;
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            binder.mediaId = id;
            return this;
        }

        public Builder setStarRatingContentViewGroupId(int id) {
            binder.starRatingId = id;
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            binder.callToActionId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return binder;
        }
    }
}
