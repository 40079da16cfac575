/*
 * Covers two ways into the app. The splash screen must store the basics and the city list, then
 * move to LoginActivity and finish. A password login through LoginActivity's form must lead to
 * MainActivity with the session stored. Each test waits with waitUntil for the activity that
 * Robolectric records as started next.
 */
package com.ixvaza.jhsy

import android.widget.Button
import android.widget.EditText
import com.ixvaza.jhsy.component.common.SettingPreference
import com.ixvaza.jhsy.kernel.data.storage.UserPreference
import com.ixvaza.jhsy.main.ui.MainActivity
import com.ixvaza.jhsy.main.ui.activity.SplashActivity
import com.ixvaza.jhsy.mine.ui.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartAndLoginTest : AppTestBase() {

    @Test
    fun splashStoresBasicsAndCitiesThenOpensLogin() {
        val splash = start(SplashActivity::class.java)
        // A started activity other than LoginActivity makes the assertEquals inside the wait
        // throw.
        waitUntil("next page") { shadowOf(splash).nextStartedActivity?.let { assertEquals(LoginActivity::class.java.name, it.component!!.className); true } ?: false }
        assertTrue(SettingPreference.getCityList().isNotEmpty())
        assertEquals("13", UserPreference.getUniVersion())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun passwordLoginOpensMain() {
        val login = start(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.id_login_edit_phone).setText("13800000000")
        login.findViewById<EditText>(R.id.id_login_edit_pwd).setText("abc12345")
        login.findViewById<Button>(R.id.id_login_button).performClick()
        waitUntil("main") { shadowOf(login).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        assertTrue(UserPreference.isLogin())
        assertEquals("13800000000", UserPreference.getPhone())
        assertFalse(UserPreference.getMerStatus().isEmpty())
    }
}
