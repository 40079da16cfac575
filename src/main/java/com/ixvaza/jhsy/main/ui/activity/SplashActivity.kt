/*
 * Shows the splash screen, prepares app-wide settings and then sends the user to the main screen
 * or the login screen. On create it releases the bundled uni widget, sets the package-name
 * constant, creates a presenter that observes this activity's lifecycle, and records the stored
 * uni version. It then asks the presenter for basics info. When that info arrives in
 * setBasicsInfo, its values are copied into the NetConfig.H5 statics and the non-empty ones are
 * saved to SettingPreference. After a 500 ms delay the activity opens the next page and finishes.
 */
package com.ixvaza.jhsy.main.ui.activity

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.UniAppUtils
import com.ixvaza.jhsy.common.api.CommonApi
import com.ixvaza.jhsy.component.common.Constant
import com.ixvaza.jhsy.component.common.NetConfig
import com.ixvaza.jhsy.component.common.SettingPreference
import com.ixvaza.jhsy.component.util.StatusBarUtils
import com.ixvaza.jhsy.component.util.VerifyUtils
import com.ixvaza.jhsy.kernel.data.storage.UserPreference
import com.ixvaza.jhsy.main.presenter.SplashPresenter
import com.ixvaza.jhsy.main.repository.bean.response.AppReqUrlResponse
import com.ixvaza.jhsy.main.repository.bean.response.BasicsInfoResponse
import com.ixvaza.jhsy.main.ui.MainActivity
import com.ixvaza.jhsy.main.view.SplashIView
import com.ixvaza.jhsy.mine.ui.activity.LoginActivity
import com.ixvaza.jhsy.uikit.widget.ToastUtils
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

class SplashActivity : AppCompatActivity(), SplashIView {

