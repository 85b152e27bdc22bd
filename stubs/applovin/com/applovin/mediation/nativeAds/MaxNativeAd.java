// Stand-in for the AppLovin MAX SDK (not served by any registry): a native placeholder ad's content.
package com.applovin.mediation.nativeAds;

public final class MaxNativeAd {
    final String title, body, advertiser, callToAction;

    MaxNativeAd(String title, String body, String advertiser, String callToAction) {
        this.title = title;
        this.body = body;
        this.advertiser = advertiser;
        this.callToAction = callToAction;
    }
}
