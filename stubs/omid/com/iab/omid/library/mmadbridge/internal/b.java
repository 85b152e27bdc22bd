// Stand-in for the OMID SDK's foreground tracker (not served by any registry): while started it
// follows the app's activities (through the context that g holds) and tells its listener whether
// the app is active.
package com.iab.omid.library.mmadbridge.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class b implements Application.ActivityLifecycleCallbacks {
    private static final b INSTANCE = new b();
    private d.a_2 listener;
    private Application application;
    private int started;

    public static b g() {
        return INSTANCE;
    }

    public void a(d.a_2 appStateListener) {
        listener = appStateListener;
    }

    public void e() {
        Context context = g.b().a();
        if (application == null && context instanceof Application) {
            application = (Application) context;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void f() {
        if (application != null) application.unregisterActivityLifecycleCallbacks(this);
        application = null;
        started = 0;
    }

    @Override public void onActivityStarted(Activity activity) {
        if (started++ == 0 && listener != null) listener.a(true);
    }

    @Override public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0 && listener != null) listener.a(false);
    }

    @Override public void onActivityCreated(Activity activity, Bundle state) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