    /**
     * Created in initData, so any presenter call made before initData runs is silently skipped by
     * the safe calls.
     */
    private var mPresenter: SplashPresenter? = null
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread here. The delayed navigation is posted on it and cleared in onDestroy.
     */
    private val mHandler = Handler()
    private var mDisposablePermissions: Disposable? = null
    private val PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Compared with the stored uni version: a stored "12" is below 13, so "13" is written back,
     * while a stored "13" or higher is left unchanged.
     */
    private val UNI_VERSION = 13
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Must run before getConfig, because getConfig needs the presenter that initData creates.
        initData()
        StatusBarUtils.fullScreen(this)
        getConfig()
    }

    private fun initData() {
        UniAppUtils.releaseUniWgt()
        Constant.Param.mPacketName = "com.ixvaza.jhsy"
        // Passing the view as a WeakReference lets this activity be garbage-collected even if the
        // presenter outlives it.
        this.mPresenter = SplashPresenter(this, WeakReference<SplashIView>(this))
        // Registered as a lifecycle observer, so the presenter receives this activity's lifecycle
        // events.
        lifecycle.addObserver(mPresenter!!)
        //是否覆盖安装
        if (VerifyUtils.isNullOrEmpty(UserPreference.getUniVersion())) {
            //首次安装
            UserPreference.putUniVersion(UNI_VERSION.toString())
        } else {
            val version = UserPreference.getUniVersion()
            // The stored value is parsed as an integer; a non-numeric value makes parseInt throw
            // NumberFormatException.
            if (Integer.parseInt(version) < UNI_VERSION) {
                //覆盖安装
                UserPreference.putUniVersion(UNI_VERSION.toString())
            }
        }
    }

    /**
     * 返回后获取页面数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both branches reload the config; the only difference is the extra toast when the
        // permission request code comes back with result 1.
        if (requestCode == Constant.REQUEST_CODE_ASK_PERMISSIONS && resultCode == 1) {
            getConfig()
            ToastUtils.longToast(this, R.string.text_please_read_sdk_power)
        } else {
            getConfig()
        }
    }

    fun getConfig() {
        mPresenter?.getBasicsInfo(false)
    }

    /**
     * 进入下个页面
     */
    fun goToNextPage() {
        // finish() runs after either start, so pressing back from the next page does not return to
        // the splash screen.
        if (UserPreference.isLogin()) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        finish()
    }


    /**
     * When basicsInfo is null, no values are copied or saved, but navigation is still scheduled
     * below.
     */
    override fun setBasicsInfo(basicsInfo: BasicsInfoResponse?, onlyPolicy: Boolean) {
        if (basicsInfo != null) {
            NetConfig.H5.WEB_URL_REGISTER_POLICY = basicsInfo.policy
            NetConfig.H5.CUSTOMER_NUM_NEW = basicsInfo.phoneNum
            NetConfig.H5.CUSTOMER_PHONEZNUM = basicsInfo.phoneZNum
            NetConfig.H5.WEB_URL_PROPERTY_HINT = basicsInfo.posTipsUrl
            NetConfig.H5.WEB_URL_BALANCE_HINT = basicsInfo.withdrawalTips
            NetConfig.H5.WEB_URL_COMMON_PROBLEM = basicsInfo.commonProblem
            NetConfig.H5.WEB_URL_INVOICE_INFO = basicsInfo.invoiceInfo
            NetConfig.H5.WEB_URL_PROOF_AUTHORIZING = basicsInfo.certificate
            NetConfig.H5.WEB_URL_CODE_PRACTICE = basicsInfo.codePractice
            NetConfig.H5.TEXT_JURISDICTIONINFO=basicsInfo.jurisdictionInfo
            NetConfig.H5.TRANSFERINFO=basicsInfo.transferInfo
            //如果对象有值，则保存到setting中
            if (!VerifyUtils.isNullOrEmpty(basicsInfo.jurisdictionInfo)) {
                SettingPreference.put("basics_jurisdictionInfo", basicsInfo.jurisdictionInfo!!)
            }
            if (!VerifyUtils.isNullOrEmpty(basicsInfo.kaiTongXuZhi)) {
                SettingPreference.put("basics_register_should_know", basicsInfo.kaiTongXuZhi!!)
            }
            if (!VerifyUtils.isNullOrEmpty(basicsInfo.userAgreement)) {
                SettingPreference.put("userAgreement", basicsInfo.userAgreement!!)
            }
            if (!VerifyUtils.isNullOrEmpty(NetConfig.H5.WEB_URL_REGISTER_POLICY)) {
                SettingPreference.put("registrationPOLICY", NetConfig.H5.WEB_URL_REGISTER_POLICY!!)
            }

            // CUSTOMER_NUM is not assigned from basicsInfo, so this saves whatever value NetConfig
            // already holds.
            if (!VerifyUtils.isNullOrEmpty(NetConfig.H5.CUSTOMER_NUM)) {
                SettingPreference.put("customerUrl", NetConfig.H5.CUSTOMER_NUM!!)
            }
            if (!VerifyUtils.isNullOrEmpty(NetConfig.H5.CUSTOMER_NUM_NEW)) {
                SettingPreference.put("customer_service", NetConfig.H5.CUSTOMER_NUM_NEW!!)
            }
            if (!VerifyUtils.isNullOrEmpty(NetConfig.H5.CUSTOMER_PHONEZNUM)) {
                SettingPreference.put("customer_phoneZNum", NetConfig.H5.CUSTOMER_PHONEZNUM!!)
            }
            if (!VerifyUtils.isNullOrEmpty(NetConfig.H5.WEB_URL_PROPERTY_HINT)) {
                SettingPreference.put("property_hint", NetConfig.H5.WEB_URL_PROPERTY_HINT!!)
            }

            // WEB_URL_PROPERTY_EXPLAIN is also not assigned above; only an existing non-empty
            // value is saved.
            if (!VerifyUtils.isNullOrEmpty(NetConfig.H5.WEB_URL_PROPERTY_EXPLAIN)) {
                SettingPreference.put("property_explain", NetConfig.H5.WEB_URL_PROPERTY_EXPLAIN!!)
            }

            if (!VerifyUtils.isNullOrEmpty(NetConfig.H5.WEB_URL_COMMON_PROBLEM)) {
                SettingPreference.put("common_problem", NetConfig.H5.WEB_URL_COMMON_PROBLEM!!)
            }
            // Unlike the other keys, invoice_info is always overwritten, and it becomes an empty
            // string when the URL is null.
            SettingPreference.put("invoice_info", NetConfig.H5.WEB_URL_INVOICE_INFO?:"")
            if (!VerifyUtils.isNullOrEmpty(NetConfig.H5.WEB_URL_CODE_PRACTICE)) {
                SettingPreference.put("code_practice", NetConfig.H5.WEB_URL_CODE_PRACTICE!!)
            }
            if (!VerifyUtils.isNullOrEmpty(NetConfig.H5.WEB_URL_PROOF_AUTHORIZING)) {
                SettingPreference.put("proof_authorizing", NetConfig.H5.WEB_URL_PROOF_AUTHORIZING!!)
            }
        }
        // Navigation waits 500 ms. onDestroy removes the pending callback, so goToNextPage never
        // runs on a destroyed activity.
        mHandler.postDelayed({ goToNextPage() }, 500)
    }

    override fun setReqUrl(appReqUrl: AppReqUrlResponse?) {
        // The AppReqUrlResponse is ignored; this callback only triggers loading of the city data.
        CommonApi.getCityDatas()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message on this handler, including the
        // delayed navigation.
        mHandler.removeCallbacksAndMessages(null)
        if (mDisposablePermissions != null && !mDisposablePermissions!!.isDisposed()) {
            mDisposablePermissions!!.dispose()
        }
    }
}
