/*
 * Drives one Robolectric test that finds the launcher activity through the package manager, builds
 * it through its lifecycle and pumps the main looper so pending work can finish. It then renders
 * the decor view into a fixed 1080x2340 bitmap and walks the view tree for visible text. The order
 * matters: the activity must exist before looping, and measure and layout must come before draw.
 */
package host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvovan.testing.StandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start in its host, Robolectric: the stand-in API server, then the app as Android
 * starts it (the Application, then the launcher activity of the manifest), its first screen
 * written to target/start-screen.png and its texts printed; then everything stops.
 * Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    @Test
    fun start() {
        println("stand-in API server: http://127.0.0.1:${StandIn.port}")
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() throws if the manifest declares zero or several launcher activities, so the run
        // fails instead of picking one.
        val info = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        println("application: ${app.javaClass.name}; launcher: ${info.name}")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<Activity>
        // setClassName makes the launch intent explicit for this activity, and setup() takes it
        // through create, start and resume.
        val activity = Robolectric.buildActivity(cls, launch.setClassName(app, info.name)).setup().get()
        // Lets the first screen's requests come back from the server.
        repeat(30) {
            // Each pass runs the queued main-thread tasks, and the sleep gives other threads time
            // to post results, about 3 seconds over 30 passes.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }

        val root = activity.window.decorView
        // EXACTLY fixes the root at this size whatever its layout params ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2340)
        val bitmap = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start-screen.png")
        // PNG is lossless, so the quality of 100 does not change the output.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("first screen: ${png.absolutePath}")
        println("texts on it:")
        texts(root).forEach { println("  $it") }
    }

    /**
     * Walks depth-first in child order, and an invisible or gone view drops its whole subtree.
     * Button labels count because Button extends TextView.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
