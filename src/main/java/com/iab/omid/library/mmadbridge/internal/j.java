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
 * Tracks screen off (ILil) and device locked (I1I). Sessions only see one flag, which is true when
 * either holds.
 */
public class j {

    @SuppressLint("StaticFieldLeak")
    public static j I丨L = new j();
    public boolean ILil = false;
    public boolean I1I = false;

    /**
     * Weak reference, so the singleton does not keep the context alive. a() then does nothing once
     * the context is gone.
     */
    public WeakReference<Context> IL1Iii;

    public static j b() {
        return I丨L;
    }

    /**
     * a(Context) must have run first. The new lock state is compared before I1I is overwritten.
     */
    public void a() {
        Context context = IL1Iii.get();
        if (context == null) {
            return;
        }
        KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isLocked = km.isDeviceLocked();
        a(ILil, isLocked);
        I1I = isLocked;
    }

    public void a(Context context) {
        if (context == null) {
            return;
        }
        IL1Iii = new WeakReference<>(context);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The new state goes to a(...) before ILil is updated, because a(...) compares
                // against the stored pair.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    a(true, j.this.I1I);
                    j.this.ILil = true;
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    a(false, j.this.I1I);
                    j.this.ILil = false;
                }
            }
        };
        context.registerReceiver(receiver, filter);
    }

    public void a(boolean screenOff, boolean deviceLocked) {
        // Example: screen turns off while I1I is already true. true != true gives no change, so no
        // session is notified.
        boolean hasChanged = (screenOff || deviceLocked) != (this.ILil || this.I1I);
        if (!hasChanged) {
            return;
        }

        // Notifies every session in c's IL1Iii, not only those in ILil.
        Collection<com.iab.omid.library.mmadbridge.adsession.a_2> adSessions = c.c().b();
        for (com.iab.omid.library.mmadbridge.adsession.a_2 adSession : adSessions) {
            adSession.getAdSessionStatePublisher().b(screenOff || deviceLocked);

        }

    }


}
