// Stand-in for the AppLovin MAX SDK (not served by any registry): told when an ad is shown.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
