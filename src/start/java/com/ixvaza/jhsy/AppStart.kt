/*
 * Runs the app from its launcher screen against a local mock backend and reports where it settles.
 * start() points NetConfig at the server. It then keeps advancing the main looper and builds each
 * activity the current one starts, until no new activity appears for two seconds. The last screen
 * and any showing dialog are listed as texts and drawn into one PNG.
 */
package com.ixvaza.jhsy

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixvaza.jhsy.component.common.NetConfig
import com.ixvaza.jhsy.main.ui.activity.SplashActivity
import com.ixvaza.jhsy.server.MockBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (see README): starts the backend replacement, runs the Application and the
 * launcher SplashActivity under Robolectric pointed at it, follows the app from screen to screen
 * until it rests, then prints the screen's visible texts and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = MockBackend.start(0)
        // This must happen before the splash activity is built, so its first requests go to the
        // mock server.
        NetConfig.BASE_URL = server.baseUrl()
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var quietSince = System.currentTimeMillis()
        // The two-second window restarts whenever a new activity opens, so the loop ends only
        // after the app has stayed on one screen that long.
        while (System.currentTimeMillis() - quietSince < 2000) {
            // Each pass runs 10 ms of queued main-thread work and also sleeps 10 ms of real time,
            // so the wall-clock timer moves forward.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
            val next = shadowOf(activity).nextStartedActivity ?: continue
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<Activity>
            // The started Intent is passed on, so the new activity gets the same extras.
            activity = Robolectric.buildActivity(cls, next).setup().get()
            quietSince = System.currentTimeMillis()
        }
        val decor = activity.window.decorView
        // Only a dialog that is still showing counts; a dismissed one is ignored.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("Screen: ${activity.javaClass.simpleName}")
        texts(decor).forEach { println("  $it") }
        dialog?.let { println("Dialog:"); texts(it.window!!.decorView).forEach { t -> println("  $t") } }

        // The picture has the activity window's size, and the dialog is painted onto the same
        // bitmap.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        dialog?.window?.decorView?.let {
            // Dims the screen with half-transparent black before the dialog is drawn over it.
            canvas.drawARGB(0x80, 0, 0, 0)
            // Centres the dialog by shifting the canvas by half the size difference; e.g. a 1080
            // px screen and an 800 px dialog give an x offset of 140.
            canvas.translate((decor.width - it.width) / 2f, (decor.height - it.height) / 2f)
            it.draw(canvas)
        }
        val png = File("target/start-screen.png")
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${png.absolutePath}")
        server.stop()
    }

    /**
     * Collects the non-blank texts of visible TextViews depth first; a hidden group hides all of
     * its children.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
