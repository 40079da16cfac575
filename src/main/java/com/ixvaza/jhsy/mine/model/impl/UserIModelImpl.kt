/*
 * Backs the user-centre screens as an AndroidViewModel that returns Rx Observables for account,
 * card, password, profit, withdrawal and invoice calls. The earlier methods hand their request to
 * a UserRepositoryImpl created once per instance, sometimes after building the request object from
 * plain arguments. The later methods skip that repository and post directly through
 * RepositoryUtils with a literal server path and the class the reply is parsed into. No method
 * subscribes, caches or alters results, so every Observable is returned as produced and the caller
 * chooses when to subscribe, on which threads, and how to handle errors.
 */
package com.ixvaza.jhsy.mine.model.impl

import android.app.Application
import android.arch.lifecycle.AndroidViewModel

import com.ixvaza.jhsy.kernel.data.romte.BaseResult
import com.ixvaza.jhsy.kernel.network.RepositoryUtils
import com.ixvaza.jhsy.main.repository.bean.response.FeaturesResponse
import com.ixvaza.jhsy.mine.model.UserModel
import com.ixvaza.jhsy.mine.repository.UserRepository
import com.ixvaza.jhsy.mine.repository.bean.AccountsListResult
import com.ixvaza.jhsy.mine.repository.bean.request.AccountsListRequest
import com.ixvaza.jhsy.mine.repository.bean.request.BalanceInfoRequest
import com.ixvaza.jhsy.mine.repository.bean.request.BindBusinessRequest
import com.ixvaza.jhsy.mine.repository.bean.request.BindSettlementaCardRequestNew
import com.ixvaza.jhsy.mine.repository.bean.request.ChangePhoneRequest
import com.ixvaza.jhsy.mine.repository.bean.request.DayProfitRequest
import com.ixvaza.jhsy.mine.repository.bean.request.FeedBacksRequest
import com.ixvaza.jhsy.mine.repository.bean.request.InsertInvoiceRequest
import com.ixvaza.jhsy.mine.repository.bean.request.PageNoRequest
import com.ixvaza.jhsy.mine.repository.bean.request.PassWordRequest
import com.ixvaza.jhsy.mine.repository.bean.request.ProfitDetailRequest
import com.ixvaza.jhsy.mine.repository.bean.request.RecruitTeamRequest
import com.ixvaza.jhsy.mine.repository.bean.request.RegisterRequest
import com.ixvaza.jhsy.mine.repository.bean.request.ScanSNRequest
import com.ixvaza.jhsy.mine.repository.bean.request.SendSMSRequest
import com.ixvaza.jhsy.mine.repository.bean.request.SwitchAccountRequest
import com.ixvaza.jhsy.mine.repository.bean.request.UserAdvanceRequest
import com.ixvaza.jhsy.mine.repository.bean.request.VerifyPhonePwdRequest
import com.ixvaza.jhsy.mine.repository.bean.request.VerifySMSRequest
import com.ixvaza.jhsy.mine.repository.bean.request.WithdrawalManageApplyForRequest
import com.ixvaza.jhsy.mine.repository.bean.request.WithdrawalManageAuditRequest
import com.ixvaza.jhsy.mine.repository.bean.request.WithdrawalManageListRequest
import com.ixvaza.jhsy.mine.repository.bean.response.CardListResult
import com.ixvaza.jhsy.mine.repository.bean.response.DayProfitResult
import com.ixvaza.jhsy.mine.repository.bean.response.DrawBillListResult
import com.ixvaza.jhsy.mine.repository.bean.response.DrawBillRecordListResult
import com.ixvaza.jhsy.mine.repository.bean.response.LoginResult
import com.ixvaza.jhsy.mine.repository.bean.response.PayPassSmsResult
import com.ixvaza.jhsy.mine.repository.bean.response.ProfitDetailResult
import com.ixvaza.jhsy.mine.repository.bean.response.RecruitTeamResponse
import com.ixvaza.jhsy.mine.repository.bean.response.RegisterVerificationResult
import com.ixvaza.jhsy.mine.repository.bean.response.RightListResult
import com.ixvaza.jhsy.mine.repository.bean.response.SameDayProfitResult
import com.ixvaza.jhsy.mine.repository.bean.response.ScanSNResponse
import com.ixvaza.jhsy.mine.repository.bean.response.UpdateFreezeStateResult
import com.ixvaza.jhsy.mine.repository.bean.response.UpdatePayPassResult
import com.ixvaza.jhsy.mine.repository.bean.response.ValidationPayPassResult
import com.ixvaza.jhsy.mine.repository.bean.response.WeChatInfoResult
import com.ixvaza.jhsy.mine.repository.bean.response.WithdrawalManageListResult
import com.ixvaza.jhsy.mine.repository.bean.response.WithdrawalResult
import com.ixvaza.jhsy.mine.repository.impl.UserRepositoryImpl

import java.io.File

import rx.Observable

/**
 * @Description 用户模块----ModelImpl
 */
