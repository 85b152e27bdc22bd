// Stand-in for the AppLovin MAX SDK (not served by any registry): the reward granted when a
// rewarded placeholder is closed; no member of it is read.
package com.applovin.mediation;

/**
 * The SDK's MaxReward carries a label and an amount.
 */
public final class MaxReward {
}
