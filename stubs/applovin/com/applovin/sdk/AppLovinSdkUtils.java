// Stand-in for the AppLovin MAX SDK (not served by any registry): its dp-to-pixel helper.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
