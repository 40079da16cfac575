/*
 * Runs the registration screen: it reads phone, verification code, password and invite code from
 * the form, checks them locally, and passes them to UserPresenter. The presenter reports back
 * through the RegisterIView callbacks in this class: onSendSMSTick and onSendSmsFinish drive the
 * code button's countdown, onVerifySuccess confirms the SMS was sent, and onRegisterSuccess ends
 * the screen. initData must run before initListener, because the click handlers reach the
 * presenter only through a nullable field. The fields mPhone and pwd carry the last submitted
 * values into the result Intent.
 */
package com.ixvaza.jhsy.mine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.component.AppContext
import com.ixvaza.jhsy.component.util.NoDoubleClickListener
import com.ixvaza.jhsy.component.util.StatusBarUtils
import com.ixvaza.jhsy.component.util.VerifyUtils
import com.ixvaza.jhsy.mine.presenter.UserPresenter
import com.ixvaza.jhsy.mine.view.RegisterIView
import com.ixvaza.jhsy.uikit.widget.ToastUtils

import java.lang.ref.WeakReference
import java.util.regex.Pattern

class RegisterActivity : AppCompatActivity(), RegisterIView {

    /**
     * Set in initData. Every use is a safe call, so any click before it is assigned does nothing.
     */
    private var mPresenter : UserPresenter?=null

    /**
     * Both are written in requestBefore before validation. They hold the latest attempt, and
     * onRegisterSuccess can return them even though the presenter reports only success.
     */
    private var mPhone: String = ""
    private var pwd: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        StatusBarUtils.fullScreen(this)
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true)
        initData()
        // An optional "phone" extra pre-fills the phone field.
        val phone = intent.getStringExtra("phone")
        if(!VerifyUtils.isNullOrEmpty(phone)){
            findViewById<EditText>(R.id.id_activity_login_edit_phone)?.setText(phone)
        }
        initListener()
    }

    fun initListener() {
        findViewById<LinearLayout>(R.id.id_go_login)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<Button>(R.id.id_get_code)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Repeats the first two phone checks of requestBefore. Only the character count is
                // tested: 10 characters are rejected and 11 pass.
                val phone = findViewById<EditText>(R.id.id_activity_login_edit_phone)?.text.toString()
                if (VerifyUtils.isNullOrEmpty(phone)) {
                    ToastUtils.longToast(AppContext.get(), resources.getString(R.string.text_please_input_phone))
                    return
                }
                if (phone.length != 11) {
                    ToastUtils.longToast(AppContext.get(), resources.getString(R.string.text_please_input_correct_phone))
                    return
                }
                // The presenter answers later through onSendSMSTick, onSendSmsFinish and
                // onVerifySuccess.
                mPresenter?.veritySms(phone, "1")
            }
        })

        findViewById<Button>(R.id.id_activity_login_button)?.setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                requestBefore()
            }
        })
    }

    fun initData() {
        // The presenter holds the view only through a WeakReference, so it does not stop this
        // activity from being collected. As a lifecycle observer it receives this activity's
        // lifecycle events.
        mPresenter = UserPresenter(this, WeakReference<RegisterIView>(this))
        lifecycle.addObserver(mPresenter!!)
    }

    /**
     * The checks run in a fixed order: phone empty, phone length, code empty, password empty,
     * password pattern. The first one that fails shows its toast and returns, so only one message
     * appears per tap. The invite code is never checked and may be sent empty.
     */
    private fun requestBefore() {
        mPhone = findViewById<EditText>(R.id.id_activity_login_edit_phone)?.text.toString()
        pwd = findViewById<EditText>(R.id.id_activity_login_new_pwd)?.text.toString()
        val code = findViewById<EditText>(R.id.id_activity_login_code)?.text.toString()
        val inviteCode = findViewById<EditText>(R.id.id_activity_invite_code)?.text.toString()

        if (VerifyUtils.isNullOrEmpty(mPhone)) {
            ToastUtils.longToast(AppContext.get(), resources.getString(R.string.text_please_input_phone))
            return
        }
        if (mPhone.length != 11) {
            ToastUtils.longToast(AppContext.get(), resources.getString(R.string.text_please_input_correct_phone))
            return
        }
        if (VerifyUtils.isNullOrEmpty(code)) {
            ToastUtils.longToast(AppContext.get(), resources.getString(R.string.reg_verification_hint))
            return
        }
        if (VerifyUtils.isNullOrEmpty(pwd)) {
            ToastUtils.longToast(AppContext.get(), resources.getString(R.string.login_password_hint))
            return
        }
        // The toast states the pattern rule: the password has 8 to 16 characters made of digits
        // and letters.
        if(!isContainAll(pwd)){
            ToastUtils.longToast(AppContext.get(), "密码由8-16位数字和字母组成")
            return
        }
        mPresenter?.register(mPhone, pwd, code,inviteCode)
    }

    /**
     * 是否同时包含字母和数字，8-16位
     */
    fun isContainAll(str:String ):Boolean {
        // The two lookaheads reject input made only of digits or only of letters. For example,
        // "abc12345" matches, while "12345678", "abcdefgh", "abc1234" (7 characters) and
        // "abc_1234" (underscore) do not.
        val pattern = Pattern.compile("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{8,16}\$")
        val matcher = pattern.matcher(str)
        return matcher.matches()
    }

    override fun onRegisterSuccess() {
        ToastUtils.makeText(AppContext.get(), resources.getString(R.string.text_register_success), Toast.LENGTH_LONG).show()
        // Returns RESULT_OK with the phone and password from the last submit as "phone" and "pwd"
        // extras.
        setResult(Activity.RESULT_OK, Intent().putExtra("phone", mPhone).putExtra("pwd", pwd))
        finish()
    }

    override fun onSendSMSTick(time: Long) {
        // Called with the remaining time on each tick. The button is greyed and both isEnabled and
        // isClickable are cleared, so it cannot be tapped until onSendSmsFinish restores it.
        findViewById<Button>(R.id.id_get_code)?.setTextColor(resources.getColor(R.color.color_999999))
        findViewById<Button>(R.id.id_get_code)?.text = getString(R.string.text_get_verify_code_count, time.toString())
        findViewById<Button>(R.id.id_get_code)?.isEnabled = false
        findViewById<Button>(R.id.id_get_code)?.isClickable = false
        findViewById<Button>(R.id.id_get_code)?.setBackgroundResource(R.drawable.shape_round_border_gray_r5)
    }

    override fun onSendSmsFinish() {
        // Restores the red style, the original label and tappability that onSendSMSTick removed.
        findViewById<Button>(R.id.id_get_code)?.setTextColor(resources.getColor(R.color.color_f93f2d))
        findViewById<Button>(R.id.id_get_code)?.text = getString(R.string.text_get_phone_code)
        findViewById<Button>(R.id.id_get_code)?.isEnabled = true
        findViewById<Button>(R.id.id_get_code)?.isClickable = true
        findViewById<Button>(R.id.id_get_code)?.setBackgroundResource(R.drawable.shape_round_border_red_r5)
    }

    override fun onVerifySuccess() {
        ToastUtils.longToast(this, "验证码发送成功")
    }

}
