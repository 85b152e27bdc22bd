/*
 * Keeps a list of weak references to activities in the order they were last created or resumed,
 * dropping each one when it is destroyed. The last live entry is therefore the one most recently
 * brought forward.
 */
package com.obvovan.base.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Follows the app's activities; init is called once by the Application.
 */
object ActivityUtils : Application.ActivityLifecycleCallbacks {
    /**
     * Weak references let a tracked activity be collected; cleared entries are pruned on every
     * change.
     */
    private val activities = mutableListOf<WeakReference<Activity>>()

    fun init(app: Application) = app.registerActivityLifecycleCallbacks(this)

    /** The activity most recently created or resumed that is still alive. */
    fun getTopActivity(): Activity? = activities.lastOrNull { it.get().isActivityAlive() }?.get()

    private fun moveToTop(activity: Activity) {
        // Removing the old entry first keeps each activity in the list only once, at the end.
        activities.removeAll { it.get() == null || it.get() == activity }
        activities.add(WeakReference(activity))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = moveToTop(activity)
    override fun onActivityResumed(activity: Activity) = moveToTop(activity)
    override fun onActivityDestroyed(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() == activity }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
