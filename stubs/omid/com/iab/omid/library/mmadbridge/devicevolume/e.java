// Stand-in for the OMID SDK's volume observer factory (not served by any registry).
package com.iab.omid.library.mmadbridge.devicevolume;

import android.content.Context;
import android.os.Handler;

public class e {
    public d a(Handler handler, Context context, a_2 settings, c listener) {
        return new d(handler, context, settings, listener);
    }
}
