/*
 * Logs in with a phone number and either a password or an SMS code; a text link toggles between
 * the two modes. Input is checked locally before LoginPresenter is called. On success, the token,
 * phone, user info and merchant status are stored, MainActivity is opened and this screen
 * finishes. UserPresenter sends the code and drives the countdown on the send button.
 * SplashPresenter fetches basic info so the policy dialog can be shown until it is accepted.
 * Register and forget-password open for a result, and the phone and password they return fill the
 * form in password mode. All three presenters must be created in initData before any request is
 * made.
 */
package com.ixvaza.jhsy.mine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.component.AppContext
import com.ixvaza.jhsy.component.CenterDialog
import com.ixvaza.jhsy.component.common.SettingPreference
import com.ixvaza.jhsy.component.common.callback.ButtonOnClickListener
import com.ixvaza.jhsy.component.util.NoDoubleClickListener
import com.ixvaza.jhsy.component.util.StatusBarUtils
import com.ixvaza.jhsy.component.util.VerifyUtils
import com.ixvaza.jhsy.kernel.data.storage.UserPreference
import com.ixvaza.jhsy.kernel.util.LoginManager
import com.ixvaza.jhsy.main.presenter.SplashPresenter
import com.ixvaza.jhsy.main.repository.bean.response.AppReqUrlResponse
import com.ixvaza.jhsy.main.repository.bean.response.BasicsInfoResponse
import com.ixvaza.jhsy.main.ui.MainActivity
import com.ixvaza.jhsy.main.view.SplashIView
import com.ixvaza.jhsy.mine.presenter.LoginPresenter
import com.ixvaza.jhsy.mine.presenter.UserPresenter
import com.ixvaza.jhsy.mine.repository.bean.response.LoginResult
import com.ixvaza.jhsy.mine.view.LoginIView
import com.ixvaza.jhsy.mine.view.RegisterIView
import com.ixvaza.jhsy.uikit.widget.ToastUtils
import java.lang.ref.WeakReference

/**
 * 登录：手机号+密码，或手机号+短信验证码
 */
class LoginActivity : AppCompatActivity(), LoginIView, RegisterIView, SplashIView {

    /**
     * Request codes that tell the two returning screens apart in onActivityResult.
     */
    private val REQUEST_REGISTER = 1
    private val REQUEST_FORGET_PWD = 2

