package com.tallenix.tradesites.start

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.tallenix.tradesites.R
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app: not a test (it asserts nothing) and not part of the test run.
 * The Application named by robolectric.properties (the manifest's Application with the key store
 * stand-in installed and the stub server started) is created first; then the manifest's launcher
 * Activity is started as the launcher would, the home tab's first page is awaited and the texts
 * on screen are printed.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication()
        val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)
            ?: error("The manifest has no launcher activity")
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(activityClass, launch).setup()
        val activity = controller.get()

        // Wait (up to 30 s) for the home tab's list to show rows other than its loading row.
        val deadline = System.currentTimeMillis() + 30_000
        while (!homePageShown(activity) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        println("== ${activityClass.simpleName} started" +
                if (homePageShown(activity)) "; home page loaded" else "; home page not loaded within 30 s")
        println("Toolbar: ${activity.findViewById<MaterialToolbar>(R.id.tool_bar)?.title}")
        visibleTexts(activity.window.decorView).forEach { println("  $it") }

        controller.pause().stop().destroy()
    }

    private fun homePageShown(activity: Activity): Boolean {
        val list = activity.findViewById<RecyclerView>(R.id.home_recycler_view) ?: return false
        return list.childCount > 0 && descendants(list).none { it is ProgressBar && it.isShown }
    }

    private fun visibleTexts(root: View): List<String> =
        descendants(root).filterIsInstance<TextView>()
            // Shown and on screen: the tabs the pager keeps beside the current one are not.
            .filter { it.isShown && it.getGlobalVisibleRect(Rect()) && it.text.isNotBlank() }
            .map { it.text.toString().replace('\n', ' ') }

    private fun descendants(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { descendants(view.getChildAt(it)) } else emptyList()
}
