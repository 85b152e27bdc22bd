// Stand-in for the AppLovin MAX SDK (not served by any registry): its settings; verbose logging
// logs each ad request's answer.
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    boolean verbose;

    public void setVerboseLogging(boolean verbose) {
        this.verbose = verbose;
    }
}
