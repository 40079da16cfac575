/*
 * Shows the signed-in merchant's profile page: a three-column grid of function entries, totals,
 * identity fields and avatars. It also stores the app's base configuration into NetConfig.H5 and
 * SettingPreference. data() creates UserPresenter and SplashPresenter and asks for the grid
 * entries. lazyLoad() then fetches user info and base info, and the presenters answer through
 * onUserInfo, setUserNavData, setBasicsInfo and getWechatInfo. Taps on entries are routed by
 * HomeNav id in onItemClick. Two pieces of shared state make order matter: errorMessage from
 * onUserInfo is passed to the auth dialog, and the customer_service setting saved by setBasicsInfo
 * is required by phoneCall.
 */
package com.ixvaza.jhsy.mine.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.UniAppUtils
import com.ixvaza.jhsy.component.AppContext
import com.ixvaza.jhsy.component.CenterDialog
import com.ixvaza.jhsy.component.common.NetConfig
import com.ixvaza.jhsy.component.common.SettingPreference
import com.ixvaza.jhsy.component.common.base.BaseFragment
import com.ixvaza.jhsy.component.common.callback.OnRecycleItemClickListener
import com.ixvaza.jhsy.component.util.VerifyUtils
import com.ixvaza.jhsy.kernel.data.storage.UserPreference
import com.ixvaza.jhsy.kernel.util.LoginManager
import com.ixvaza.jhsy.main.adapter.HomeNavAdapter
import com.ixvaza.jhsy.main.presenter.SplashPresenter
import com.ixvaza.jhsy.main.repository.bean.HomeNav
import com.ixvaza.jhsy.main.repository.bean.response.AppReqUrlResponse
import com.ixvaza.jhsy.main.repository.bean.response.BasicsInfoResponse
import com.ixvaza.jhsy.main.ui.MainActivity
import com.ixvaza.jhsy.main.ui.activity.UrlActivity
import com.ixvaza.jhsy.main.view.SplashIView
import com.ixvaza.jhsy.mine.presenter.UserPresenter
import com.ixvaza.jhsy.mine.repository.bean.response.LoginResult
import com.ixvaza.jhsy.mine.repository.bean.response.UplayBean
import com.ixvaza.jhsy.mine.repository.bean.response.WeChatInfoResult
import com.ixvaza.jhsy.mine.view.MineIView
import com.ixvaza.jhsy.mine.view.WithdrawalManageApplyForIView
import com.ixvaza.jhsy.uikit.widget.ToastUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.lang.ref.WeakReference

/**
 * Acts as the view for three presenter callback interfaces and as the click listener of its own
 * nav adapter; the callbacks with empty bodies are left as no-ops.
 */
