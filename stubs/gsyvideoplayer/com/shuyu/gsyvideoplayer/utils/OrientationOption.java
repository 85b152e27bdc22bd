// Stand-in for GSYVideoPlayer's OrientationOption (the library is not served by any registry):
// the device angles (degrees from upright) at which OrientationUtils counts the device as turned.
package com.shuyu.gsyvideoplayer.utils;

public class OrientationOption {
    /** Within this many degrees of 90 or 270 the device is held landscape. */
    public int landscapeRange = 30;
    /** Within this many degrees of 0 the device is held upright. */
    public int portraitRange = 20;
}
