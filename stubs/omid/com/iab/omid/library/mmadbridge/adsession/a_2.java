// Stand-in for the OMID SDK's ad session (not served by any registry): only the members the app's
// internal.c/i/j call. The session holds the publisher that hears its volume and screen state.
package com.iab.omid.library.mmadbridge.adsession;

import com.iab.omid.library.mmadbridge.publisher.AdSessionStatePublisher;

public class a_2 {
    private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return publisher;
    }
}