class UserFragment : BaseFragment(), WithdrawalManageApplyForIView, MineIView, OnRecycleItemClickListener<HomeNav>,
        SplashIView {
    override fun onSuccess() {
    }


    override fun setReqUrl(appReqUrl: AppReqUrlResponse?) {
    }

    var avlBal: String? = "0.0"
    var mPresenter: UserPresenter? = null
    /**
     * Set on the first pause and not reset in this class, so every later onResume reloads user and
     * base info.
     */
    private var isPause = false
    var checkPass: String? = null
    private var sPresenter: SplashPresenter? = null
    private var userNavAdapter: HomeNavAdapter? = null
    var uplay: UplayBean? = null
    /**
     * Holds merchantInfo.note from the last onUserInfo and is handed to MainActivity.authDialog by
     * the gated entries; it is empty until user info arrives. If merchantInfo or note is null,
     * toString() turns it into the text "null".
     */
    var errorMessage = ""
    override fun init(view: View) {
        // The fragment is passed as the listener, so taps on grid cells come back to onItemClick.
        userNavAdapter = HomeNavAdapter(this)
        view.findViewById<RecyclerView>(R.id.id_fragment_user_function_view)?.run {
            layoutManager = GridLayoutManager(mActivity, 3)
        }

        view.findViewById<RecyclerView>(R.id.id_fragment_user_function_view)?.run {
            adapter = userNavAdapter
        }
        // A tap on the merchant header reuses the grid's click path: it scans the adapter's
        // current list and forwards matching entries. Before the nav data loads there is nothing
        // to scan and the tap does nothing; if several entries match, each one is forwarded.
        view.findViewById<RelativeLayout>(R.id.id_merchant_info_layout)?.run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    userNavAdapter?.run {
                        list?.forEach { item ->
                            if (item?.title == "认证资质" || item?.id == 8) {
                                // onItemClick ignores view and position and routes only by
                                // data.id. An entry with id 8 therefore goes through the auth
                                // check before the uni-app launch.
                                this@UserFragment.onItemClick(null, 3, item)
                            }
                        }
                    }
                }
            })
        }
    }

    override fun data() {
        // The presenter only holds weak references to this fragment. It is added as a lifecycle
        // observer so it receives the fragment's lifecycle events.
        mPresenter = UserPresenter(this, WeakReference<MineIView>(this), WeakReference<WithdrawalManageApplyForIView>(this))
        lifecycle.addObserver(mPresenter!!)
        // Grid entries are requested once here, not on every lazyLoad.
        mPresenter?.getUserNavData()
        sPresenter = SplashPresenter(mActivity, WeakReference<SplashIView>(this))

        // This runs after both presenters exist because lazyLoad calls them through safe calls,
        // and those calls would do nothing while the presenters are null.
        if (isVisible && isInitial) {
            setUserVisibleHint(true)
        }
    }

    override fun updateState(type: String?, dType: String?) {
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Both requests run on each visible load, so returning to the page refreshes user info and
        // base configuration.
        if (isInitial && isVisible) {
            mPresenter?.getUserInfo()
            sPresenter?.getBasicsInfo(false)
        }
    }

    override fun layoutID(): Int = R.layout.fragment_user_layout


    override fun onResume() {
        super.onResume()
        if (isPause) {
            lazyLoad()
        }
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    override fun onUserInfo(result: LoginResult) {
        val aliasFlag = result.agentInfo?.showLinkphone?.let { UserPreference.getString(it) }
        // The alias is set only when the value stored under this phone compares equal to "". A
        // null phone leaves aliasFlag null, so the step is skipped.
        if (aliasFlag == "") {
            //首次时设置推送别名，成功后记录该手机号
            JPushInterface.setAliasAndTags(AppContext.get(), result.agentInfo?.showLinkphone, null, object : TagAliasCallback {
                override fun gotResult(code: Int, alias: String?, tags: Set<String>?) {
                    // The flag "1" is saved only when the result code reports success (0), so a
                    // failed alias is attempted again with the next user info.
                    if (code == 0) result.agentInfo?.showLinkphone?.let { UserPreference.saveString(it, "1") }
                }
            })
        }

        if (!VerifyUtils.isNullOrEmpty(result.agentInfo?.imgUrl)) {
            //设置图标
            Glide.with(AppContext.get()).load(result.agentInfo?.imgUrl)
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            // setCompoundDrawables draws a drawable only within its bounds, so the
                            // bounds are set to the image's minimum size first.
                            resource.setBounds(0, 0, resource.getMinimumWidth(), resource.getMinimumHeight())
                            // The view may already be gone when the image finishes loading; the
                            // safe call then drops the result.
                            getView()?.findViewById<TextView>(R.id.id_user_role)?.setCompoundDrawables(resource, null, null, null)
                        }
                    })
        }

        //累计交易
        getView()?.findViewById<TextView>(R.id.id_all_funds)?.setText(result.auditdata?.orderamount)
        //累计收益
        getView()?.findViewById<TextView>(R.id.id_collect_funds)?.setText(result.auditdata?.tmoney)

        // Missing fields fall back to empty text, or to a fixed label for the merchant name, so
        // old text is never left in place.
        getView()?.findViewById<TextView>(R.id.id_user_role)?.setText(result.agentInfo?.merRoleMsg ?: "")

        getView()?.findViewById<TextView>(R.id.id_mer_name)?.setText(result.agentInfo?.merName ?: "未实名")

        getView()?.findViewById<TextView>(R.id.id_mer_phone)?.setText(result.agentInfo?.showLinkphone ?: "")

        getView()?.findViewById<TextView>(R.id.id_mer_no)?.setText(result.agentInfo?.merno ?: "")

        if (!VerifyUtils.isNullOrEmpty(result.agentInfo?.avatar)) {
            getView()?.findViewById<CircleImageView>(R.id.icon_fragment_user_head_sculpture)?.let { Glide.with(AppContext.get()).load(result.agentInfo?.avatar).into(it) }
        }
        errorMessage = result.merchantInfo?.note.toString()
        LoginManager().putUserInfo(result.agentInfo)
        // An absent merchantInfo stores an empty status, which clears any status saved earlier.
        if (VerifyUtils.isNullOrEmpty(result.merchantInfo)) {
            UserPreference.putMerStatus("")
        } else {
            UserPreference.putMerStatus(result.merchantInfo?.merStatus)
        }
    }


    override fun setUserNavData(navData: List<HomeNav>?) {
        // Replaces the grid's whole contents with the new list, which the header tap in init then
        // scans.
        userNavAdapter?.replace(navData)

    }

    /**
     * The message is shown as a toast, and a non-empty src opens in UrlActivity; both can happen
     * for one result.
     */
    override fun getWechatInfo(result: WeChatInfoResult?) {
        if (!VerifyUtils.isNullOrEmpty(result?.msg)) {
            ToastUtils.longToast(mActivity, result?.msg)
        }
        if (!VerifyUtils.isNullOrEmpty(result?.src)) {
            val intent = Intent(mActivity, UrlActivity::class.java)
            intent.putExtra("url", result?.src)
            intent.putExtra("titleName", "微信认证")
            startActivity(intent)
        }
    }

    override fun onItemClick(view: View?, position: Int, data: HomeNav?) {
        when {
            data?.id == 9 -> {
                phoneCall()
            }
            data?.id == 7 -> {
                //微信认证
                if((mActivity as MainActivity).authDialog(errorMessage)) return
                mPresenter?.getWechatInfo()
            }
            data?.id == 6 || data?.id == 8 || data?.id == 5 -> {
                if((mActivity as MainActivity).authDialog(errorMessage)) return
                activity?.let {
                    data?.href?.replace("uni://", "")?.let { path -> UniAppUtils.startUniApp(it, path) }
                }
            }
            else -> {
                // A null href fails this test and falls to the UrlActivity branch, which then gets
                // a null url extra.
                if (data?.href?.startsWith("uni://") == true) {
                    activity?.run {
                        data?.href?.replace("uni://", "")?.let { UniAppUtils.startUniApp(this, it) }
                    }
                } else {
                    val intent = Intent(this.mActivity, UrlActivity::class.java)
                    intent.putExtra("url", data?.href)
                    intent.putExtra("titleName", data?.title)
                    startActivity(intent)
                }
            }
        }

    }


    /**
     * Does nothing until setBasicsInfo has saved a non-empty customer service value. The dialog
     * shows that value joined directly with customer_phoneZNum.
     */
    fun phoneCall() {
        if (VerifyUtils.isNullOrEmpty(SettingPreference.get("customer_service", "").toString())) {
            return
        }
        // Without the permission, the dialog is deferred to onRequestPermissionsResult after the
        // user answers.
        if (!requestPermission()) {
            requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), PERMISSION_CALL_PHONE)
            return
        } else {
            CenterDialog.callPhoneDialog(mActivity, SettingPreference.get("customer_service", "").toString() + SettingPreference.get("customer_phoneZNum", "").toString(), "是否拨打")
        }
    }


    /**
     * Request code that onRequestPermissionsResult matches to tell its own call-permission request
     * apart.
     */
    private val PERMISSION_CALL_PHONE = 101

    /**
     * Returns true only when CALL_PHONE is already granted; a denied check also starts the system
     * permission request.
     */
    private fun requestPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), PERMISSION_CALL_PHONE)
            return false
        }
        return true

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        try {
            // grantResults can be empty when the request is interrupted, so the size check comes
            // before reading the first result.
            if (requestCode == PERMISSION_CALL_PHONE && grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CenterDialog.callPhoneDialog(mActivity, SettingPreference.get("customer_service", "").toString() + SettingPreference.get("customer_phoneZNum", "").toString(), "是否拨打")
            }
        } catch (e: Exception) {
        }
    }


    /*基础配置信息*/
    override fun setBasicsInfo(basicsInfo: BasicsInfoResponse?, onlyPolicy: Boolean) {
        // A null response keeps all previously held configuration.
        if (basicsInfo == null) return
        // NetConfig.H5 fields are overwritten even with nulls. The copies saved below are written
        // only for non-empty values, so saved settings survive a response that omits them.
        NetConfig.H5.WEB_URL_REGISTER_POLICY = basicsInfo.policy
        NetConfig.H5.CUSTOMER_NUM_NEW = basicsInfo.phoneNum
        NetConfig.H5.CUSTOMER_PHONEZNUM = basicsInfo.phoneZNum
        NetConfig.H5.WEB_URL_PROPERTY_HINT = basicsInfo.posTipsUrl
        NetConfig.H5.WEB_URL_BALANCE_HINT = basicsInfo.withdrawalTips
        NetConfig.H5.WEB_URL_COMMON_PROBLEM = basicsInfo.commonProblem
        NetConfig.H5.WEB_URL_INVOICE_INFO = basicsInfo.invoiceInfo
        NetConfig.H5.WEB_URL_PROOF_AUTHORIZING = basicsInfo.certificate
        NetConfig.H5.WEB_URL_CODE_PRACTICE = basicsInfo.codePractice
        NetConfig.H5.TEXT_JURISDICTIONINFO = basicsInfo.jurisdictionInfo

        if (!VerifyUtils.isNullOrEmpty(basicsInfo.jurisdictionInfo)) {
            SettingPreference.put("basics_jurisdictionInfo", basicsInfo.jurisdictionInfo)
        }
        if (!VerifyUtils.isNullOrEmpty(basicsInfo.userAgreement)) {
            SettingPreference.put("userAgreement", basicsInfo.userAgreement)
        }
        if (!VerifyUtils.isNullOrEmpty(NetConfig.H5.WEB_URL_REGISTER_POLICY)) {
            SettingPreference.put("registrationPOLICY", NetConfig.H5.WEB_URL_REGISTER_POLICY)
        }
        // CUSTOMER_NUM isn't assigned from the response; whatever NetConfig already holds is
        // saved.
        if (!VerifyUtils.isNullOrEmpty(NetConfig.H5.CUSTOMER_NUM)) {
            SettingPreference.put("customerUrl", NetConfig.H5.CUSTOMER_NUM)
        }
        if (!VerifyUtils.isNullOrEmpty(NetConfig.H5.CUSTOMER_NUM_NEW)) {
            SettingPreference.put("customer_service", NetConfig.H5.CUSTOMER_NUM_NEW)
        }
        if (!VerifyUtils.isNullOrEmpty(NetConfig.H5.CUSTOMER_PHONEZNUM)) {
            SettingPreference.put("customer_phoneZNum", NetConfig.H5.CUSTOMER_PHONEZNUM)
        }
        if (!VerifyUtils.isNullOrEmpty(NetConfig.H5.WEB_URL_PROPERTY_HINT)) {
            SettingPreference.put("property_hint", NetConfig.H5.WEB_URL_PROPERTY_HINT)
        }
        // WEB_URL_PROPERTY_EXPLAIN is also not set here, so this saves its existing value.
        if (!VerifyUtils.isNullOrEmpty(NetConfig.H5.WEB_URL_PROPERTY_EXPLAIN)) {
            SettingPreference.put("property_explain", NetConfig.H5.WEB_URL_PROPERTY_EXPLAIN)
        }
        if (!VerifyUtils.isNullOrEmpty(NetConfig.H5.WEB_URL_COMMON_PROBLEM)) {
            SettingPreference.put("common_problem", NetConfig.H5.WEB_URL_COMMON_PROBLEM)
        }
        // Unlike the other keys, invoice_info is always written, and a null URL clears it to an
        // empty string.
        SettingPreference.put("invoice_info", NetConfig.H5.WEB_URL_INVOICE_INFO ?: "")
        if (!VerifyUtils.isNullOrEmpty(NetConfig.H5.WEB_URL_CODE_PRACTICE)) {
            SettingPreference.put("code_practice", NetConfig.H5.WEB_URL_CODE_PRACTICE)
        }
        if (!VerifyUtils.isNullOrEmpty(NetConfig.H5.WEB_URL_PROOF_AUTHORIZING)) {
            SettingPreference.put("proof_authorizing", NetConfig.H5.WEB_URL_PROOF_AUTHORIZING)
        }
    }
}
