package com.iab.omid.library.mmadbridge.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Singleton with two session lists: adSessions receives sessions through a(adSession) and
 * activeAdSessions through c(adSession).
 */
public class c {

    public static c instance = new c();

    public final ArrayList<com.iab.omid.library.mmadbridge.adsession.a_2> adSessions = new ArrayList<>();
    public final ArrayList<com.iab.omid.library.mmadbridge.adsession.a_2> activeAdSessions = new ArrayList<>();

    public static c c() {
        return instance;
    }

    public Collection<com.iab.omid.library.mmadbridge.adsession.a_2> a() {
        return Collections.unmodifiableCollection(activeAdSessions);
    }

    public void a(com.iab.omid.library.mmadbridge.adsession.a_2 adSession) {
        adSessions.add(adSession);
    }

    public Collection<com.iab.omid.library.mmadbridge.adsession.a_2> b() {
        return Collections.unmodifiableCollection(adSessions);
    }

    /**
     * Removes from both lists. i.c().e() runs only when this removal empties activeAdSessions.
     */
    public void b(com.iab.omid.library.mmadbridge.adsession.a_2 adSession) {
        boolean hasActiveSessions = d();
        adSessions.remove(adSession);
        activeAdSessions.remove(adSession);
        if (hasActiveSessions) {
            if (!d()) {
                i.c().e();
            }
        }

    }

    /**
     * i.c().d() runs only when activeAdSessions goes from empty to non-empty. A duplicate add keeps
     * two entries, and one b() call removes only one.
     */
    public void c(com.iab.omid.library.mmadbridge.adsession.a_2 adSession) {
        boolean hasActiveSessions = d();
        activeAdSessions.add(adSession);
        if (!hasActiveSessions) {
            i.c().d();
        }
    }

    public boolean d() {
        return activeAdSessions.size() > 0;
    }
}
