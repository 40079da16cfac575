/*
 * Drives the login, register and forget-password screens against the mock server and checks
 * toasts, the saved login state and the results passed between activities. The helpers type into
 * fields and tap with a one-second pause between taps. checks runs local validation chains, where
 * each step fills one more field and expects the next error toast. Flows that cross screens start
 * the next activity with the Intent the previous one started and hand its result back with
 * receiveResult.
 */
package com.ixvaza.jhsy

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.ixvaza.jhsy.R.id.*
import com.ixvaza.jhsy.component.common.NetConfig
import com.ixvaza.jhsy.kernel.data.storage.UserPreference
import com.ixvaza.jhsy.main.ui.MainActivity
import com.ixvaza.jhsy.mine.presenter.UserPresenter
import com.ixvaza.jhsy.mine.ui.activity.ForgetPwdActivity
import com.ixvaza.jhsy.mine.ui.activity.LoginActivity
import com.ixvaza.jhsy.mine.ui.activity.RegisterActivity
import com.ixvaza.jhsy.mine.view.RegisterIView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.lang.ref.WeakReference
import java.time.Duration

class AccountFlowTest : AppTestBase() {
    /**
     * known is already registered on the server with the password abc12345, which the login and
     * forget tests rely on; fresh is not registered.
     */
    private val known = "13800000000"
    private val fresh = "13900000000"

