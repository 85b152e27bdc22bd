// Stand-in for the OMID SDK's volume settings (not served by any registry): the audio stream whose
// volume is observed.
package com.iab.omid.library.mmadbridge.devicevolume;

import android.media.AudioManager;

public class a_2 {
    public final int stream;

    public a_2(int stream) {
        this.stream = stream;
    }

    public a_2() {
        this(AudioManager.STREAM_MUSIC);
    }
}
