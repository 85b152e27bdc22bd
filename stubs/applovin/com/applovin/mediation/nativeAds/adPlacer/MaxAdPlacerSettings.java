// Stand-in for the AppLovin MAX SDK (not served by any registry): where MaxRecyclerAdapter puts
// native ad rows: every repeatingInterval-th row is an ad (none below 2).
package com.applovin.mediation.nativeAds.adPlacer;

public class MaxAdPlacerSettings {
    final String adUnitId;
    int repeatingInterval;

    public MaxAdPlacerSettings(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRepeatingInterval(int interval) {
        repeatingInterval = interval;
    }

    // The stand-in takes no fixed positions, so there are none to clear.
    public void resetFixedPositions() {
    }
}
