// Stand-in for the AppLovin MAX SDK (not served by any registry): the configuration handed to the
// initialization listener; no member of it is read.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