    private fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)

    /** Taps a view a second after the last tap, as NoDoubleClickListener lets through. */
    private fun Activity.tap(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        findViewById<View>(id).performClick()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Taps each step's fill, then the button, and expects the step's toast at once (local checks). */
    private fun Activity.checks(button: Int, vararg steps: Pair<String, () -> Unit>) =
        steps.forEach { (text, fill) -> fill(); tap(button); assertEquals(text, toast()) }

    /**
     * Login hands over by starting MainActivity, so the test waits for that Intent instead of a
     * toast.
     */
    private fun opensMain(login: Activity) =
        waitUntil("main") { shadowOf(login).nextStartedActivity?.component?.className == MainActivity::class.java.name }

    @Test
    fun codeLoginOpensMain() {
        val login = start(LoginActivity::class.java)
        // The mode switch hides the password field, which is how code mode is confirmed.
        login.tap(id_login_switch_mode)
        assertEquals(View.GONE, login.findViewById<View>(id_login_edit_pwd).visibility)
        login.type(id_login_edit_phone, known)
        login.tap(id_login_get_code)
        waitForToast("验证码发送成功")
        assertFalse(login.findViewById<View>(id_login_get_code).isEnabled)
        // The code is read back from the server, so the test never needs to know how it is
        // generated.
        login.type(id_login_edit_code, server.lastSmsCode(known)!!)
        login.tap(id_login_button)
        opensMain(login)
        // A successful login stores the phone that was used as the logged-in user.
        assertTrue(UserPreference.isLogin())
        assertEquals(known, UserPreference.getPhone())
    }

    @Test
    fun codeLoginErrors() {
        val login = start(LoginActivity::class.java)
        login.tap(id_login_switch_mode)
        login.type(id_login_edit_phone, known)
        // With no code typed, the check fails locally before any request is sent.
        login.checks(id_login_button, "请输入验证码" to {})
        login.type(id_login_edit_code, "000000")
        login.tap(id_login_button)
        waitForToast("验证异常，请重试")          // -1: no code was sent
        login.tap(id_login_get_code)
        waitForToast("验证码发送成功")
        // Picks a code that surely differs from the one just sent, so the server answers with its
        // wrong-code error.
        login.type(id_login_edit_code, if (server.lastSmsCode(known) == "000000") "000001" else "000000")
        login.tap(id_login_button)
        waitForToast("登录失败")                  // -2: wrong code
        login.type(id_login_edit_phone, fresh)
        login.tap(id_login_button)                // 300: unknown phone
        // The unknown phone leads to a dialog that offers registration; it is found by its text
        // among all dialogs shown so far.
        waitUntil("register dialog") { ShadowDialog.getShownDialogs().any { it.isShowing && "是否去注册" in texts(it.window!!.decorView) } }
        val dialog = ShadowDialog.getShownDialogs().last { "是否去注册" in texts(it.window!!.decorView) }
        // The left button declines, so the dialog closes and nothing is opened or saved.
        dialog.findViewById<View>(com.ixvaza.jhsy.uikit.R.id.widget_overall_dialog_left).performClick()
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(UserPreference.isLogin())
    }

    @Test
    fun registerHandsAccountBackToLogin() {
        val login = start(LoginActivity::class.java)
        login.type(id_login_edit_phone, fresh)
        login.tap(id_login_register)
        // Reusing the Intent that login started gives RegisterActivity the typed phone, and the
        // same request later routes the result back.
        val request = shadowOf(login).nextStartedActivity
        val reg = start(RegisterActivity::class.java, request)
        assertEquals(fresh, reg.findViewById<EditText>(id_activity_login_edit_phone).text.toString())
        reg.tap(id_get_code)
        waitForToast("验证码发送成功")
        reg.type(id_activity_login_code, server.lastSmsCode(fresh)!!)
        reg.type(id_activity_login_new_pwd, "pass1234")
        reg.tap(id_activity_login_button)
        waitForToast("注册成功")
        // Success finishes the register screen with RESULT_OK and passes the new phone and
        // password as extras.
        assertTrue(reg.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(reg).resultCode)
        val back = shadowOf(reg).resultIntent
        assertEquals(fresh, back.getStringExtra("phone"))
        assertEquals("pass1234", back.getStringExtra("pwd"))
        // Delivering the result to login lets the password login that follows use the new account.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, back)
        login.tap(id_login_button)
        opensMain(login)
        assertEquals(fresh, UserPreference.getPhone())
        val home = start(MainActivity::class.java).findViewById<RecyclerView>(id_fragment_home_function_view)
        // The five menu entries come from the server's seed data.
        waitUntil("the seed's home menus") { home.childCount == 5 }
    }

    @Test
    fun registerChecksInOrder() {
        val reg = start(RegisterActivity::class.java)
        // 1380000000 has ten digits, one short of a valid phone number.
        reg.checks(id_get_code, "请输入手机号" to {}, "请输入正确的手机号" to { reg.type(id_activity_login_edit_phone, "1380000000") })
        reg.type(id_activity_login_edit_phone, known)
        reg.tap(id_get_code)
        // The server refuses to send a code for a phone that is already registered.
        waitForToast("该手机号已注册，请直接登录")
        // Clearing the phone restarts the submit checks from the first one.
        reg.type(id_activity_login_edit_phone, "")
        // Each step fills one more field, so the expected toasts follow the check order: phone,
        // phone format, code, password, password format.
        reg.checks(id_activity_login_button,
                "请输入手机号" to {},
                "请输入正确的手机号" to { reg.type(id_activity_login_edit_phone, "1390000000") },
                "请输入验证码" to { reg.type(id_activity_login_edit_phone, fresh) },
                "请输入密码" to { reg.type(id_activity_login_code, "123456") },
                "密码由8-16位数字和字母组成" to { reg.type(id_activity_login_new_pwd, "12345678") })
        // The accepted cases have 8 and 16 characters. The rejected ones lack a digit, have 7 or
        // 17 characters, contain an underscore, or are empty.
        assertTrue(listOf("abc12345", "A1f7C8v4E5h8X5n1").all { reg.isContainAll(it) })
        assertFalse(listOf("abcdefgh", "abc1234", "abc123456789ABCDE", "abc_12345", "").any { reg.isContainAll(it) })
        reg.type(id_activity_login_new_pwd, "abc12345")
        reg.tap(id_activity_login_button)
        // The code 123456 was never sent to fresh, so the server rejects it and no account is
        // created.
        waitForToast("验证码错误或已过期")
        assertFalse(reg.isFinishing)
        assertNull(server.user(fresh))
    }

    @Test
    fun forgetPasswordSavesNewOne() {
        val login = start(LoginActivity::class.java)
        login.type(id_login_edit_phone, known)
        login.tap(id_login_forget_pwd)
        val request = shadowOf(login).nextStartedActivity
        val forget = start(ForgetPwdActivity::class.java, request)
        forget.tap(id_get_code)
        waitForToast("验证码发送成功")
        // The forget screen also requires its image code, which is read from the activity itself.
        forget.type(id_activity_img_code, forget.imageCode!!)
        forget.type(id_activity_login_code, server.lastSmsCode(known)!!)
        forget.type(id_activity_login_new_pwd, "newpass99")
        forget.tap(id_activity_login_button)
        waitForToast("密码修改成功")
        // The user record stored on the server shows the new password.
        assertEquals("newpass99", server.user(known)["password"].asString)
        assertEquals(Activity.RESULT_OK, shadowOf(forget).resultCode)
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(forget).resultIntent)
        login.tap(id_login_button)
        opensMain(login)
    }

    @Test
    fun forgetPasswordChecksInOrder() {
        val f = start(ForgetPwdActivity::class.java)
        val old = f.imageCode!!
        assertEquals(4, old.length)
        f.tap(id_activity_register_verification_code_check_view)   // a new image: the old code no longer fits
        // Here the checks run in this order: phone, phone format, image code present, image code
        // match, SMS code, password, then a minimum length of 8.
        f.checks(id_activity_login_button,
                "请输入手机号" to {},
                "请输入正确的手机号" to { f.type(id_activity_login_edit_phone, "1380000000") },
                "请输入图片验证码" to { f.type(id_activity_login_edit_phone, known) },
                "图片验证码错误" to { f.type(id_activity_img_code, old) },
                "请输入验证码" to { f.type(id_activity_img_code, f.imageCode!!) },
                "请输入密码" to { f.type(id_activity_login_code, "123456") },
                "密码长度不能少于8位" to { f.type(id_activity_login_new_pwd, "abc1234") })
        // A valid password with an unsent code: the server refuses it and the stored password
        // stays abc12345.
        f.type(id_activity_login_new_pwd, "abc12345x")
        f.tap(id_activity_login_button)
        waitForToast("验证码错误或已过期")
        assertEquals("abc12345", server.user(known)["password"].asString)
        assertFalse(f.isFinishing)
    }

    @Test
    fun passwordLoginErrorsShowTheirToasts() {
        val login = start(LoginActivity::class.java)
        login.checks(id_login_button, "请输入手机号" to {}, "请输入密码" to { login.type(id_login_edit_phone, known) })
        login.type(id_login_edit_pwd, "abc12346")
        login.tap(id_login_button)
        waitForToast("用户名或密码错误")
        login.type(id_login_edit_pwd, "abc12345")
        // Each forced error code must map to its toast; 300 and 500 have no text of their own and
        // show the server's message.
        for ((code, text) in listOf(-1 to "验证异常，请重试", -2 to "登录失败", -999 to "非法请求", -3 to "用户名或密码错误", 300 to "m300", 500 to "m500")) {
            // Forces the next login request to answer with this code and message.
            server.failNext("/appLogin/markLogin", code, "m$code")
            login.tap(id_login_button)
            waitForToast(text)
        }
        // Nothing is expected to listen on port 1 of localhost, so the request fails at the
        // connection and the network-error toast shows.
        NetConfig.BASE_URL = "http://127.0.0.1:1"
        login.tap(id_login_button)
        waitForToast("请求失败，请检查网络后重试")
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(UserPreference.isLogin())
    }

    @Test
    fun sendSmsCodes() {
        val reg = start(RegisterActivity::class.java)
        // A presenter built directly on the register activity lets the test send codes with chosen
        // types and skip the screen's own checks.
        val presenter = UserPresenter(reg, WeakReference<RegisterIView>(reg))
        // 5000 maps to the too-frequent toast instead of the server's message.
        server.failNext("/admin/markRegisterCode", 5000, "m5000")
        presenter.sendSms(fresh, 1)
        waitForToast("验证码发送过于频繁，请稍后再试")
        presenter.sendSms(fresh, 3)                // 300 for another type: only the server's message
        waitForToast("该手机号未注册")
        assertFalse(reg.isFinishing)
        presenter.sendSms(known, 1)                // 300 when registering: back to login with the phone
        waitForToast("该手机号已注册，请直接登录")
        assertTrue(reg.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(reg).resultCode)
        assertEquals(known, shadowOf(reg).resultIntent.getStringExtra("phone"))
        // The password handed back is empty, unlike after a successful register.
        assertEquals("", shadowOf(reg).resultIntent.getStringExtra("pwd"))
    }
}
