package com.iab.omid.library.mmadbridge.internal;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;
import java.util.Collection;

/**
 * Tracks screen off (screenOff) and device locked (deviceLocked). Sessions only see one flag, which
 * is true when either holds.
 */
public class j {

    @SuppressLint("StaticFieldLeak")
    public static j instance = new j();
    public boolean screenOff = false;
    public boolean deviceLocked = false;

    /**
     * Weak reference, so the singleton does not keep the context alive. a() then does nothing once
     * the context is gone.
     */
    public WeakReference<Context> contextReference;

    public static j b() {
        return instance;
    }

    /**
     * a(Context) must have run first. The new lock state is compared before deviceLocked is
     * overwritten.
     */
    public void a() {
        Context context = contextReference.get();
        if (context == null) {
            return;
        }
        KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isLocked = km.isDeviceLocked();
        a(screenOff, isLocked);
        deviceLocked = isLocked;
    }

    public void a(Context context) {
        if (context == null) {
            return;
        }
        contextReference = new WeakReference<>(context);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The new state goes to a(...) before screenOff is updated, because a(...) compares
                // against the stored pair.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    a(true, j.this.deviceLocked);
                    j.this.screenOff = true;
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    a(false, j.this.deviceLocked);
                    j.this.screenOff = false;
                }
            }
        };
        context.registerReceiver(receiver, filter);
    }

    public void a(boolean screenOff, boolean deviceLocked) {
        // Example: screen turns off while deviceLocked is already true. true != true gives no change,
        // so no session is notified.
        boolean hasChanged = (screenOff || deviceLocked) != (this.screenOff || this.deviceLocked);
        if (!hasChanged) {
            return;
        }

        // Notifies every session in c's adSessions, not only those in activeAdSessions.
        Collection<com.iab.omid.library.mmadbridge.adsession.a_2> adSessions = c.c().b();
        for (com.iab.omid.library.mmadbridge.adsession.a_2 adSession : adSessions) {
            adSession.getAdSessionStatePublisher().b(screenOff || deviceLocked);

        }

    }


}