class UserIModelImpl(application: Application) : AndroidViewModel(application), UserModel {
    /**
     * Assigned once in init; every repository-backed method below goes through this one instance,
     * while the RepositoryUtils-backed methods never touch it.
     */
    private val userRepository: UserRepository

    init {
        userRepository = UserRepositoryImpl()
    }

    /**
     * Takes no arguments and returns the same LoginResult type as login and switchAccount, so
     * screens can read one reply shape for all three.
     */
    override fun getUserInfo(): Observable<LoginResult> {
        return userRepository.getUserInfo()
    }

    /**
     * 注册页面
     */
    override fun register(request: RegisterRequest): Observable<BaseResult> {
        // Shares RegisterRequest with forgetPwd and markRegister; only the repository method
        // chosen differs.
        return userRepository.register(request)
    }

    /**
     * 忘记密码
     */
    override fun forgetPwd(request: RegisterRequest): Observable<BaseResult> {
        return userRepository.forgetPwd(request)
    }

    /**
     * 发短信
     */
    override fun sendSMS(request: SendSMSRequest): Observable<BaseResult> {
        return userRepository.sendSMS(request)
    }

    /**
     * 注册验证短信
     */
    override fun verifySMS(linkPhone: String, type: String): Observable<BaseResult> {
        // Builds the request from the two strings and sends it to the repository's
        // verificationSMS; type is forwarded unchecked, so an empty or unknown value reaches the
        // repository as given.
        val verifySMSRequest = VerifySMSRequest()
        verifySMSRequest.setLinkPhone(linkPhone)
        verifySMSRequest.setType(type)
        return userRepository.verificationSMS(verifySMSRequest)
    }

    /**
     * modifyPass, resetPass and idResetPass all take the same PassWordRequest and differ only in
     * which repository method receives it, so the fields a given flow needs must be set by the
     * caller.
     */
    override fun modifyPass(request: PassWordRequest): Observable<BaseResult> {
        return userRepository.modifyPass(request)
    }

    override fun resetPass(request: PassWordRequest): Observable<BaseResult> {
        return userRepository.resetPass(request)
    }

    override fun idResetPass(request: PassWordRequest): Observable<BaseResult> {
        return userRepository.idResetPass(request)
    }

    override fun logout(): Observable<BaseResult> {
        return userRepository.logout()
    }
    /**
     * Same request type as register, but the reply is a RegisterVerificationResult rather than a
     * BaseResult.
     */
    override fun markRegister(request: RegisterRequest): Observable<RegisterVerificationResult> {
        return userRepository.markRegister(request)
    }

    /**
     * 获取卡list
     */
    override fun getCardInfo(): Observable<CardListResult> {
        return userRepository.getCardInfo()
    }

    override fun bindBusiness(name: String, idcard: String, num: String, nature: Int): Observable<BaseResult> {
        // Arguments map positionally to the BindBusinessRequest constructor as name, idcard, num,
        // nature; swapping the three strings at a call site would still compile.
        val bindBusinessRequest = BindBusinessRequest(name, idcard, num, nature)
        return userRepository.bindBusiness(bindBusinessRequest)
    }

    /**
     * userType and userNum are wrapped in that order, and the reply is a LoginResult like the one
     * login returns.
     */
    override fun switchAccount(userType: String, userNum: String): Observable<LoginResult> {
        return userRepository.switchAccount(SwitchAccountRequest(userType, userNum))
    }

    /**
     * email is the only nullable field and is passed through as null when absent.
     */
    override fun feedBack(content: String, email: String?, phone: String): Observable<BaseResult> {
        return userRepository.feedBack(FeedBacksRequest(content, email, phone))
    }


    override fun addSettlementaCard(screenNum: String?, resphone: String?, areaName: String?, bankHeadname: String?, bankName: String?, bankNum: String?, files: List<File>): Observable<BaseResult> {
        // All six text fields may be null and go into BindSettlementaCardRequestNew in this order;
        // the files travel beside the request, not inside it, and an empty list is forwarded
        // unchanged.
        val request = BindSettlementaCardRequestNew(
            screenNum, resphone, areaName, bankHeadname, bankName, bankNum)


        return userRepository.addSettlementaCard(request, files)
    }

    /*
    * 删除银行卡
    * */
    override fun deleteSettlementaCard(id: String?): Observable<BaseResult> {
        // Nullable ids here and in updateDebitCard go straight to the repository with no check.
        return userRepository.deleteSettlementaCard(id)
    }

    /*
  * 更换银行卡
  * */
    override fun updateDebitCard(id: String?): Observable<BaseResult> {
        return userRepository.updateDebitCard(id)
    }

    /**
     * 分润明细list
     */
    override fun profitDetail(pageNo: Int, startDate: String?, endDate: String?): Observable<ProfitDetailResult> {
        // Page number and optional date range are packed in that order and null dates are kept, so
        // profitDetail(1, null, null) asks for page 1 with no dates set.
        val request = ProfitDetailRequest(pageNo, startDate, endDate)
        return userRepository.profitDetail(request)
    }

