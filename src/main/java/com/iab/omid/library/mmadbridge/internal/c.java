package com.iab.omid.library.mmadbridge.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Singleton with two session lists: IL1Iii receives sessions through a(adSession) and ILil through
 * c(adSession).
 */
public class c {

    public static c I1I = new c();

    public final ArrayList<com.iab.omid.library.mmadbridge.adsession.a_2> IL1Iii = new ArrayList<>();
    public final ArrayList<com.iab.omid.library.mmadbridge.adsession.a_2> ILil = new ArrayList<>();

    public static c c() {
        return I1I;
    }

    public Collection<com.iab.omid.library.mmadbridge.adsession.a_2> a() {
        return Collections.unmodifiableCollection(ILil);
    }

    public void a(com.iab.omid.library.mmadbridge.adsession.a_2 adSession) {
        IL1Iii.add(adSession);
    }

    public Collection<com.iab.omid.library.mmadbridge.adsession.a_2> b() {
        return Collections.unmodifiableCollection(IL1Iii);
    }

    /**
     * Removes from both lists. i.c().e() runs only when this removal empties ILil.
     */
    public void b(com.iab.omid.library.mmadbridge.adsession.a_2 adSession) {
        boolean hasActiveSessions = d();
        IL1Iii.remove(adSession);
        ILil.remove(adSession);
        if (hasActiveSessions) {
            if (!d()) {
                i.c().e();
            }
        }

    }

    /**
     * i.c().d() runs only when ILil goes from empty to non-empty. A duplicate add keeps two
     * entries, and one b() call removes only one.
     */
    public void c(com.iab.omid.library.mmadbridge.adsession.a_2 adSession) {
        boolean hasActiveSessions = d();
        ILil.add(adSession);
        if (!hasActiveSessions) {
            i.c().d();
        }
    }

    public boolean d() {
        return ILil.size() > 0;
    }
}
