// Stand-in for GSYVideoPlayer's OrientationUtils (the library is not served by any registry):
// turns the activity between portrait and landscape on request (resolveByClick) and, while
// enabled and the player's rotateViewAuto is on, presses the player's fullscreen button when the
// device is turned the other way.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {
    private final Activity mActivity;
    private final OrientationEventListener mListener;

    public OrientationUtils(Activity activity, GSYVideoPlayer player, OrientationOption option) {
        mActivity = activity;
        OrientationOption angles = option != null ? option : new OrientationOption();
        mListener = activity == null || player == null ? null : new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int angle) {
                if (angle < 0 || !player.isRotateViewAuto()) return;
                boolean land = Math.abs(angle - 90) < angles.landscapeRange || Math.abs(angle - 270) < angles.landscapeRange;
                boolean upright = angle < angles.portraitRange || angle > 360 - angles.portraitRange;
                View button = player.getFullscreenButton();
                if (button != null && (land && !isLand() || upright && isLand())) button.performClick();
            }
        };
    }

    /** Whether the activity is (asked to be) landscape. */
    private boolean isLand() {
        int requested = mActivity.getRequestedOrientation();
        if (requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) return true;
        if (requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) return false;
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Switches the activity to the other orientation. */
    public void resolveByClick() {
        if (mActivity == null) return;
        // This always asks for plain landscape, whereas GSYVideoPlayer's OrientationUtils turns to
        // reverse landscape when the device is held that way.
        mActivity.setRequestedOrientation(isLand()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** Turns following the device's rotation on or off. */
    public void setEnable(boolean enable) {
        if (mListener == null) return;
        if (enable) mListener.enable();
        else mListener.disable();
    }

    public void releaseListener() {
        setEnable(false);
    }
}
