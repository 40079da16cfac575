/*
 * Builds and shows the app's modal prompts in two ways. Short confirmations are built with
 * OverallDiglog builder chains. Custom screens inflate a layout into a Dialog through
 * showBottomDialog or showCenterDialog. The caller passes an Activity and one of three things: a
 * target Class that is started on the right button, a phone number handed to Utils.callPhone, or a
 * listener whose yes or no callback runs before the dialog is dismissed. For custom dialogs the
 * order is fixed: a helper inflates the layout, sets it as content and adjusts the window, then
 * the caller finds views, wires clicks and finally calls show. The object holds no fields, so
 * every call works only with the dialog it creates.
 */
package com.ixvaza.jhsy.component

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixvaza.jhsy.component.common.Constant
import com.ixvaza.jhsy.component.common.SettingPreference
import com.ixvaza.jhsy.component.common.callback.ButtonOnClickListener
import com.ixvaza.jhsy.component.util.PhoneUtils
import com.ixvaza.jhsy.component.util.Utils
import com.ixvaza.jhsy.component.util.VerifyUtils
import com.ixvaza.jhsy.uikit.widget.OverallDiglog
import com.ixvaza.jhsy.uikit.widget.ToastUtils

/**
 * Stateless holder of dialog factories; every method takes the host Activity or Context per call
 * and keeps no reference to it afterwards.
 */
object CenterDialog {

    /**
     * 未实名,跳转到实名
     */
    fun authDialog(activity: Activity, cls: Class<*>) {

        // Confirmation that leads to a screen: the left button only closes the prompt, while the
        // right button dismisses it and then starts cls with a plain Intent that carries no
        // extras.
        OverallDiglog(activity, 3)
                .setTitle("请先实名认证")
                .setContent("实名认证后可继续操作")
                .setCancel(true)
                .setRightButtonText("去认证")
                .setLeftButtonText("取消")
                .setButtonOnClickListener(object : OverallDiglog.ButtonOnClickListener() {
                    // Dismissal comes before startActivity, so the prompt is already closed when
                    // the new screen opens over this activity.
                    override fun onRightClick(dialog: OverallDiglog) {
                        super.onRightClick(dialog)
                        dialog.dismiss()
                        val intent = Intent(activity, cls)
                        activity.startActivity(intent)
                    }

                    override fun onLeftClick(dialog: OverallDiglog) {
                        super.onLeftClick(dialog)
                        dialog.dismiss()
                    }
                }).show()
    }

    /**
     * Same title, text and buttons as the Class-based overload, but what each button does is left
     * entirely to the caller's listener, including any dismissal.
     */
    fun authDialog(activity: Activity, listener: OverallDiglog.ButtonOnClickListener) {

        OverallDiglog(activity, 3)
                .setTitle("请先实名认证")
                .setContent("实名认证后可继续操作")
                .setCancel(true)
                .setRightButtonText("去认证")
                .setLeftButtonText("取消")
                .setButtonOnClickListener(listener).show()
    }


    /**
     * 未实名人脸认证,跳转到人脸验证
     */
    fun authFaceDialog(activity: Activity, cls: Class<*>) {

        // Same shape as the real-name prompt, with face-check wording: the right button dismisses
        // and starts cls, and the left button only dismisses.
        OverallDiglog(activity, 3)
                .setTitle("请先验证人脸")
                .setContent("人脸认证后可继续操作")
                .setCancel(true)
                .setRightButtonText("去认证")
                .setLeftButtonText("取消")
                .setButtonOnClickListener(object : OverallDiglog.ButtonOnClickListener() {
                    override fun onRightClick(dialog: OverallDiglog) {
                        super.onRightClick(dialog)
                        dialog.dismiss()
                        val intent = Intent(activity, cls)
                        activity.startActivity(intent)
                    }

                    override fun onLeftClick(dialog: OverallDiglog) {
                        super.onLeftClick(dialog)
                        dialog.dismiss()
                    }
                }).show()
    }

