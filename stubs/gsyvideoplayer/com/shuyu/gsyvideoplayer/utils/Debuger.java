// Stand-in for GSYVideoPlayer's Debuger (the library is not served by any registry): the
// player's debug log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    public static void printfLog(String log) {
        // This always logs, whereas GSYVideoPlayer's Debuger logs only after Debuger.enable().
        Log.d("GSYVideoPlayer", log);
    }
}
