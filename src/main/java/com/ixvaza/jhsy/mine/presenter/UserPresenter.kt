/*
 * Connects the account, wallet and settings screens to UserModel. Each public method builds a
 * request, usually shows a LoadDialog, subscribes to the model call, and passes the result to one
 * view interface or to a caller-supplied LoadListener. There is one constructor per host screen.
 * Each resolves the model through ViewModelProviders scoped to that host and stores only the views
 * that host supplies; view fields a constructor does not set stay null, and the safe calls drop
 * results aimed at them. Failures follow one pattern: a ResponseException shows the server's msg,
 * and anything else shows a generic failure string. Sending or verifying an SMS starts a shared
 * two-minute CountTime that pushes seconds left to the registration view, and the timer is
 * cancelled when the lifecycle owner reports ON_DESTROY.
 */
package com.ixvaza.jhsy.mine.presenter

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.CountDownTimer
import android.widget.Toast

import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.component.AppContext
import com.ixvaza.jhsy.component.common.base.presenter.BasePresenter
import com.ixvaza.jhsy.component.util.MD5Utils
import com.ixvaza.jhsy.component.util.VerifyUtils
import com.ixvaza.jhsy.kernel.network.LoadListener
import com.ixvaza.jhsy.kernel.network.ResponseException
import com.ixvaza.jhsy.main.ui.fragment.HomeFragment
import com.ixvaza.jhsy.mine.model.UserModel
import com.ixvaza.jhsy.mine.model.impl.UserIModelImpl
import com.ixvaza.jhsy.mine.repository.bean.AccountsListResult
import com.ixvaza.jhsy.mine.repository.bean.request.ChangePhoneRequest
import com.ixvaza.jhsy.mine.repository.bean.request.InsertInvoiceRequest
import com.ixvaza.jhsy.mine.repository.bean.request.PageNoRequest
import com.ixvaza.jhsy.mine.repository.bean.request.PassWordRequest
import com.ixvaza.jhsy.mine.repository.bean.request.RecruitTeamRequest
import com.ixvaza.jhsy.mine.repository.bean.request.RegisterRequest
import com.ixvaza.jhsy.mine.repository.bean.request.ScanSNRequest
import com.ixvaza.jhsy.mine.repository.bean.request.SendSMSRequest
import com.ixvaza.jhsy.mine.repository.bean.request.UserAdvanceRequest
import com.ixvaza.jhsy.mine.repository.bean.request.VerifyPhonePwdRequest
import com.ixvaza.jhsy.mine.repository.bean.request.WithdrawalManageApplyForRequest
import com.ixvaza.jhsy.mine.repository.bean.response.PayPassSmsResult
import com.ixvaza.jhsy.mine.repository.bean.response.UpdatePayPassResult
import com.ixvaza.jhsy.mine.repository.bean.response.ValidationPayPassResult
import com.ixvaza.jhsy.mine.repository.bean.response.WithdrawalResult
import com.ixvaza.jhsy.mine.ui.activity.ForgetPwdActivity
import com.ixvaza.jhsy.mine.ui.activity.LoginActivity
import com.ixvaza.jhsy.mine.ui.activity.RegisterActivity
import com.ixvaza.jhsy.mine.ui.activity.ScanningDeviceActivity
import com.ixvaza.jhsy.mine.ui.fragment.UserFragment
import com.ixvaza.jhsy.mine.view.AccountDetailIView
import com.ixvaza.jhsy.mine.view.BaseSuccessIView
import com.ixvaza.jhsy.mine.view.BindBusinessIView
import com.ixvaza.jhsy.mine.view.CardInfoIView
import com.ixvaza.jhsy.mine.view.ChangeBankCardIView
import com.ixvaza.jhsy.mine.view.DayProfitIView
import com.ixvaza.jhsy.mine.view.DrawBillIView
import com.ixvaza.jhsy.mine.view.DrawBillListView
import com.ixvaza.jhsy.mine.view.DrawBillRecordDetailView
import com.ixvaza.jhsy.mine.view.DrawBillRecordView
import com.ixvaza.jhsy.mine.view.MineIView
import com.ixvaza.jhsy.mine.view.OnSuccessIView
import com.ixvaza.jhsy.mine.view.ProfitDetailIView
import com.ixvaza.jhsy.mine.view.RecruitTeamIView
import com.ixvaza.jhsy.mine.view.RegisterIView
import com.ixvaza.jhsy.mine.view.RegisterVerificationIView
import com.ixvaza.jhsy.mine.view.RightManageView
import com.ixvaza.jhsy.mine.view.ScanSNIView
import com.ixvaza.jhsy.mine.view.SettingPayPassIView
import com.ixvaza.jhsy.mine.view.UserAdvanceIView
import com.ixvaza.jhsy.mine.view.UserSMSIView
import com.ixvaza.jhsy.mine.view.WithdrawalManageApplyForIView
import com.ixvaza.jhsy.uikit.widget.ToastUtils
import com.ixvaza.jhsy.uikit.widget.dialog.LoadDialog

