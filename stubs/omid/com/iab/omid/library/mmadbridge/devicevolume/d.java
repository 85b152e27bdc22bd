// Stand-in for the OMID SDK's device-volume observer (not served by any registry): it reads the
// volume of the settings' stream from the platform's audio service as a fraction of its maximum,
// and reports it to the listener when observing starts and whenever the system settings change it.
package com.iab.omid.library.mmadbridge.devicevolume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public class d extends ContentObserver {
    private final Context context;
    private final AudioManager audioManager;
    private final a_2 settings;
    private final c listener;
    private float lastVolume = -1f;

    public d(Handler handler, Context context, a_2 settings, c listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.settings = settings;
        this.listener = listener;
    }

    private float volume() {
        int max = audioManager.getStreamMaxVolume(settings.stream);
        return max <= 0 ? 0f : Math.min(1f, audioManager.getStreamVolume(settings.stream) / (float) max);
    }

    private void report() {
        float volume = volume();
        if (volume != lastVolume) {
            lastVolume = volume;
            listener.a(volume);
        }
    }

    public void c() {
        report();
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void d() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        report();
    }
}
