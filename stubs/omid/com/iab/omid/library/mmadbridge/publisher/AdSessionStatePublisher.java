// Stand-in for the OMID SDK's session state publisher (not served by any registry): it keeps the
// last device volume and the last screen-off/locked state that were published to the session.
package com.iab.omid.library.mmadbridge.publisher;

public class AdSessionStatePublisher {
    protected float volume = -1f;
    protected boolean screenOffOrLocked;

    public void a(float deviceVolume) {
        volume = deviceVolume;
    }

    public void b(boolean offOrLocked) {
        screenOffOrLocked = offOrLocked;
    }

}