    /**
     * withdrawal, validationPayPass, payPassSms and updatePayPass take objects from the response
     * package as their input and forward them unchanged.
     */
    override fun withdrawal(result: WithdrawalResult): Observable<BaseResult> {
        return userRepository.withdrawal(result)
    }

    override fun validationPayPass(result: ValidationPayPassResult): Observable<BaseResult> {
        return userRepository.validationPayPass(result)
    }

    override fun payPassSms(result: PayPassSmsResult): Observable<BaseResult> {
        return userRepository.payPassSms(result)
    }

    override fun updatePayPass(result: UpdatePayPassResult): Observable<BaseResult> {
        return userRepository.updatePayPass(result)
    }

    override fun getBalanceInfo(request: UserAdvanceRequest): Observable<BalanceInfoRequest> {
        return userRepository.getBalanceInfo(request)
    }

    override fun accountsList(result: AccountsListResult): Observable<AccountsListRequest> {
        return userRepository.accountsList(result)
    }

    /**
     * The three withdrawal-manage calls each pass one dedicated request type straight through.
     */
    override fun withdrawalManageList(request: WithdrawalManageListRequest): Observable<WithdrawalManageListResult> {
        return userRepository.withdrawalManageList(request)
    }

    override fun withdrawalManageApplyFor(request: WithdrawalManageApplyForRequest): Observable<BaseResult> {
        return userRepository.withdrawalManageApplyFor(request)
    }

    override fun withdrawalManageAudit(request: WithdrawalManageAuditRequest): Observable<BaseResult> {
        return userRepository.withdrawalManageAudit(request)
    }

    /**
     * Takes no arguments; the repository alone decides what is sent.
     */
    override fun updateFreezeState(): Observable<UpdateFreezeStateResult> {
        return userRepository.updateFreezeState()
    }

    override fun getInvoiceList(request: PageNoRequest): Observable<DrawBillRecordListResult> {
        // From here on each call bypasses userRepository: the literal path must match the server
        // route, and the class literal fixes the type the Observable emits, so changing a reply
        // type means changing both the return type and this argument.
        return RepositoryUtils.post("/cashWith/selectInvoice", request, DrawBillRecordListResult::class.java)
    }

    override fun insertInvoice(request: InsertInvoiceRequest): Observable<BaseResult> {
        // Shares the /cashWith prefix with getInvoiceList and getMonthTax.
        return RepositoryUtils.post("/cashWith/insertInvoice", request, BaseResult::class.java)
    }

    override fun getRecruitTeam(request: RecruitTeamRequest): Observable<RecruitTeamResponse> {
        return RepositoryUtils.post("/base/getRecruitTeam", request, RecruitTeamResponse::class.java)
    }

    override fun setAgentUserHead(file: File): Observable<BaseResult> {
        // Posts the File itself through a RepositoryUtils.post overload that takes a file instead
        // of a request object.
        return RepositoryUtils.post("/agent/setAgentImgUrl", file, BaseResult::class.java)
    }

    override fun getVerifyPhonePwd(request: VerifyPhonePwdRequest): Observable<BaseResult> {
        // Posts to updateLoginNameOne, while changePhone posts to updateLoginNameTwo; both return
        // a plain BaseResult.
        return RepositoryUtils.post("/admin/updateLoginNameOne", request, BaseResult::class.java)
    }

    override fun getDayProfit(request: DayProfitRequest): Observable<DayProfitResult> {
        return RepositoryUtils.post("/profit/selectDayProfit", request, DayProfitResult::class.java)
    }

    override fun getSameDayProfit(): Observable<SameDayProfitResult> {
        // Uses the post overload with no request body; getUserNavData and getWechatInfo do the
        // same.
        return RepositoryUtils.post("/profit/selectSameDayProfit", SameDayProfitResult::class.java)
    }

    override fun getMonthTax(request: PageNoRequest?): Observable<DrawBillListResult> {
        // The request may be null and is handed to post as is; getJurisdiction and getScanCode
        // accept null the same way.
        return RepositoryUtils.post("/cashWith/selectMonthTax", request, DrawBillListResult::class.java)
    }

    override fun getJurisdiction(request: PageNoRequest?): Observable<RightListResult> {
        return RepositoryUtils.post("/base/getJurisdiction", request, RightListResult::class.java)
    }

    override fun changePhone(request: ChangePhoneRequest): Observable<BaseResult> {
        return RepositoryUtils.post("/admin/updateLoginNameTwo", request, BaseResult::class.java)
    }

    override fun getUserNavData(): Observable<FeaturesResponse> {
        return RepositoryUtils.post("/basics/getMyMenusList", FeaturesResponse::class.java)
    }

    override fun getWechatInfo(): Observable<WeChatInfoResult> {
        return RepositoryUtils.post("/merchantInfo/weChatInfo", WeChatInfoResult::class.java)
    }

    override fun getScanCode(request: ScanSNRequest?):Observable<ScanSNResponse>{
        return RepositoryUtils.post("/machinesStock/selectStockScan",request, ScanSNResponse::class.java)
    }
}