    /**
     * 是否绑定结算信息,跳转到结算信息页面
     */
    fun authBindSettDialog(activity: Activity, cls: Class<*>) {

        // Prompt for missing settlement details; the right button dismisses and opens cls, and the
        // left button just closes.
        OverallDiglog(activity, 3)
                .setTitle("提示")
                .setContent("该账户需补全结算信息")
                .setCancel(true)
                .setRightButtonText("去补全")
                .setLeftButtonText("取消")
                .setButtonOnClickListener(object : OverallDiglog.ButtonOnClickListener() {
                    override fun onRightClick(dialog: OverallDiglog) {
                        super.onRightClick(dialog)
                        dialog.dismiss()
                        val intent = Intent(activity, cls)
                        activity.startActivity(intent)
                    }

                    override fun onLeftClick(dialog: OverallDiglog) {
                        super.onLeftClick(dialog)
                        dialog.dismiss()
                    }
                }).show()
    }


    /**
     * 继续商户进件
     */
    fun continueAuthDialog(activity: Activity, listener: OverallDiglog.ButtonOnClickListener) {
        // Asks whether to resume an earlier merchant onboarding; the caller's listener handles
        // both buttons.
        OverallDiglog(activity, 3)
                .setTitle("提示")
                .setContent("是否继续上次商户进件")
                .setCancel(true)
                .setRightButtonText("继续")
                .setLeftButtonText("取消")
                .setButtonOnClickListener(listener).show()
    }

    /**
     * 继续填写信息
     */
    fun cooperationPartnerDialog(activity: Activity, listener: OverallDiglog.ButtonOnClickListener) {
        // The left button is labelled as a delete action rather than cancel, so the listener's
        // left callback is where the caller discards saved input.
        OverallDiglog(activity, 3)
                .setTitle("提示")
                .setContent("是否继续填写信息")
                .setCancel(true)
                .setRightButtonText("继续")
                .setLeftButtonText("删除")
                .setButtonOnClickListener(listener).show()
    }

    /**
     * 商户扫描自动识别
     */
    fun merchantScanDialog(activity: Activity, listener: OverallDiglog.ButtonOnClickListener) {
        // Offers automatic recognition; the decision and any follow-up scanning happen in the
        // caller's listener.
        OverallDiglog(activity, 3)
                .setTitle("提示")
                .setContent("此处信息可以自动识别，是否自动识别")
                .setCancel(true)
                .setRightButtonText("自动识别")
                .setLeftButtonText("取消")
                .setButtonOnClickListener(listener).show()
    }


    /**
     * 公共dialog
     */
    fun publicDialog(activity: Activity?, text: String, right: String, left: String, listener: OverallDiglog.ButtonOnClickListener) {
        // Generic two-button prompt with a fixed title; body text and both button labels come from
        // the caller, and the activity may be null.
        OverallDiglog(activity, 3)
                .setTitle("提示")
                .setContent(text)
                .setCancel(true)
                .setRightButtonText(right)
                .setLeftButtonText(left).setButtonOnClickListener(listener).show()
    }

    /**
     * 公共dialog
     */
    fun publicDialog(activity: Activity?, text: String) {
        // Single-button notice: the left button is hidden, no listener is attached and
        // setCancel(false) is passed, so no click handling is set up by this method.
        OverallDiglog(activity, 3)
                .setTitle("提示")
                .setLeftButtonVisibility(false)
                .setContent(text)
                .setCancel(false)
                .show()
    }


    /**
     * 电话dialog
     */
    fun callPhoneDialog(activity: Activity, callPhone: String?) {

        // A null or empty number returns before any dialog is built, so nothing is shown at all.
        if (VerifyUtils.isNullOrEmpty(callPhone)) {
            return
        }

        // The number is shown on a second line under the question, and the same string is what
        // Utils.callPhone receives on the right button.
        OverallDiglog(activity, 3)
                .setTitle("提示")
                .setContent("确认拨打客服电话吗？\n$callPhone")
                .setCancel(true)
                .setRightButtonText("拨打")
                .setLeftButtonText("取消")
                .setButtonOnClickListener(object : OverallDiglog.ButtonOnClickListener() {
                    override fun onRightClick(dialog: OverallDiglog) {
                        super.onRightClick(dialog)
                        dialog.dismiss()
                        Utils.callPhone(activity, callPhone)
                    }

                    override fun onLeftClick(dialog: OverallDiglog) {
                        super.onLeftClick(dialog)
                        dialog.dismiss()
                    }
                }).show()
    }