import java.io.File
import java.lang.ref.WeakReference

/**
 *description :登陆相关
 */
class UserPresenter : BasePresenter<Any> {
    //定时任务
    private inner class CountTime(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Gives the time left in whole seconds by integer division, which truncates: 120000 ms
         * gives 120 and 119500 ms gives 119. It reaches the outer iView because CountTime is an
         * inner class, so ticks are dropped when the host supplied no RegisterIView.
         */
        override fun onTick(millisUntilFinished: Long) {
            iView?.onSendSMSTick(millisUntilFinished / 1000)
        }

        /**
         * Fires once when the full period has elapsed without a cancel; stopCountTime cancels the
         * timer, so after ON_DESTROY this is not reached.
         */
        override fun onFinish() {
            iView?.onSendSmsFinish()
        }
    }

    /**
     * Used as the LoadDialog host, for string lookups, as the toast context in the later methods,
     * and in sendSms for setResult and finish. For fragment hosts it is whatever activity the
     * fragment had at construction time, which can be null.
     */
    private var mActivity: Activity? = null
    /**
     * Obtained through ViewModelProviders, so every presenter built with the same owner gets the
     * same UserIModelImpl instance. Every call goes through ?., so a null model means nothing is
     * sent and no callback runs.
     */
    private var mUserModel: UserModel? = null
    /**
     * Target for registration, login and forgot-password results and for countdown ticks. The
     * RegisterActivity, ForgetPwdActivity and LoginActivity constructors set it.
     */
    private var iView: RegisterIView? = null
    /**
     * This field and the view fields after it are each the single target of certain methods. Only
     * the constructors assign view fields, so when a method's target is left null, the request
     * still runs but its result reaches no view.
     */
    private var onSuccessIView: OnSuccessIView? = null
    private var registerVerificationIView: RegisterVerificationIView? = null
    private var changeBankCardIView: ChangeBankCardIView? = null
    private var profitDetailIView: ProfitDetailIView? = null
    private var cardInfoIView: CardInfoIView? = null
    private var userAdvanceIView: UserAdvanceIView? = null
    private var settingPayPassIView: SettingPayPassIView? = null
    private var accountDetailIView: AccountDetailIView? = null
    private var bindBusinessIView: BindBusinessIView? = null
    private var smsIView: UserSMSIView? = null
    /**
     * Created lazily by starCountTime and reset to null by stopCountTime, so a start after a stop
     * builds a fresh timer.
     */
    private var mCountTime: CountTime? = null//定时器
    private var mineIView: MineIView? = null
    private var recruitTeamIView: RecruitTeamIView? = null
    private var dayProfitIView: DayProfitIView? = null
    private var drawBillListView: DrawBillListView? = null
    private var drawBillRecordView: DrawBillRecordView? = null
    private var drawBillRecordDetailView: DrawBillRecordDetailView? = null
    private var drawBillIView: DrawBillIView? = null
    private var mScanSNIView: ScanSNIView? = null
    private var withdrawalManageApplyForIView: WithdrawalManageApplyForIView? = null
    private var mRightManageView: RightManageView? = null
    private var mBaseSuccessIView : BaseSuccessIView? = null


    /**
     * 注册或登录集合
     */
    constructor(registerActivity: RegisterActivity, weakView: WeakReference<RegisterIView>) {
        // Every constructor follows the same steps: remember the host, resolve the model for that
        // host, and read the weak reference once. From then on the field holds the view itself, or
        // null if the reference was already cleared when passed in.
        this.mActivity = registerActivity
        this.mUserModel = ViewModelProviders.of(registerActivity).get(UserIModelImpl::class.java)
        this.iView = weakView.get()
    }

