package com.iab.omid.library.mmadbridge.internal;

import android.annotation.SuppressLint;
import android.content.Context;

public class g {

    @SuppressLint("StaticFieldLeak")
    public static g ILil = new g();
    public Context IL1Iii;

    public static g b() {
        return ILil;
    }

    public Context a() {
        return IL1Iii;
    }

    /**
     * Keeps the application context rather than the one passed in. Null clears it.
     */
    public void a(Context context) {
        this.IL1Iii = context != null ? context.getApplicationContext() : null;
    }
}