    /**
     * Unlike callPhoneDialog, the body shows the hint text rather than the number, while the right
     * button still dials callPhone.
     */
    fun callCusServicePhoneDialog(activity: Activity, callPhone: String?, hint: String?) {

        // Guarded on the number only; the hint is not checked before it is placed into the text.
        if (VerifyUtils.isNullOrEmpty(callPhone)) {
            return
        }

        OverallDiglog(activity, 3)
                .setTitle("提示")
                .setContent("确认拨打客服电话吗？\n$hint")
                .setCancel(true)
                .setRightButtonText("拨打")
                .setLeftButtonText("取消")
                .setButtonOnClickListener(object : OverallDiglog.ButtonOnClickListener() {
                    override fun onRightClick(dialog: OverallDiglog) {
                        super.onRightClick(dialog)
                        dialog.dismiss()
                        Utils.callPhone(activity, callPhone)
                    }

                    override fun onLeftClick(dialog: OverallDiglog) {
                        super.onLeftClick(dialog)
                        dialog.dismiss()
                    }
                }).show()
    }

    /**
     * Accepts a nullable activity. The body starts with an empty line, then the hint, then the
     * number on its own line.
     */
    fun callPhoneDialog(activity: Activity?, callPhone: String?, hint: String) {

        if (VerifyUtils.isNullOrEmpty(callPhone)) {
            return
        }

        // For example, hint "客服" and number "10086" give the body text "\n客服\n10086".
        OverallDiglog(activity, 3)
                .setTitle("提示")
                .setContent("\n$hint\n$callPhone")
                .setCancel(true)
                .setRightButtonText("拨打")
                .setLeftButtonText("取消")
                .setButtonOnClickListener(object : OverallDiglog.ButtonOnClickListener() {
                    override fun onRightClick(dialog: OverallDiglog) {
                        super.onRightClick(dialog)
                        dialog.dismiss()
                        Utils.callPhone(activity, callPhone)
                    }

                    override fun onLeftClick(dialog: OverallDiglog) {
                        super.onLeftClick(dialog)
                        dialog.dismiss()
                    }
                }).show()
    }

