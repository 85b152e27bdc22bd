/*
 * Lazily created singleton that c drives from its activeAdSessions list. c calls d() when the
 * first active session is added and e() when the last is removed; each calls b.g(), the TreeWalker
 * and the volume observer in turn. The observer created by a(Context) reports volume through
 * a(float), which stores it and forwards it to each active session's publisher. a(boolean) calls
 * TreeWalker h() when the app is active and g() otherwise.
 */
package com.iab.omid.library.mmadbridge.internal;

import android.content.Context;
import android.os.Handler;

import com.iab.omid.library.mmadbridge.walking.TreeWalker;

public class i implements d.a_2, com.iab.omid.library.mmadbridge.devicevolume.c {

    public static i instance;
    public final com.iab.omid.library.mmadbridge.devicevolume.e volumeObserverFactory;
    public final com.iab.omid.library.mmadbridge.devicevolume.b settingsProvider;
    public com.iab.omid.library.mmadbridge.devicevolume.d deviceVolumeObserver;
    public c adSessionRegistry;
    /**
     * Stays 0 until the first volume report arrives through a(float).
     */
    public float deviceVolume = 0;

    public i(com.iab.omid.library.mmadbridge.devicevolume.e volumeObserverFactory, com.iab.omid.library.mmadbridge.devicevolume.b settingsProvider) {
        this.volumeObserverFactory = volumeObserverFactory;
        this.settingsProvider = settingsProvider;
    }

    /**
     * On the first call, builds the instance with a new settings provider and observer factory.
     * Every later call returns that same instance.
     */
    public static i c() {
        if (instance == null) {
            com.iab.omid.library.mmadbridge.devicevolume.b settingsProvider = new com.iab.omid.library.mmadbridge.devicevolume.b();
            com.iab.omid.library.mmadbridge.devicevolume.e volumeObserverFactory = new com.iab.omid.library.mmadbridge.devicevolume.e();
            instance = new i(volumeObserverFactory, settingsProvider);
        }
        return instance;
    }

    /**
     * Looked up on first use rather than in the constructor, and then cached. a(float) reads it on
     * each volume report.
     */
    public final c adSessionRegistry() {
        if (adSessionRegistry == null) {
            adSessionRegistry = c.c();
        }

        return adSessionRegistry;
    }

    /**
     * Stores the volume so b() can report it, then pushes it to every session in c's
     * activeAdSessions.
     */
    @Override
    public void a(float volume) {
        this.deviceVolume = volume;
        for (com.iab.omid.library.mmadbridge.adsession.a_2 adSession : adSessionRegistry().a()) {
            adSession.getAdSessionStatePublisher().a(volume);
        }
    }

    /**
     * Must run before d() or e(), which dereference deviceVolumeObserver. new Handler() binds to
     * the calling thread's Looper.
     */
    public void a(Context context) {
        com.iab.omid.library.mmadbridge.devicevolume.a_2 settings = settingsProvider.a();
        // Passes this as the callback target. i implements devicevolume.c and overrides its
        // a(float). Calling a(Context) again replaces the observer held in deviceVolumeObserver.
        deviceVolumeObserver = volumeObserverFactory.a(new Handler(), context, settings, this);
    }

    @Override
    public void a(boolean appActive) {
        if (appActive) {
            TreeWalker.getInstance().h();
        } else {
            TreeWalker.getInstance().g();
        }
    }

    public float b() {
        return deviceVolume;
    }

    /**
     * Called from c when activeAdSessions becomes non-empty. e() is called when activeAdSessions
     * empties.
     */
    public void d() {
        b.g().a(this);
        b.g().e();
        TreeWalker.getInstance().h();
        deviceVolumeObserver.c();
    }

    public void e() {
        TreeWalker.getInstance().j();
        b.g().f();
        deviceVolumeObserver.d();
    }
}