    private var mLoginPresenter: LoginPresenter? = null
    private var mUserPresenter: UserPresenter? = null
    private var mSplashPresenter: SplashPresenter? = null
    /**
     * False means password mode. The field visibilities are only changed by setCodeLogin, so the
     * first state comes from the layout.
     */
    private var isCodeLogin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        StatusBarUtils.fullScreen(this)
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true)
        // Must run before the getBasicsInfo call below, since that is where mSplashPresenter is
        // created; otherwise the safe call would skip the request silently.
        initData()
        initListener()
        mSplashPresenter?.getBasicsInfo(true)
    }

    private fun initData() {
        mLoginPresenter = LoginPresenter(this)
        lifecycle.addObserver(mLoginPresenter!!)
        mUserPresenter = UserPresenter(this, WeakReference<RegisterIView>(this))
        lifecycle.addObserver(mUserPresenter!!)
        mSplashPresenter = SplashPresenter(this, WeakReference<SplashIView>(this))
        lifecycle.addObserver(mSplashPresenter!!)
    }

    private fun initListener() {
        findViewById<Button>(R.id.id_login_button)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                login()
            }
        })
        findViewById<Button>(R.id.id_login_get_code)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val phone = phone()
                if (VerifyUtils.isNullOrEmpty(phone)) {
                    ToastUtils.longToast(AppContext.get(), getString(R.string.text_please_input_phone))
                    return
                }
                // Only the length is checked, not the characters: a 10-digit number is rejected,
                // but any 11 characters pass.
                if (phone.length != 11) {
                    ToastUtils.longToast(AppContext.get(), getString(R.string.text_please_input_correct_phone))
                    return
                }
                // Type "2" asks for a code-login SMS; the countdown then arrives through
                // onSendSMSTick.
                mUserPresenter?.veritySms(phone, "2")
            }
        })
        findViewById<TextView>(R.id.id_login_switch_mode)?.setOnClickListener {
            setCodeLogin(!isCodeLogin)
        }
        findViewById<TextView>(R.id.id_login_register)?.setOnClickListener {
            // The phone typed so far is passed on so the next screen can start with it.
            startActivityForResult(Intent(this, RegisterActivity::class.java).putExtra("phone", phone()), REQUEST_REGISTER)
        }
        findViewById<TextView>(R.id.id_login_forget_pwd)?.setOnClickListener {
            startActivityForResult(Intent(this, ForgetPwdActivity::class.java).putExtra("phone", phone()), REQUEST_FORGET_PWD)
        }
    }

    private fun phone(): String {
        // A missing field gives "", which then fails the empty-phone check.
        return findViewById<EditText>(R.id.id_login_edit_phone)?.text?.toString()?.trim() ?: ""
    }

    /**
     * Code mode swaps the password field for the code field and its send button.
     */
    private fun setCodeLogin(codeLogin: Boolean) {
        isCodeLogin = codeLogin
        findViewById<View>(R.id.id_login_edit_pwd)?.visibility = if (codeLogin) View.GONE else View.VISIBLE
        findViewById<View>(R.id.id_login_code_layout)?.visibility = if (codeLogin) View.VISIBLE else View.GONE
        // The link names the other mode, the one a tap switches to.
        findViewById<TextView>(R.id.id_login_switch_mode)?.setText(if (codeLogin) R.string.screens_login_by_pwd else R.string.screens_login_by_code)
    }

    private fun login() {
        val phone = phone()
        if (VerifyUtils.isNullOrEmpty(phone)) {
            ToastUtils.longToast(AppContext.get(), getString(R.string.text_please_input_phone))
            return
        }
        if (isCodeLogin) {
            // The code is trimmed; the password below is not, so spaces in a password are kept.
            val code = findViewById<EditText>(R.id.id_login_edit_code)?.text?.toString()?.trim()
            if (VerifyUtils.isNullOrEmpty(code)) {
                ToastUtils.longToast(AppContext.get(), getString(R.string.reg_verification_hint))
                return
            }
            mLoginPresenter?.loginSms(phone, code)
        } else {
            val pwd = findViewById<EditText>(R.id.id_login_edit_pwd)?.text?.toString()
            if (VerifyUtils.isNullOrEmpty(pwd)) {
                ToastUtils.longToast(AppContext.get(), getString(R.string.login_password_hint))
                return
            }
            mLoginPresenter?.login(phone, pwd, 1)
        }
    }

    override fun onLoginSucceed(loginResult: LoginResult, userName: String) {
        // Everything is stored before MainActivity starts, so its authDialog can read the merchant
        // status saved here.
        UserPreference.putToken(loginResult.token)
        UserPreference.putPhone(userName)
        LoginManager().putUserInfo(loginResult.agentInfo)
        // A null merchantInfo stores a null status, which MainActivity.authDialog treats as not
        // yet authenticated.
        UserPreference.putMerStatus(loginResult.merchantInfo?.merStatus)
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the login screen from the back stack.
        finish()
    }

    /**
     * Register and forget-password hand back "phone" and "pwd".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == REQUEST_REGISTER || requestCode == REQUEST_FORGET_PWD) && resultCode == Activity.RESULT_OK && data != null) {
            // Switches to password mode so the returned password lands in a visible field.
            setCodeLogin(false)
            findViewById<EditText>(R.id.id_login_edit_phone)?.setText(data.getStringExtra("phone"))
            findViewById<EditText>(R.id.id_login_edit_pwd)?.setText(data.getStringExtra("pwd"))
        }
    }

    override fun setBasicsInfo(basicsInfo: BasicsInfoResponse?, onlyPolicy: Boolean) {
        // Returns if the policy was already accepted (the flag set in onYesOnClick) or this screen
        // is closing.
        if (SettingPreference.isShowPolicyDialog() || isFinishing) return
        // The server's policy URL wins; if it is null or empty, the stored "registrationPOLICY"
        // value is used, and if that is empty too, nothing is shown.
        val url = basicsInfo?.policy?.takeIf { it.isNotEmpty() } ?: SettingPreference.get("registrationPOLICY", "").toString()
        if (VerifyUtils.isNullOrEmpty(url)) return
        CenterDialog.showPolicyProtocolDialog(this, url, object : ButtonOnClickListener {
            override fun onYesOnClick() {
                SettingPreference.showPolicyDialog()
            }

            override fun onNoOnClick() {
                // Declining the policy closes the login screen.
                finish()
            }
        })
    }

    override fun setReqUrl(appReqUrl: AppReqUrlResponse?) {
    }

    override fun onRegisterSuccess() {
    }

    override fun onSendSMSTick(time: Long) {
        // Each tick shows the remaining count, for example 59 fills the format with "59". The
        // button stays disabled until onSendSmsFinish.
        findViewById<Button>(R.id.id_login_get_code)?.text = getString(R.string.text_get_verify_code_count, "" + time)
        findViewById<Button>(R.id.id_login_get_code)?.isEnabled = false
    }

    override fun onSendSmsFinish() {
        // Restores the label and enables the button again so a new code can be sent.
        findViewById<Button>(R.id.id_login_get_code)?.text = getString(R.string.text_get_phone_code)
        findViewById<Button>(R.id.id_login_get_code)?.isEnabled = true
    }

    override fun onVerifySuccess() {
        ToastUtils.longToast(this, "验证码发送成功")
    }
}
