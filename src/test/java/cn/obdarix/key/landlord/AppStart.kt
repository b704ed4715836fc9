package cn.obdarix.key.landlord

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part of starting the app, as a launcher does, with the backend stand-in of stubs/
 * running on a free localhost port: it starts the manifest's launcher activity, lets each activity start the next one, and prints the screen the app lands on (the
 * activity and its visible texts). Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        TestSupport.backend()
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            screen = Robolectric.buildActivity(cls, intent).setup().get()
            intent = null
            val end = System.currentTimeMillis() + 3000
            while (intent == null && System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idle()
                intent = shadowOf(screen).nextStartedActivity
                Thread.sleep(20)
            }
        }
        println("Screen: " + screen!!.javaClass.name)
        texts(screen.window.decorView).forEach { println("  " + it) }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
