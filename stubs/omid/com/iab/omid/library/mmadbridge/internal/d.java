// Stand-in for the OMID SDK's application-state relay (not served by any registry): only its
// listener type, which internal.i implements.
package com.iab.omid.library.mmadbridge.internal;

public class d {
    public interface a_2 {
        void a(boolean appActive);
    }
}
