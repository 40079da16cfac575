/*
 * Contract for the account operations of the mine package: user and navigation data, profits,
 * balances and withdrawals, invoices, SMS and password flows, registration, settlement cards and
 * account switching. Every call returns an RxJava 1 Observable, so callers get the result or the
 * error through that stream rather than as a return value. Calls that only report success or
 * failure emit BaseResult; the others emit a typed response bean. Several inputs are nullable, so
 * implementations must accept null for those parameters.
 */
package com.ixvaza.jhsy.mine.model

import com.ixvaza.jhsy.kernel.data.romte.BaseResult
import com.ixvaza.jhsy.main.repository.bean.response.FeaturesResponse
import com.ixvaza.jhsy.mine.repository.bean.AccountsListResult
import com.ixvaza.jhsy.mine.repository.bean.request.AccountsListRequest
import com.ixvaza.jhsy.mine.repository.bean.request.BalanceInfoRequest
import com.ixvaza.jhsy.mine.repository.bean.request.ChangePhoneRequest
import com.ixvaza.jhsy.mine.repository.bean.request.DayProfitRequest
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

import java.io.File

import rx.Observable

interface UserModel {

    /**
     * Emits a FeaturesResponse from the main package's response beans, not a list of UserNav.
     */
    fun getUserNavData(): Observable<FeaturesResponse>


    /**
     * updatePayPass, payPassSms and validationPayPass each take their *Result bean as input and
     * answer only with a BaseResult.
     */
    fun updatePayPass(result: UpdatePayPassResult): Observable<BaseResult>

    fun payPassSms(result: PayPassSmsResult): Observable<BaseResult>

    fun validationPayPass(result: ValidationPayPassResult): Observable<BaseResult>

    fun getDayProfit(request: DayProfitRequest): Observable<DayProfitResult>

    fun getUserInfo(): Observable<LoginResult>

    /**
     * The pairing is reversed here: the argument is a UserAdvanceRequest and the emitted item is a
     * BalanceInfoRequest bean.
     */
    fun getBalanceInfo(request: UserAdvanceRequest): Observable<BalanceInfoRequest>

    fun withdrawal(result: WithdrawalResult): Observable<BaseResult>

    fun getRecruitTeam(request: RecruitTeamRequest): Observable<RecruitTeamResponse>

    fun getCardInfo(): Observable<CardListResult>

    /**
     * getInvoiceList requires a PageNoRequest, while getMonthTax and getJurisdiction accept null,
     * so their implementations must handle a missing page request.
     */
    fun getInvoiceList(request: PageNoRequest): Observable<DrawBillRecordListResult>

    fun getMonthTax(request: PageNoRequest?): Observable<DrawBillListResult>

    fun getSameDayProfit(): Observable<SameDayProfitResult>

    fun getJurisdiction(request: PageNoRequest?): Observable<RightListResult>

    fun insertInvoice(request: InsertInvoiceRequest): Observable<BaseResult>

    fun getVerifyPhonePwd(request: VerifyPhonePwdRequest): Observable<BaseResult>

    /**
     * Unlike sendSMS, this takes the phone and type as bare strings rather than a request bean.
     */
    fun verifySMS(linkPhone: String, type: String): Observable<BaseResult>

    fun sendSMS(request: SendSMSRequest): Observable<BaseResult>

    /**
     * markRegister, register and forgetPwd share RegisterRequest; only markRegister emits a typed
     * RegisterVerificationResult.
     */
    fun markRegister(request: RegisterRequest): Observable<RegisterVerificationResult>

    /**
     * resetPass, idResetPass and modifyPass all take the same PassWordRequest, so which fields
     * each one reads is left to the implementation.
     */
    fun resetPass(request: PassWordRequest): Observable<BaseResult>

    fun idResetPass(request: PassWordRequest): Observable<BaseResult>

    fun modifyPass(request: PassWordRequest): Observable<BaseResult>

    fun register(request: RegisterRequest): Observable<BaseResult>

    fun forgetPwd(request: RegisterRequest): Observable<BaseResult>

    /**
     * email is the only nullable argument; content and phone must be non-null.
     */
    fun feedBack(content: String, email: String?, phone: String): Observable<BaseResult>

    fun changePhone(request: ChangePhoneRequest): Observable<BaseResult>

    /**
     * Emits a LoginResult, the same type the login calls emit, for the account named by userType
     * and userNum.
     */
    fun switchAccount(userType: String, userNum: String): Observable<LoginResult>

    /**
     * nature is the only numeric argument; name, idcard and num are non-null strings.
     */
    fun bindBusiness(name: String, idcard: String, num: String, nature: Int): Observable<BaseResult>

    fun logout(): Observable<BaseResult>

    /**
     * Each withdrawal-management call takes its own request bean; only withdrawalManageList emits
     * a typed result.
     */
    fun withdrawalManageApplyFor(request: WithdrawalManageApplyForRequest): Observable<BaseResult>

    fun withdrawalManageAudit(request: WithdrawalManageAuditRequest): Observable<BaseResult>

    fun withdrawalManageList(request: WithdrawalManageListRequest): Observable<WithdrawalManageListResult>

    /**
     * Accepts a null ScanSNRequest.
     */
    fun getScanCode(request: ScanSNRequest?): Observable<ScanSNResponse>

    /**
     * Takes a java.io.File rather than a path or raw bytes.
     */
    fun setAgentUserHead(file: File): Observable<BaseResult>

    fun getWechatInfo(): Observable<WeChatInfoResult>

    /**
     * All text fields are nullable, but files is a non-null list, which may still be empty.
     */
    fun addSettlementaCard(
            screenNum: String?,
            resphone: String?,
            areaName: String?,
            bankHeadname: String?,
            bankName: String?,
            bankNum: String?,
            files: List<File>
    ): Observable<BaseResult>

    /**
     * deleteSettlementaCard and updateDebitCard both take a nullable id string and answer with a
     * BaseResult.
     */
    fun deleteSettlementaCard(id: String?): Observable<BaseResult>

    fun updateDebitCard(id: String?): Observable<BaseResult>

    /**
     * The pairing is reversed again: an AccountsListResult goes in and an AccountsListRequest
     * comes out.
     */
    fun accountsList(result: AccountsListResult): Observable<AccountsListRequest>
    fun updateFreezeState(): Observable<UpdateFreezeStateResult>
    /**
     * pageNo is required, while either date may be passed as null.
     */
    fun profitDetail(pageNo: Int,startDate:String?,endDate: String?): Observable<ProfitDetailResult>
}
