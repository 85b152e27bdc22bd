/*
 * Holds one process-wide Context. a(Context) stores the application context of the argument, or
 * null when given null.
 */
package com.iab.omid.library.mmadbridge.internal;

import android.annotation.SuppressLint;
import android.content.Context;

public class g {

    @SuppressLint("StaticFieldLeak")
    public static g instance = new g();
    public Context context;

    public static g b() {
        return instance;
    }

    public Context a() {
        return context;
    }

    public void a(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }
}
