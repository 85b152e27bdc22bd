// Stand-in for the OMID SDK's device-volume listener (not served by any registry).
package com.iab.omid.library.mmadbridge.devicevolume;

public interface c {
    void a(float volume);
}
