// Stand-in for MVVMHabit's BaseApplication (the library is not served by any registry): the
// application singleton that the app's code reads through getInstance().
package me.goldze.mvvmhabit.base;

import android.app.Application;

public class BaseApplication extends Application {
    private static Application sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        setApplication(this);
    }

    /**
     * Only stores the instance; MVVMHabit's also registers activity callbacks for its AppManager.
     */
    public static synchronized void setApplication(Application application) {
        sInstance = application;
    }

    public static Application getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("please inherit BaseApplication or call setApplication.");
        }
        return sInstance;
    }
}
