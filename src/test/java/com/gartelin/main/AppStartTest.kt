/*
 * Checks under Robolectric that the running application is the same object as
 * ApplicationContext.context. It also checks that ARouter navigation to "/base/error" starts
 * NetErrorActivity and carries the extras set on the builder.
 */
package com.gartelin.main

import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.obvovan.base.frag.NetErrorActivity
import com.obvovan.base.global.ApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartsAndRoutesOpenTheirActivity() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, ApplicationContext.context)
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ARouter.getInstance().build("/base/error").withString("k", "v").navigation(activity)
        // The main looper is idled so that any start posted to the main thread has run before
        // nextStartedActivity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NetErrorActivity::class.java.name, started.component?.className)
        assertEquals("v", started.getStringExtra("k"))
    }
}