    /**
     * Same wiring as the registration constructor. Forgot-password results also arrive through
     * iView.onRegisterSuccess.
     */
    constructor(forgetPwdActivity: ForgetPwdActivity, weakView: WeakReference<RegisterIView>) {
        this.mActivity = forgetPwdActivity
        this.mUserModel = ViewModelProviders.of(forgetPwdActivity).get(UserIModelImpl::class.java)
        this.iView = weakView.get()
    }

    /**
     * The only constructor that sets mScanSNIView, so getScanCode results reach a view only when
     * built from this screen.
     */
    constructor(scanningDeviceActivity: ScanningDeviceActivity, weakView: WeakReference<ScanSNIView>) {
        this.mActivity = scanningDeviceActivity
        this.mUserModel = ViewModelProviders.of(scanningDeviceActivity).get(UserIModelImpl::class.java)
        this.mScanSNIView = weakView.get()
    }

    /**
     * Login shares the RegisterIView field, so countdown ticks and verification results go to the
     * login screen when built here.
     */
    constructor(activity: LoginActivity, weakView: WeakReference<RegisterIView>) {
        this.mActivity = activity
        this.mUserModel = ViewModelProviders.of(activity).get(UserIModelImpl::class.java)
        this.iView = weakView.get()
    }

    constructor(userFragment: UserFragment, weakView: WeakReference<MineIView>, applyForIView : WeakReference<WithdrawalManageApplyForIView>) {
        // The model is scoped to the fragment while mActivity comes from the fragment's activity.
        // This is the only constructor that fills two view fields, so updateFreezeState and
        // withdrawalManageApplyFor only reach a view when built from here.
        this.mActivity = userFragment.activity
        this.mUserModel = ViewModelProviders.of(userFragment).get(UserIModelImpl::class.java)
        this.mineIView = weakView.get()
        this.withdrawalManageApplyForIView = applyForIView.get()
    }

    constructor(homeFragment: HomeFragment, weakView: WeakReference<MineIView>) {
        // Like the UserFragment constructor but without the withdrawal view, so freeze-state and
        // withdrawal results are dropped when built from HomeFragment.
        this.mActivity = homeFragment.activity
        this.mUserModel = ViewModelProviders.of(homeFragment).get(UserIModelImpl::class.java)
        this.mineIView = weakView.get()
    }

    fun unObservable() {

    }

    fun getDayProfit(request: String?) {
    }

