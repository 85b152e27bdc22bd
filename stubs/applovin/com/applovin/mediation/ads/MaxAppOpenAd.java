// Stand-in for the AppLovin MAX SDK (not served by any registry): an app-open placeholder ad.
package com.applovin.mediation.ads;

import android.content.Context;

public class MaxAppOpenAd extends MaxFullscreenAd {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, context);
    }
}
