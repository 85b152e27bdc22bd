package com.iab.omid.library.mmadbridge.internal;

import android.content.Context;
import android.os.Handler;

import com.iab.omid.library.mmadbridge.walking.TreeWalker;

public class i implements d.a_2, com.iab.omid.library.mmadbridge.devicevolume.c {

    public static i l丨Li1LL;
    public final com.iab.omid.library.mmadbridge.devicevolume.e ILil;
    public final com.iab.omid.library.mmadbridge.devicevolume.b I1I;
    public com.iab.omid.library.mmadbridge.devicevolume.d I丨L;
    public c Ilil;
    public float IL1Iii = 0;

    public i(com.iab.omid.library.mmadbridge.devicevolume.e volumeObserverFactory, com.iab.omid.library.mmadbridge.devicevolume.b settingsProvider) {
        this.ILil = volumeObserverFactory;
        this.I1I = settingsProvider;
    }

    /**
     * Built on first call. Later calls return the same instance.
     */
    public static i c() {
        if (l丨Li1LL == null) {
            com.iab.omid.library.mmadbridge.devicevolume.b settingsProvider = new com.iab.omid.library.mmadbridge.devicevolume.b();
            com.iab.omid.library.mmadbridge.devicevolume.e volumeObserverFactory = new com.iab.omid.library.mmadbridge.devicevolume.e();
            l丨Li1LL = new i(volumeObserverFactory, settingsProvider);
        }
        return l丨Li1LL;
    }

    public final c IL1Iii() {
        if (Ilil == null) {
            Ilil = c.c();
        }

        return Ilil;
    }

    /**
     * Stores the volume so b() can report it, then pushes it to every session in c's ILil.
     */
    @Override
    public void a(float volume) {
        this.IL1Iii = volume;
        for (com.iab.omid.library.mmadbridge.adsession.a_2 adSession : IL1Iii().a()) {
            adSession.getAdSessionStatePublisher().a(volume);
        }
    }

    /**
     * Must run before d() or e(), which dereference I丨L. new Handler() binds to the calling
     * thread's Looper.
     */
    public void a(Context context) {
        com.iab.omid.library.mmadbridge.devicevolume.a_2 settings = I1I.a();
        I丨L = ILil.a(new Handler(), context, settings, this);
    }

    /**
     * Active maps to TreeWalker h() and inactive to g().
     */
    @Override
    public void a(boolean appActive) {
        if (appActive) {
            TreeWalker.getInstance().h();
        } else {
            TreeWalker.getInstance().g();
        }
    }

    public float b() {
        return IL1Iii;
    }

    /**
     * Called from c when ILil becomes non-empty. e() is called when ILil empties.
     */
    public void d() {
        b.g().a(this);
        b.g().e();
        TreeWalker.getInstance().h();
        I丨L.c();
    }

    public void e() {
        TreeWalker.getInstance().j();
        b.g().f();
        I丨L.d();
    }
}
