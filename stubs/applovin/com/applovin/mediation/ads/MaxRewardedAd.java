// Stand-in for the AppLovin MAX SDK (not served by any registry): a rewarded placeholder ad, one
// per ad unit; it starts when shown and is completed and rewarded when closed.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) INSTANCES.put(adUnitId, ad = new MaxRewardedAd(adUnitId, activity));
        return ad;
    }

    @Override
    public void destroy() {
        super.destroy();
        synchronized (MaxRewardedAd.class) {
            INSTANCES.remove(adUnitId);
        }
    }

    @Override
    void displayed(MaxAd ad) {
        super.displayed(ad);
        if (listener instanceof MaxRewardedAdListener) ((MaxRewardedAdListener) listener).onRewardedVideoStarted(ad);
    }

    @Override
    void hidden(MaxAd ad) {
        // Every close here counts as a completed view and grants a MaxReward, whereas the AppLovin
        // SDK rewards only a user who has earned the reward.
        if (listener instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) listener).onRewardedVideoCompleted(ad);
            ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward());
        }
        super.hidden(ad);
    }
}