    /**
     * 扫码查询SN
     */
    fun getScanCode(url: String?) {
        // The scanned url travels inside a ScanSNRequest. The view's onSuccess runs on both paths,
        // with null on failure, so it always hears back once the request ends.
        LoadDialog.show(mActivity)
        val request = ScanSNRequest()
        request.url = url
        mUserModel?.getScanCode(request)?.subscribe({
            LoadDialog.dismiss(mActivity)
            mScanSNIView?.onSuccess(it)
        }, {
            // The dialog is closed before the view is told and before any toast, so the user sees
            // the error with the dialog already gone.
            LoadDialog.dismiss(mActivity)
            mScanSNIView?.onSuccess(null)
            // A ResponseException carries the server's baseResult, whose msg is shown as is. Any
            // other throwable shows the text_please_request_failure string. Methods without
            // special error codes repeat this split unchanged.
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * 获取微信个人信息
     */
    fun getWechatInfo() {
        LoadDialog.show(mActivity)
        // The whole result goes to mineIView.getWechatInfo without checks. On failure the view
        // gets nothing, only a toast.
        mUserModel?.getWechatInfo()?.subscribe({
            LoadDialog.dismiss(mActivity)
            mineIView?.getWechatInfo(it)
        }, {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }


    /*********************** Follows is 我的 ***********************/
    fun getUserNavData() {
        // Runs without a loading dialog, and only the getDataList part of the result is forwarded.
        // On failure mineIView is not called at all.
        mUserModel?.getUserNavData()?.subscribe({
            mineIView?.setUserNavData(it.getDataList)
        },{
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }



    /**
     * 更换手机号
     */
    fun changePhone(linkPhone: String?, linkPhoneNew: String?, adminPass: String?, phoneCode: String?) {
        // The four arguments are copied into the request unchanged, with no local validation.
        // Success reaches mBaseSuccessIView with no payload.
        LoadDialog.show(mActivity)
        val changePhoneRequest = ChangePhoneRequest()
        changePhoneRequest.linkPhone = linkPhone
        changePhoneRequest.linkPhoneNew = linkPhoneNew
        changePhoneRequest.adminPass = adminPass
        changePhoneRequest.phoneCode = phoneCode
        mUserModel?.changePhone(changePhoneRequest)?.subscribe({
            LoadDialog.dismiss(mActivity)
            mBaseSuccessIView?.onSuccess()
        }, {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * 验证旧手机号
     */
    fun getVerifyPhonePwd(request : VerifyPhonePwdRequest){
        LoadDialog.show(mActivity)
        // The caller builds the VerifyPhonePwdRequest. This method shares
        // mBaseSuccessIView.onSuccess with changePhone, so the callback alone does not show which
        // of the two succeeded.
        mUserModel?.getVerifyPhonePwd(request)?.subscribe({
            LoadDialog.dismiss(mActivity)
            mBaseSuccessIView?.onSuccess()
        }, {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }


    /**
     * 代理权限管理
     */
    fun getJurisdiction(pageNo : Int,isRefresh : Boolean){

        // Paged without a dialog; PageNoRequest carries only the page number. On failure the view
        // still gets onGetList with a null list and the same isRefresh flag, so it hears back on
        // both paths.
        mUserModel?.getJurisdiction(PageNoRequest(pageNo))?.subscribe({
            mRightManageView?.onGetList(it, isRefresh)
        }, {
            mRightManageView?.onGetList(null,isRefresh)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }

    /*********************** Follows is 月分润 ***********************/
    /**
     * 月分润列表
     */
    fun getMonthTax(pageNo: Int, isRefresh: Boolean) {

        // The third argument is true when the page is null or empty, and it?. handles a null
        // result. On failure the view gets an empty list with the flag forced true, so an error
        // looks like an empty page.
        mUserModel?.getMonthTax(PageNoRequest(pageNo))?.subscribe({
            drawBillListView?.onGetList(it?.getDataList, isRefresh,
                    VerifyUtils.isNullOrEmpty(it?.getDataList))
        }, {
            drawBillListView?.onGetList(arrayListOf(), isRefresh, true)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })

    }

    /**
     * 当天预估分润列表
     */
    fun getSameDayProfit() {
        // Shows a dialog around the call and passes the whole result to
        // dayProfitIView.onGetProfit.
        LoadDialog.show(mActivity)
        mUserModel?.getSameDayProfit()?.subscribe({
            LoadDialog.dismiss(mActivity)
            dayProfitIView?.onGetProfit(it)
        }, {

            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * 上传头像
     */
    fun setAgentUserHead(file: File) {
        LoadDialog.show(mActivity)
        // The file is handed to the model as is. Success only signals onSuccessIView and carries
        // no response data.
        mUserModel?.setAgentUserHead(file)?.subscribe({
            LoadDialog.dismiss(mActivity)
            onSuccessIView?.onSuccess()
        }, {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * 我的团队
     */
    fun getRecruitTeam(request: RecruitTeamRequest,isRefresh: Boolean?) {
        LoadDialog.show(mActivity)
        // isRefresh is nullable and passed through unchanged with the response, so the view must
        // handle a null flag.
        mUserModel?.getRecruitTeam(request)?.subscribe({ response ->
            LoadDialog.dismiss(mActivity)
            recruitTeamIView?.onSuccess(response,isRefresh)
        }, {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }

    //--------------分润发票接口--------------//

    /**
     * 开票
     */
    fun insertInvoice(request: InsertInvoiceRequest) {
        LoadDialog.show(mActivity)
        // Success notifies drawBillIView.onInsertSuccess without passing the response along.
        mUserModel?.insertInvoice(request)?.subscribe({
            LoadDialog.dismiss(mActivity)
            drawBillIView?.onInsertSuccess()

        }, {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }


    /**
     * 返回发票列表
     */
    fun getInvoiceList(request: PageNoRequest, isRefresh: Boolean) {
        // Same shape as getMonthTax, except that getDataList is read without a null-safe call.
        // Failure again yields an empty list with the empty flag true.
        mUserModel?.getInvoiceList(request)?.subscribe({
            drawBillRecordView?.onGetList(it.getDataList, isRefresh,
                    VerifyUtils.isNullOrEmpty(it.getDataList))
        }, {
            drawBillRecordView?.onGetList(arrayListOf(), isRefresh,true)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * drawalType is not sent to the server. It only travels from the caller to updateState next to
     * the server's cashFrozenStatus, so the view can tell which withdrawal kind asked.
     */
    fun updateFreezeState(drawalType : String?) {
        LoadDialog.show(mActivity)
        mUserModel?.updateFreezeState()?.subscribe({
            LoadDialog.dismiss(mActivity)
            withdrawalManageApplyForIView?.updateState(it.cashFrozenStatus, drawalType)
        }, {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * 申请提现
     */
    fun withdrawalManageApplyFor() {
        // Sends a freshly built request with no fields set here and does not show the dialog
        // itself. On success the view is notified first, then the server's own msg is toasted.
        val request = WithdrawalManageApplyForRequest()
        mUserModel?.withdrawalManageApplyFor(request)?.subscribe({
            LoadDialog.dismiss(mActivity)
            withdrawalManageApplyForIView?.onSuccess()
            ToastUtils.makeText(AppContext.get(), it.msg, Toast.LENGTH_LONG).show()
        }, {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }


    /**
     * 设置结算卡
     */
    fun addSettlementaCard(screenNum: String?, resphone: String?, areaName: String?, bankHeadname: String?, bankName: String?, bankNum: String?, files: List<File>,
                           loadListener: LoadListener) {
        LoadDialog.show(mActivity)
        // The arguments go to the model in the order given, along with the image files. The raw
        // result reaches the listener only on success; a failure never calls the listener and only
        // shows a toast.
        mUserModel?.addSettlementaCard(screenNum, resphone, areaName, bankHeadname, bankName, bankNum, files)?.subscribe({
            LoadDialog.dismiss(mActivity)
            loadListener.onLoadFinish(it)
        }
        ) {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * 用户修改结算卡接口
     */
    fun userChangeCard(screenNum: String?, resphone: String?, areaName: String?, bankHeadname: String?, bankName: String?, bankNum: String?, files: List<File>) {
        LoadDialog.show(mActivity)
        // Calls the same model method, with the same argument order, as addSettlementaCard. It
        // differs only in notifying changeBankCardIView without the result instead of a listener.
        mUserModel?.addSettlementaCard(screenNum, resphone, areaName, bankHeadname, bankName, bankNum, files)?.subscribe({
            LoadDialog.dismiss(mActivity)
            changeBankCardIView?.onChangeSuccess()
        }) {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * 删除结算卡
     */
    fun deleteSettlementaCard(id: String?, loadListener: LoadListener) {
        LoadDialog.show(mActivity)
        // The id is forwarded unchanged. As with other listener methods, the listener hears only
        // about success.
        mUserModel?.deleteSettlementaCard(id)?.subscribe({
            LoadDialog.dismiss(mActivity)
            loadListener.onLoadFinish(it)
        }, {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * 修改结算卡
     */
    fun updateSettlementaCard(id: String?, loadListener: LoadListener) {
        LoadDialog.show(mActivity)
        // Goes through the model's updateDebitCard with just the id. The result is handed raw to
        // the listener.
        mUserModel?.updateDebitCard(id)?.subscribe({
            LoadDialog.dismiss(mActivity)
            loadListener.onLoadFinish(it)
        }, {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * 个人信息
     */
    fun getUserInfo() {
        // Runs without a loading dialog. The whole result goes to mineIView.onUserInfo, and a
        // failure leaves the view untouched apart from the toast.
        mUserModel?.getUserInfo()?.subscribe({
            mineIView?.onUserInfo(it)
        }) {            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * 发送短信
     */
    fun sendSms(phone: String, type: Int) {
        LoadDialog.show(mActivity)
        val request = SendSMSRequest()
        request.phone = phone
        request.type = type
        // The same type value is written to both type and label.
        request.label = type
        mUserModel?.sendSMS(request)?.subscribe({
            LoadDialog.dismiss(mActivity)
            // The countdown starts only after a successful send, and before the confirmation
            // toast.
            starCountTime()
            ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_send_sms_success), Toast.LENGTH_LONG).show()
        }) {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorCode = it.baseResult.code
                val errorMsg = it.baseResult.msg
                // Trace: type 1 with code 300 shows the server msg, then returns RESULT_OK with
                // the phone and an empty pwd extra and finishes the host. Code 5000 shows
                // text_send_sms_often for any type. Any other code, including 300 with type 2,
                // shows the server msg.
                if (type == 1 && errorCode == 300) {
                    ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
                    // Both extras are always put, with pwd set to an empty string. The result is
                    // set before finish so that it is delivered.
                    mActivity?.setResult(Activity.RESULT_OK, Intent().putExtra("phone", phone).putExtra("pwd", ""))
                    mActivity?.finish()
                } else if (errorCode == 5000) {

                    ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_send_sms_often), Toast.LENGTH_LONG).show()
                } else {
                    ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
                }
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }

        }
    }

    /**
     * 通过账户名、证件号和卡号重置登录密码
     */
    fun idResetPass(accountName: String?, idnum: String?, cardNum: String?, newPwd: String?, loadListener: LoadListener) {
        val request = PassWordRequest()
        request.screenIdnum = idnum
        request.loginName = accountName
        request.screenNum = cardNum
        request.setpw(newPwd)
        LoadDialog.show(mActivity)
        mUserModel?.idResetPass(request)?.subscribe({
            LoadDialog.dismiss(mActivity)
            loadListener.onLoadFinish(it)
        }, {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * 校验短信验证码
     */
    fun veritySms(linkPhone: String, type: String) {
        LoadDialog.show(mActivity)
        // On success the view is told first and then the countdown starts, the reverse of sendSms,
        // where the timer starts before the toast.
        mUserModel?.verifySMS(linkPhone, type)?.subscribe({
            LoadDialog.dismiss(mActivity)
            iView?.onVerifySuccess()
            starCountTime()
        }) {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorCode = it.baseResult.code
                val errorMsg = it.baseResult.msg
                // Three codes map to local strings: -1 to text_verity_exception, -2 to
                // text_verity_code_fail and -999 to text_illegal_request. Any other code shows the
                // server msg.
                if (errorCode == -1) {
                    ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_verity_exception), Toast.LENGTH_LONG).show()
                } else if (errorCode == -2) {
                    ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_verity_code_fail), Toast.LENGTH_LONG).show()
                } else if (errorCode == -999) {
                    ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_illegal_request), Toast.LENGTH_LONG).show()
                } else {
                    ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
                }
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }

        }
    }

    /**
     * 账户明细
     */
    fun accountsList(result: AccountsListResult, isRefresh: Boolean) {
        LoadDialog.show(mActivity)
        // An AccountsListResult instance serves as the request object here. The view gets the
        // result together with the caller's isRefresh flag.
        mUserModel?.accountsList(result)?.subscribe({
            LoadDialog.dismiss(mActivity)
            accountDetailIView?.accountDetail(it, isRefresh)
        }, {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }


    /**
     * Pages profit details with an optional date range and no loading dialog. The view gets the
     * list, an empty flag and two count values from the result.
     */
    fun profitDetail(pageNo: Int, startDate: String?, endDate: String?, isRefresh: Boolean) {
        var startStr = startDate
        var endStr = endDate
        // The spread passes both dates to the vararg check. When it reports true, both are
        // replaced by empty strings together, so the model gets two empty strings instead of
        // nulls.
        if (VerifyUtils.isNullOrEmpty(*arrayOf(startDate, endDate))) {
            startStr = ""
            endStr = ""
        }
        mUserModel?.profitDetail(pageNo, startStr, endStr)?.subscribe({
            // The empty flag is computed from it.list. The two count values come straight from the
            // result.
            profitDetailIView?.profitDetailDetail(it.list, isRefresh, VerifyUtils.isNullOrEmpty(it.list), it.levelTaxProfitCount, it.addlevelTaxProfitCount)
        }) {
            // On failure the view gets an empty list, the empty flag true and empty strings for
            // both counts, so it always receives a full argument set.
            profitDetailIView?.profitDetailDetail(arrayListOf(), isRefresh, true, "", "")
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     * 忘记登录密码
     */

    fun forgetPwd(phone: String?, pwd: String?, code: String?) {
        LoadDialog.show(mActivity)
        // Reuses RegisterRequest with code, phone and pwd filled in. Success reports through
        // onRegisterSuccess, the same callback register uses.
        val request = RegisterRequest()
        request.code = code
        request.phone = phone
        request.pwd = pwd
        mUserModel?.forgetPwd(request)?.subscribe({
            LoadDialog.dismiss(mActivity)
            iView?.onRegisterSuccess()
        }) {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        }
    }
    /**
     * 重置登录密码
     */
    fun resetPass(phone: String?, newPwd: String?, code: String?, loadListener: LoadListener) {
        // The phone goes into adminName, the code into phoneCode and the new password into
        // adminPass. These are sent as given, unlike the pay-password methods, which hash first.
        val request = PassWordRequest()
        request.adminName = phone
        request.phoneCode = code
        request.adminPass = newPwd
        LoadDialog.show(mActivity)
        mUserModel?.resetPass(request)?.subscribe({
            LoadDialog.dismiss(mActivity)
            loadListener.onLoadFinish(it)
        }) {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * 修改登录密码
     */
    fun modifyPass(oldPwd: String, newPwd: String, loadListener: LoadListener) {
        // The old password goes into password and the new one into adminPass, both unhashed. The
        // listener receives the raw result on success only.
        val request = PassWordRequest()
        request.password = oldPwd
        request.adminPass = newPwd
        LoadDialog.show(mActivity)
        mUserModel?.modifyPass(request)?.subscribe({
            LoadDialog.dismiss(mActivity)
            loadListener.onLoadFinish(it)
        }) {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * 注册
     */
    fun register(phone: String?, pwd: String?, code: String?, recommend: String?) {
        LoadDialog.show(mActivity)
        val request = RegisterRequest()
        // inviteCode is set only for a non-empty recommend value. Otherwise it keeps whatever
        // default RegisterRequest gives it.
        if (!VerifyUtils.isNullOrEmpty(recommend)) {
            request.inviteCode = recommend
        }
        request.code = code
        request.phone = phone
        request.pwd = pwd
        mUserModel?.register(request)?.subscribe({
            LoadDialog.dismiss(mActivity)
            iView?.onRegisterSuccess()
        }) {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     * 修改支付密码
     */
    fun updatePayPass(pwd: String) {
        val request = UpdatePayPassResult()
        // The plain password is MD5-hashed and lowercased before it enters the request, so a
        // digest returned as "A1B2…" is sent as "a1b2…".
        request.pwd = MD5Utils.encryptMD5ToString(pwd).toLowerCase()
        LoadDialog.show(mActivity)
        mUserModel?.updatePayPass(request)?.subscribe({
            LoadDialog.dismiss(mActivity)
            settingPayPassIView?.onSuccess()
        }) {
            LoadDialog.dismiss(mActivity)
            // onFailure runs before the toast on every failure type, so the view can reset its
            // input whatever the cause.
            settingPayPassIView?.onFailure()
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * 校验旧的支付密码
     */
    fun validationPayPass(pwd: String) {
        val request = ValidationPayPassResult()
        // The old pay password is hashed and lowercased the same way as in updatePayPass, so both
        // calls send digests in one form.
        request.oldPass = MD5Utils.encryptMD5ToString(pwd).toLowerCase()
        LoadDialog.show(mActivity)
        mUserModel?.validationPayPass(request)?.subscribe({
            LoadDialog.dismiss(mActivity)
            settingPayPassIView?.onSuccess()
        }) {
            LoadDialog.dismiss(mActivity)
            settingPayPassIView?.onFailure()
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * 提现
     */
    fun withdrawal(money: String?, pwd: String, type: String?) {
        val request = WithdrawalResult()
        // Only the password is hashed. The amount and type strings are forwarded unchanged.
        request.pwd = MD5Utils.encryptMD5ToString(pwd).toLowerCase()
        request.amount = money
        request.type = type
        LoadDialog.show(mActivity)
        mUserModel?.withdrawal(request)?.subscribe({
            LoadDialog.dismiss(mActivity)
            // Unlike the other pay-password calls, this success passes the server result to the
            // onSuccess overload.
            settingPayPassIView?.onSuccess(it)
        }) {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorCode = it.baseResult.code
                val errorMsg = it.baseResult.msg
                // Trace: 500 shows the server msg and calls onFailure(500). 501 calls
                // onFailure(501) with no toast. Any other code, say 400, only toasts and never
                // calls onFailure.
                if (500 == errorCode || 501 == errorCode) {
                    if (500 == errorCode) {
                        ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
                    }
                    settingPayPassIView?.onFailure(errorCode)
                } else {
                    ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
                }
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     * 发送修改支付密码短信
     */
    fun payPassSms(screenIdnum: String, screenNum: String) {
        // Both identity values are forwarded unchanged. The view gets onSuccess or onFailure
        // without any data.
        val request = PayPassSmsResult()
        request.screenIdnum = screenIdnum
        request.screenNum = screenNum
        LoadDialog.show(mActivity)
        mUserModel?.payPassSms(request)?.subscribe({
            LoadDialog.dismiss(mActivity)
            settingPayPassIView?.onSuccess()
        }) {
            LoadDialog.dismiss(mActivity)
            settingPayPassIView?.onFailure()
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * 预提现
     */
    fun getBalanceInfo(request: UserAdvanceRequest) {
        // Dismisses the dialog on both paths, though this method never shows it. The whole result
        // goes to userAdvanceIView.advance.
        mUserModel?.getBalanceInfo(request)?.subscribe({
            LoadDialog.dismiss(mActivity)
            userAdvanceIView?.advance(it)
        }) {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(AppContext.get(), errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()

            }
        }
    }


    /**
     * 账号列表
     */
    fun getCardList() {
        LoadDialog.show(mActivity)
        mUserModel?.getCardInfo()?.subscribe({
            LoadDialog.dismiss(mActivity)
            // A null or empty list is replaced by a new empty list, so the view never gets null.
            // The result's nature is passed alongside.
            cardInfoIView?.onCardInfo(if (VerifyUtils.isNullOrEmpty(it.getDataList)) arrayListOf() else it.getDataList, it.nature)
        }) {
            // onLoadError runs before the dialog is closed. These toasts use mActivity as context
            // instead of AppContext.
            cardInfoIView?.onLoadError()
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(mActivity, errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(mActivity, mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }

        }
    }

    /**
     * 切换账号
     */
    fun switchAccount(userType: String, userNum: String) {
        LoadDialog.show(mActivity)
        // Success only closes the dialog and tells neither a view nor a listener, so callers see
        // no confirmation from here.
        mUserModel?.switchAccount(userType, userNum)?.subscribe({
            LoadDialog.dismiss(mActivity)
        }) {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(mActivity, errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(mActivity, mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * 意见反馈
     *
     * @param content 反馈内容
     * @param email   联系邮箱
     * @param phone   联系电话
     */
    fun onFeedBack(content: String, email: String, phone: String, loadListener: LoadListener) {
        LoadDialog.show(mActivity)
        // Content, email and phone are forwarded unchecked. The listener receives the raw result
        // on success only.
        mUserModel?.feedBack(content, email, phone)?.subscribe({
            LoadDialog.dismiss(mActivity)
            loadListener.onLoadFinish(it)
        }) {
            LoadDialog.dismiss(mActivity)
            if (it is ResponseException) {
                val errorMsg = it.baseResult.msg
                ToastUtils.makeText(mActivity, errorMsg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(mActivity, mActivity?.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     * 开始验证码定时任务
     */
    private fun starCountTime() {
        // Lazily builds a single timer of 2 × 60 × 1000 = 120000 ms ticking every 1000 ms, giving
        // about 120 ticks. A stored timer is reused rather than rebuilt.
        if (null == mCountTime) {
            //2分钟
            mCountTime = CountTime(2 * 60 * 1000L, 1000L)
        }
        // Runs after creation or when reusing the timer from an earlier start.
        mCountTime?.start()
    }

    /**
     * 停止验证码定时任务
     */
    private fun stopCountTime() {
        // Cancelling first stops further onTick and onFinish calls. Clearing the field makes the
        // next starCountTime build a new timer.
        if (null != mCountTime) {
            mCountTime!!.cancel()
            mCountTime = null
        }
    }

    /**
     * The base handling runs first. On ON_DESTROY the countdown is stopped so it does not keep
     * calling into the view after the host is gone.
     */
    override fun onLifecycleChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        super.onLifecycleChanged(owner, event)
        if (event == Lifecycle.Event.ON_DESTROY) stopCountTime()
    }
}