    /**
     * 使用协议
     */
    fun showPolicyProtocolDialog(activity: Activity, url: String, listener: ButtonOnClickListener) {
        // Non-cancelable, so the back key cannot close it; only the two buttons dismiss it, each
        // after notifying the listener.
        val dialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        dialog.setCancelable(false)
        // Uses the full-width helper with Gravity.CENTER and animation 0, so the width matches the
        // screen and no window animation is set.
        val view = CenterDialog.showBottomDialog(R.layout.dialog_policy, activity, dialog, 0, Gravity.CENTER)

        val mWebView = view.findViewById<WebView>(R.id.id_dialog_policy_webview)
        // Scripts and DOM storage are enabled so the loaded page can run JavaScript, and the
        // layout and viewport settings fit the page to the dialog width with zoom turned off.
        mWebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        mWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.setAppCacheEnabled(true)
        mWebView.settings.domStorageEnabled = true
        mWebView.settings.setSupportZoom(false)
        mWebView.settings.builtInZoomControls = false
        mWebView.settings.useWideViewPort = true
        mWebView.loadUrl(url)
        val redTv = view.findViewById<Button>(R.id.id_dialog_button_yes)
        // The listener is called first and the dialog is dismissed after, so the callback runs
        // while the dialog is still showing.
        redTv.setOnClickListener {
            listener.onYesOnClick()
            dialog.dismiss()
        }
        val close = view.findViewById<Button>(R.id.id_dialog_button_no)
        close.setOnClickListener {
            listener.onNoOnClick()
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Registration consent dialog. The lead-in text toggles the agreement checkbox, and three
     * bracketed titles each open a URL screen. The yes button goes through only when the box is
     * checked.
     */
    fun registerShowPolicyProtocolDialog(activity: Activity, listener: ButtonOnClickListener) {
        val dialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        dialog.setCancelable(false)
        val view = CenterDialog.showBottomDialog(R.layout.dialog_register_policy, activity, dialog, 0, Gravity.CENTER)
        // The span offsets below are counted in UTF-16 characters of this string. The 10-character
        // lead-in covers 0–10. The first bracketed title, brackets included, is 15 characters and
        // covers 10–25. The next two are 14 characters each and cover 25–39 and 39–53, which ends
        // the string.
        val ssbuilder = SpannableStringBuilder()
        ssbuilder.append("点击即代表知晓并同意《扫码支付商户注册及服务协议》《示例通商户注册及服务协议》《示例通用户协议与隐私政策》")
        // Looked up as nullable, so the toggle span does nothing if the layout has no checkbox
        // with this id.
        val agreeCheck: CheckBox? = view.findViewById(R.id.id_register_agree_cb)
        // Makes the lead-in act as a label for the checkbox: each tap flips its checked state.
        // Underline is removed, and no color is set, so it keeps the normal text look.
        ssbuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
               agreeCheck?.run{
                   isChecked = !isChecked
               }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Opens the URL screen through an implicit Intent whose action is built from the package
        // constant. The title is passed as an extra, and the URL is read from SettingPreference at
        // tap time, with an empty default.
        ssbuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent()
                intent.action = Constant.Param.mPacketName + ".intent.action.UrlActivity"
                intent.putExtra("titleName", "扫码支付商户注册及服务协议")
                intent.putExtra("url", SettingPreference.get("property_hint", "").toString())
                activity.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                // The link spans get an accent color and no underline, which sets them apart from
                // the plain lead-in.
                ds.color = activity.resources.getColor(R.color.color_f6752a)
                ds.isUnderlineText = false
            }
        }, 10, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Same as the previous link span; only the title and the preference key it reads differ.
        ssbuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent()
                intent.action = Constant.Param.mPacketName + ".intent.action.UrlActivity"
                intent.putExtra("titleName", "示例通商户注册及服务协议")
                intent.putExtra("url", SettingPreference.get("userAgreement", "").toString())
                activity.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = activity.resources.getColor(R.color.color_f6752a)
                ds.isUnderlineText = false
            }
        }, 25, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Last link span; its end offset of 53 equals the string length, so the span reaches the
        // end of the text.
        ssbuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent()
                intent.action = Constant.Param.mPacketName + ".intent.action.UrlActivity"
                intent.putExtra("titleName", "示例通用户协议与隐私政策")
                intent.putExtra("url", SettingPreference.get("registrationPOLICY", "").toString())
                activity.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = activity.resources.getColor(R.color.color_f6752a)
                ds.isUnderlineText = false
            }
        }, 39, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The notice text above the checkbox is also read from SettingPreference, with an empty
        // default.
        val ckbTv = view.findViewById<TextView>(R.id.id_ckb_text)
        val knowTv = view.findViewById<TextView>(R.id.id_register_should_know_text)
        knowTv.text = SettingPreference.get("basics_register_should_know", "").toString()
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the spans would
        // not respond.
        ckbTv.movementMethod = LinkMovementMethod.getInstance()
        ckbTv.text = ssbuilder
        // A transparent highlight hides the tint that would otherwise flash over a tapped span.
        ckbTv.highlightColor = ContextCompat.getColor(activity, R.color.transparent)

        val redTv = view.findViewById<TextView>(R.id.id_dialog_button_yes)
        redTv.setOnClickListener {
            // Unchecked shows a long toast and leaves the dialog open; only a checked box calls
            // onYesOnClick and dismisses.
            if (agreeCheck!!.isChecked){
                listener.onYesOnClick()
                dialog.dismiss()
            }else{
                ToastUtils.longToast(activity,R.string.text_please_agree_protocol)
            }
        }
        // Declining needs no checkbox state: it always notifies onNoOnClick and closes.
        val close = view.findViewById<TextView>(R.id.id_dialog_button_no)
        close.setOnClickListener {
            listener.onNoOnClick()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 认证信息提示
     */
    fun authDialog(activity: Activity, listener: ButtonOnClickListener) {

        // Overload that takes the component's ButtonOnClickListener and shows the custom auth
        // layout. setCancelable is not called here, and each button notifies the listener before
        // dismissing.
        val dialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val view = showBottomDialog(R.layout.dialog_auth, activity, dialog, 0, Gravity.CENTER)
        val rightButton = view.findViewById<TextView>(R.id.id_dialog_button_yes)
        rightButton.setOnClickListener {
            listener.onYesOnClick()
            dialog.dismiss()
        }
        val close = view.findViewById<TextView>(R.id.id_dialog_button_no)
        close.setOnClickListener {
            listener.onNoOnClick()
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * 显示失败信息
     */
    fun showDrawFailDialog(activity: Activity, errorMsg: String) {
        // Uses showCenterDialog, which only centers the window and removes padding, so the width
        // is left to the layout and theme.
        val dialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        // The error message is written into the inflated view before show is called.
        val view = showCenterDialog(R.layout.dialog_machine_draw_result, activity, dialog)

        val infoTv = view.findViewById<TextView>(R.id.id_draw_fail_info)
        infoTv.text = errorMsg

        // Tapping the image only dismisses; this method has no listener, so there is no callback.
        val button = view.findViewById<ImageView>(R.id.id_draw_fail_button)
        button.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * 问号说明显示
     */
    fun showRightExplainDialog(activity: Activity, msg: String) {
        // Explanation popup: the message goes into the text view, and both the close and confirm
        // images simply dismiss.
        val dialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val view = showCenterDialog(R.layout.dialog_right_manage_question, activity, dialog)

        val infoTv = view.findViewById<TextView>(R.id.id_right_dialog_text)
        infoTv.text = msg

        val close = view.findViewById<ImageView>(R.id.id_right_dialog_close)
        close.setOnClickListener {
            dialog.dismiss()
        }

        val confirm = view.findViewById<ImageView>(R.id.id_right_dialog_confirm)
        confirm.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * 消息管理dialog
     */
    fun messageDialog(activity: Activity, string: String, listener: ButtonOnClickListener) {
        // Non-cancelable message dialog. Tapping the message text calls onYesOnClick and closes
        // it, while the close image dismisses without any callback, so onNoOnClick is never called
        // here.
        val dialog = Dialog(activity, R.style.MyDialog)
        dialog.setCancelable(false)
        val view = CenterDialog.showBottomDialog(R.layout.message_management_dialog, activity, dialog, 0, Gravity.CENTER)
        val textView = view.findViewById<TextView>(R.id.id_message_management_dialog_tv)
        textView.text = string
        val close = view.findViewById<ImageView>(R.id.id_dialog_close)
        close.setOnClickListener {
            dialog.dismiss()
        }
        textView.setOnClickListener {
            listener.onYesOnClick()
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * 交易查询dialog
     */
    fun transactionInquireDialog(activity: Activity) {
        // Non-cancelable, so tapping the root layout is the only dismissal this method wires up,
        // and it notifies no one.
        val dialog = Dialog(activity, R.style.MyDialog)
        dialog.setCancelable(false)
        val view = CenterDialog.showBottomDialog(R.layout.transaction_inquire_dialog, activity, dialog, 0, Gravity.CENTER)
        val rootLayout = view.findViewById<RelativeLayout>(R.id.id_transaction_inquire_dialog_rl)
        rootLayout.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 按指定位置显示全屏宽度的对话框
     */
    fun showBottomDialog(layoutId: Int, context: Context, dialog: Dialog, animation: Int, gravity: Int): View {
        // Inflates without a parent, then sets the view as the dialog's content before any window
        // attributes are changed.
        val view = View.inflate(context, layoutId, null)
        dialog.setContentView(view)
        // The window is nullable, so every window step below is skipped rather than failing if it
        // is absent.
        val dialogWindow = dialog.window
        dialogWindow?.setGravity(gravity)
        val lp = dialogWindow?.attributes
        //去掉弹框背景的白边
        dialogWindow?.decorView?.setPadding(0, 0, 0, 0)
        // The width comes from the application context rather than the passed context, so it is
        // the full screen width whatever the caller passes.
        lp?.width = PhoneUtils.getScreenWidth(AppContext.get())
        // Height is forced to full screen only for Gravity.TOP. Every caller here passes
        // Gravity.CENTER, so height stays as the layout measures it.
        if (gravity == Gravity.TOP) {
            lp?.height = PhoneUtils.getScreenHeight(AppContext.get()) // 高度
        }

        // The modified attributes have to be assigned back for the window to apply the new width
        // and height.
        dialogWindow?.attributes = lp
        // Zero or a negative value means no animation is set; all callers here pass 0.
        if (animation > 0) {
            dialogWindow?.setWindowAnimations(animation)
        }
        return view
    }


    /**
     * 显示居中的对话框
     */
    fun showCenterDialog(layoutId: Int, context: Context, dialog: Dialog): View {
        // Centered variant: it keeps the default window size and only sets gravity and clears the
        // decor padding.
        val view = View.inflate(context, layoutId, null)
        dialog.setContentView(view)
        val dialogWindow = dialog.window
        dialogWindow?.setGravity(Gravity.CENTER)
        //去掉弹框背景的白边
        dialogWindow?.decorView?.setPadding(0, 0, 0, 0)

        return view
    }

    /**
     * 补全信息
     */
    fun supplementInfoDialog(activity: Activity, listener: ButtonOnClickListener) {
        // The upload button is wired to onNoOnClick and the audit button to onYesOnClick, so
        // callers must map their actions to this pairing.
        val dialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val view = showBottomDialog(R.layout.supplement_info_dialog, activity, dialog, 0, Gravity.CENTER)
        val uploadButton = view.findViewById<TextView>(R.id.supplement_info_dialog_bt_upload)
        uploadButton.setOnClickListener {
            listener.onNoOnClick()
            dialog.dismiss()
        }
        val auditButton = view.findViewById<TextView>(R.id.supplement_info_dialog_bt_audit)
        auditButton.setOnClickListener {
            listener.onYesOnClick()
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * 信息确认
     */
    fun showInfoDialog(activity: Activity, name: String, phone: String, listener: ButtonOnClickListener) {
        // Confirms the entered name and phone. Its single next button calls onYesOnClick and
        // dismisses, and it has no decline path that calls onNoOnClick.
        val dialog = Dialog(activity, R.style.MyDialog)
        val view = CenterDialog.showBottomDialog(R.layout.register_info_confirm_layout, activity, dialog, 0, Gravity.CENTER)
        view.findViewById<TextView>(R.id.id_register_info_confirm_name_tv).text = name
        view.findViewById<TextView>(R.id.id_register_info_confirm_phone_tv).text = phone
        view.findViewById<Button>(R.id.id_register_info_confirm_phone_next).setOnClickListener {
            listener.onYesOnClick()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * One-button tip with nullable title, message and label. The left button is hidden, so only
     * the right click reaches onClickListener, and setCancel is not called.
     */
    fun swipeTipsDialog(activity: Activity, title: String?, msg: String?,     buttonText:String?,onClickListener:OverallDiglog.ButtonOnClickListener){
        OverallDiglog(activity,3).setTitle(title).setContent(msg)
            .setRightButtonText(buttonText).setLeftButtonVisibility(false).setButtonOnClickListener(onClickListener)
            .show()
    }

    /**
     * Ignores the activity and returns false on every call.
     */
    fun authenticateIntercept(activity: Activity):Boolean{
        return false
    }

}
