package com.ixvaza.jhsy

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonParser
import com.ixvaza.jhsy.component.AppContext
import com.ixvaza.jhsy.component.common.NetConfig
import com.ixvaza.jhsy.kernel.data.storage.UserPreference
import com.ixvaza.jhsy.server.MockBackend
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/**
 * Runs each test against a fresh backend replacement on 127.0.0.1, with NetConfig.BASE_URL pointed
 * at it, and forgets the application context afterwards (AppContext.init refuses a second one,
 * while Robolectric makes a new Application for every test in the same class loader).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var server: MockBackend

    @Before
    fun startServer() {
        server = MockBackend.start(0)
        NetConfig.BASE_URL = server.baseUrl()
    }

    @After
    fun stopServer() {
        server.stop()
        AppContext::class.java.getDeclaredField("mAppContext").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds: replies arrive from OkHttp's threads. */
    fun waitUntil(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    fun waitForToast(text: String) = waitUntil("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    fun <T : Activity> start(cls: Class<T>, intent: android.content.Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Logs a seed account in on the server the way LoginActivity stores it. */
    fun loginAs(phone: String = "13800000000", pwd: String = "abc12345") {
        val connection = URL(server.baseUrl() + "/appLogin/markLogin").openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.outputStream.use { it.write("{\"phone\":\"$phone\",\"pwd\":\"$pwd\"}".toByteArray()) }
        val data = JsonParser.parseString(connection.inputStream.bufferedReader().readText()).asJsonObject["data"].asJsonObject
        UserPreference.putToken(data["token"].asString)
        UserPreference.putPhone(phone)
        UserPreference.putMerStatus(data["merchantInfo"]?.takeIf { it.isJsonObject }?.asJsonObject?.get("merStatus")?.asString ?: "")
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
