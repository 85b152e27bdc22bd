/*
 * Sets the app up in a fixed order in onCreate. The global context and activity tracking come
 * first, then ARouter's route tables and its init, then the Firebase, Facebook and AppLovin SDKs.
 * Last come the listeners that post app-wide EventBus events. The foreground tracker and the
 * network callback each keep their own state and post ForeBackgroundEvent and NetChangeEvent to
 * any subscriber.
 */
package com.gartelin.main

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import androidx.work.Configuration
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.example.firebase.eventPoint.FireBaseUtils
import com.facebook.FacebookSdk
import com.fs.libapplovin.ApplovinUtils
import com.google.firebase.FirebaseApp
import com.obvovan.base.event.ForeBackgroundEvent
import com.obvovan.base.event.bean.NetChangeEvent
import com.obvovan.base.global.ApplicationContext
import com.obvovan.base.utils.ActivityUtils
import me.goldze.mvvmhabit.base.BaseApplication
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.net.JarURLConnection

/**
 * The app: sets up routing, the SDKs and the app-wide events before the first screen.
 */
class ShortPlayApp : BaseApplication(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        // Set before any routing or SDK setup below runs.
        ApplicationContext.context = this
        ActivityUtils.init(this)
        registerRoutes()
        ARouter.init(this)
        FirebaseApp.initializeApp(this)
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
        FireBaseUtils.instance.init(this)
        ApplovinUtils.initApplovinSDK(this)
        registerActivityLifecycleCallbacks(ForegroundTracker())
        watchNetwork()
    }

    /** WorkManager starts on first use with this configuration; the app runs in its default process. */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().setDefaultProcessName(packageName).build()

    /**
     * Hands ARouter the route tables that arouter-compiler generated, as its register plugin
     * does on a device build, so it need not scan the dex files.
     */
    private fun registerRoutes() {
        // register is looked up by reflection and made accessible; if LogisticsCenter has no such
        // method, getDeclaredMethod throws and onCreate stops here.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        val dir = "com/alibaba/android/arouter/routes"
        // Collects file names under the routes package from every classpath root. A directory
        // lists its files, a jar lists its entries under that prefix, and other protocols add
        // nothing. Only the part after the last slash is kept.
        val names = classLoader.getResources(dir).toList().flatMap { url ->
            when (url.protocol) {
                "file" -> File(url.toURI()).list()?.toList().orEmpty()
                "jar" -> (url.openConnection() as JarURLConnection).jarFile.entries().toList()
                    .map { it.name }.filter { it.startsWith("$dir/") }.map { it.substringAfterLast('/') }
                else -> emptyList()
            }
        }
        // Registers each Root, Providers or Interceptors class once by its full name. For example,
        // ARouter$$Root$$main.class becomes
        // com.alibaba.android.arouter.routes.ARouter$$Root$$main. Directory entries and other
        // classes are filtered out.
        names.map { it.removeSuffix(".class") }
            .filter { name -> listOf("Root", "Providers", "Interceptors").any { name.startsWith("ARouter\$\$$it\$\$") } }
            .distinct()
            .forEach { register.invoke(null, "${dir.replace('/', '.')}.$it") }
    }

    /** Posts ForeBackgroundEvent when the app leaves the screen and when it comes back. */
    private class ForegroundTracker : ActivityLifecycleCallbacks {
        /**
         * Counts started activities; 0 means none is visible.
         */
        private var started = 0

        override fun onActivityStarted(activity: Activity) {
            // Posts only on the step from 0 to 1 after a real background, so the first launch
            // posts nothing.
            if (started++ == 0 && wentBackground) EventBus.getDefault().post(ForeBackgroundEvent(true))
        }

        override fun onActivityStopped(activity: Activity) {
            // A stop caused by a configuration change drops the count to 0 without marking the app
            // as backgrounded.
            if (--started == 0 && !activity.isChangingConfigurations) {
                wentBackground = true
                EventBus.getDefault().post(ForeBackgroundEvent(false))
            }
        }

        private var wentBackground = false
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /** Posts NetChangeEvent(true) when the network comes back after it was lost. */
    private fun watchNetwork() {
        // Without a ConnectivityManager nothing is watched, and NetChangeEvent is never posted.
        val manager = getSystemService(ConnectivityManager::class.java) ?: return
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            private var lost = false

            override fun onLost(network: Network) {
                lost = true
            }

            // onAvailable also fires right after registration when a network is up; lost is still
            // false then, so nothing is posted.
            override fun onAvailable(network: Network) {
                if (lost) {
                    lost = false
                    EventBus.getDefault().post(NetChangeEvent(true))
                }
            }
        })
    }
}
