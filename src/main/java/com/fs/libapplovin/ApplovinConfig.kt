/*
 * Holds ad unit ids as compile-time constants, plus one mutable flag, `isPreloadNativeAd`, which
 * starts false.
 */
package com.fs.libapplovin

object ApplovinConfig {
    const val INITIALIZE_AD_UNIT_ID = "YOUR_INITIALIZE_AD_UNIT_ID"
    /**默认值为否*/
    var isPreloadNativeAd = false
    const val BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID"

    const val REWARDED_AD_UNIT_ID = "a"
    const val NATIVE_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID"
    const val OPEN_AD_UNIT_ID = "YOUR_OPEN_AD_UNIT_ID"
}
