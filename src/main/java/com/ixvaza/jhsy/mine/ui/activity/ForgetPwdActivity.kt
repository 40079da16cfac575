/*
 * Resets a forgotten password. The user types a phone number, the image code drawn by a CheckView
 * and an SMS code. Requesting the SMS and submitting the form both go through UserPresenter. The
 * RegisterIView callbacks below drive the SMS button countdown and, on success, return the phone
 * and new password to the caller as the activity result. The presenter is created in initData, and
 * the click handlers call it null-safely, so they do nothing until it exists.
 */
package com.ixvaza.jhsy.mine.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.component.AppContext
import com.ixvaza.jhsy.component.common.base.BaseActivity
import com.ixvaza.jhsy.component.util.NoDoubleClickListener
import com.ixvaza.jhsy.component.util.VerifyUtils
import com.ixvaza.jhsy.mine.presenter.UserPresenter
import com.ixvaza.jhsy.mine.view.RegisterIView
import com.ixvaza.jhsy.uikit.widget.CheckView
import com.ixvaza.jhsy.uikit.widget.ToastUtils
import java.lang.ref.WeakReference

/**
 * 忘记密码
 */
class ForgetPwdActivity : BaseActivity(), RegisterIView {

    /**
     * Assigned in initData; every use goes through ?. so a call made before that is skipped.
     */
    private var mPresenter: UserPresenter? = null
    /**
     * Expected image code, rebuilt by newImageCode each time the check view is drawn or tapped.
     */
    var imageCode: String? = null
    /**
     * The phone and password are captured by requestBefore and later returned in
     * onRegisterSuccess's result intent.
     */
    var mPhone: String? = null
    var pwd: String? = null

    override fun layoutID(): Int {
        return R.layout.activity_forget_pwd
    }

    override fun initListener() {
        // Tapping the code image draws a new one, so any code already typed stops matching.
        findViewById<CheckView>(R.id.id_activity_register_verification_code_check_view)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                newImageCode()
            }
        })

        findViewById<Button>(R.id.id_get_code)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                // Only emptiness and a length of exactly 11 are checked, not the characters: a
                // 10-digit number is rejected, while any 11 characters pass.
                val phone = findViewById<EditText>(R.id.id_activity_login_edit_phone)?.text.toString()
                if (VerifyUtils.isNullOrEmpty(phone)) {
                    ToastUtils.longToast(AppContext.get(), resources.getString(R.string.text_please_input_phone))
                    return
                } else if (phone.length != 11) {
                    ToastUtils.longToast(AppContext.get(), resources.getString(R.string.text_please_input_correct_phone))
                    return
                }

                // Asks the presenter to send the SMS; the countdown state is shown by
                // onSendSMSTick and restored by onSendSmsFinish.
                mPresenter?.veritySms(phone, "3")
            }
        })

        findViewById<Button>(R.id.id_activity_login_button)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                requestBefore()
            }
        })

    }

    override fun initData() {
        // The activity is passed both as the view and as a WeakReference. The presenter is
        // registered as a lifecycle observer so it receives this activity's lifecycle events. The
        // !! relies on the assignment just above.
        mPresenter = UserPresenter(this, WeakReference(this))
        lifecycle.addObserver(mPresenter!!)
    }

    override fun initView() {
        setCenterTitle(R.string.forget_pwd_name)
        setLeftImageView(R.drawable.icon_black_back)

        // A phone number passed in by the caller pre-fills the field; a missing or empty extra
        // leaves it blank.
        val phone: String? = intent.getStringExtra("phone")
        if (!VerifyUtils.isNullOrEmpty(phone)) {
            findViewById<EditText>(R.id.id_activity_login_edit_phone)?.setText(phone)
        }

        // Draws the first image code so imageCode is set before any submit.
        newImageCode()
    }

    /**
     * Draws a new code on the check view and joins its four strings into the expected image
     * code. requestBefore compares the typed code against this exactly, so case matters.
     */
    private fun newImageCode() {
        val codeChars: Array<String>? = findViewById<CheckView>(R.id.id_activity_register_verification_code_check_view)?.getValidataAndSetImage()
        imageCode = StringBuilder().append(codeChars?.get(0)).append(codeChars?.get(1)).append(codeChars?.get(2)).append(codeChars?.get(3)).toString()
    }


    /**
     * Validates the form in a fixed order and stops at the first failure with a toast: phone
     * present, phone length, image code present, image code match, SMS code, password present,
     * password length. forgetPwd is called only when every check passes.
     */
    private fun requestBefore() {
        mPhone = findViewById<EditText>(R.id.id_activity_login_edit_phone)?.text.toString()
        pwd = findViewById<EditText>(R.id.id_activity_login_new_pwd)?.text.toString()
        val imgCode = findViewById<EditText>(R.id.id_activity_img_code)?.text.toString()
        val code = findViewById<EditText>(R.id.id_activity_login_code)?.text.toString()
        if (VerifyUtils.isNullOrEmpty(mPhone)) {
            ToastUtils.longToast(AppContext.get(), resources.getString(R.string.text_please_input_phone))
            return
        } else if (mPhone?.length != 11) {
            ToastUtils.longToast(AppContext.get(), resources.getString(R.string.text_please_input_correct_phone))
            return
        } else if (VerifyUtils.isNullOrEmpty(imgCode)) {
            ToastUtils.longToast(AppContext.get(), resources.getString(R.string.text_please_input_img_cdoe))
            return
        } else if (imgCode != imageCode) {
            ToastUtils.longToast(AppContext.get(), "图片验证码错误")
        } else if (VerifyUtils.isNullOrEmpty(code)) {
            ToastUtils.longToast(AppContext.get(), resources.getString(R.string.reg_verification_hint))
            return
        } else if (VerifyUtils.isNullOrEmpty(pwd)) {
            ToastUtils.longToast(AppContext.get(), resources.getString(R.string.login_password_hint))
            return
        } else if (pwd?.length ?: 0 < 8) {
            ToastUtils.longToast(AppContext.get(), resources.getString(R.string.text_pwd_min_length))
            return
        } else {
            // mPhone and pwd are kept in fields so onRegisterSuccess can hand them back.
            mPresenter?.forgetPwd(mPhone, pwd, code)
        }
    }


    override fun onRegisterSuccess() {
        ToastUtils.makeText(AppContext.get(), "密码修改成功", Toast.LENGTH_LONG).show()
        // The caller receives RESULT_OK with the phone and new password under the "phone" and
        // "pwd" extras.
        setResult(Activity.RESULT_OK, Intent().putExtra("phone", mPhone).putExtra("pwd", pwd))
        finish()
    }

    /**
     * Greys out and disables the SMS button and writes the remaining time into its label; each
     * call refreshes the label with the new value of time.
     */
    override fun onSendSMSTick(time: Long) {
        findViewById<Button>(R.id.id_get_code)?.setTextColor(resources.getColor(R.color.color_999999))
        findViewById<Button>(R.id.id_get_code)?.text = getString(R.string.text_get_verify_code_count, time.toString())
        findViewById<Button>(R.id.id_get_code)?.isEnabled = false
        findViewById<Button>(R.id.id_get_code)?.isClickable = false
        findViewById<Button>(R.id.id_get_code)?.setBackgroundResource(R.drawable.shape_round_border_gray_r5)
    }

    /**
     * Undoes onSendSMSTick: the button is re-enabled in red with its normal label and red border.
     */
    override fun onSendSmsFinish() {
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
