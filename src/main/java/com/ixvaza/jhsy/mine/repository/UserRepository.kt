/*
 * Declares the account, card, password, SMS, withdrawal, profit and logout calls, each returning
 * an RxJava Observable of its reply type. Several *Result types here are passed in as request
 * bodies, and two *Request types come back as replies. The parameter and return types, not their
 * names, show which way each bean travels. Login, user info and account switching all share
 * LoginResult as their reply.
 */
package com.ixvaza.jhsy.mine.repository

import com.ixvaza.jhsy.kernel.data.romte.BaseResult
import com.ixvaza.jhsy.mine.repository.bean.AccountsListResult
import com.ixvaza.jhsy.mine.repository.bean.request.AccountsListRequest
import com.ixvaza.jhsy.mine.repository.bean.request.BalanceInfoRequest
import com.ixvaza.jhsy.mine.repository.bean.request.BindBusinessRequest
import com.ixvaza.jhsy.mine.repository.bean.request.BindSettlementaCardRequestNew
import com.ixvaza.jhsy.mine.repository.bean.request.FeedBacksRequest
import com.ixvaza.jhsy.mine.repository.bean.request.PassWordRequest
import com.ixvaza.jhsy.mine.repository.bean.request.ProfitDetailRequest
import com.ixvaza.jhsy.mine.repository.bean.request.RegisterRequest
import com.ixvaza.jhsy.mine.repository.bean.request.SendSMSRequest
import com.ixvaza.jhsy.mine.repository.bean.request.SwitchAccountRequest
import com.ixvaza.jhsy.mine.repository.bean.request.UserAdvanceRequest
import com.ixvaza.jhsy.mine.repository.bean.request.VerifySMSRequest
import com.ixvaza.jhsy.mine.repository.bean.request.WithdrawalManageApplyForRequest
import com.ixvaza.jhsy.mine.repository.bean.request.WithdrawalManageAuditRequest
import com.ixvaza.jhsy.mine.repository.bean.request.WithdrawalManageListRequest
import com.ixvaza.jhsy.mine.repository.bean.response.CardListResult
import com.ixvaza.jhsy.mine.repository.bean.response.LoginResult
import com.ixvaza.jhsy.mine.repository.bean.response.PayPassSmsResult
import com.ixvaza.jhsy.mine.repository.bean.response.ProfitDetailResult
import com.ixvaza.jhsy.mine.repository.bean.response.RegisterVerificationResult
import com.ixvaza.jhsy.mine.repository.bean.response.UpdateFreezeStateResult
import com.ixvaza.jhsy.mine.repository.bean.response.UpdatePayPassResult
import com.ixvaza.jhsy.mine.repository.bean.response.ValidationPayPassResult
import com.ixvaza.jhsy.mine.repository.bean.response.WithdrawalManageListResult
import com.ixvaza.jhsy.mine.repository.bean.response.WithdrawalResult

import java.io.File

import rx.Observable

/**
 * User and account calls that go through a repository; UserRepositoryImpl posts each one.
 */
interface UserRepository {
    /**
     * Takes only a card id, which may be null.
     */
    fun updateDebitCard(id: String?): Observable<BaseResult>

    fun deleteSettlementaCard(id: String?): Observable<BaseResult>

    /**
     * Takes the card fields together with a list of image files in one call.
     */
    fun addSettlementaCard(request: BindSettlementaCardRequestNew, files: List<File>): Observable<BaseResult>

    /**
     * Has no argument; the reply has the same LoginResult shape as login.
     */
    fun getUserInfo(): Observable<LoginResult>

    fun updatePayPass(result: UpdatePayPassResult): Observable<BaseResult>

    fun withdrawal(result: WithdrawalResult): Observable<BaseResult>

    fun validationPayPass(result: ValidationPayPassResult): Observable<BaseResult>

    fun payPassSms(result: PayPassSmsResult): Observable<BaseResult>

    /**
     * The reply type is BalanceInfoRequest even though it is a reply.
     */
    fun getBalanceInfo(request: UserAdvanceRequest): Observable<BalanceInfoRequest>

    /**
     * Takes AccountsListResult as the body and answers with AccountsListRequest.
     */
    fun accountsList(result: AccountsListResult): Observable<AccountsListRequest>

    /**
     * register, forgetPwd and markRegister all take RegisterRequest; only markRegister replies
     * with its own type.
     */
    fun register(request: RegisterRequest): Observable<BaseResult>

    fun forgetPwd(request: RegisterRequest): Observable<BaseResult>

    /**
     * modifyPass, resetPass and idResetPass share PassWordRequest, and each reads a different set
     * of its fields.
     */
    fun modifyPass(request: PassWordRequest): Observable<BaseResult>

    fun resetPass(request: PassWordRequest): Observable<BaseResult>

    fun idResetPass(request: PassWordRequest): Observable<BaseResult>

    fun sendSMS(sendSMSRequest: SendSMSRequest): Observable<BaseResult>

    fun verificationSMS(verifySMSRequest: VerifySMSRequest): Observable<BaseResult>

    /**
     * Takes no argument and replies with a plain BaseResult.
     */
    fun logout(): Observable<BaseResult>

    fun markRegister(request: RegisterRequest): Observable<RegisterVerificationResult>

    fun getCardInfo(): Observable<CardListResult>

    fun bindBusiness(request: BindBusinessRequest): Observable<BaseResult>

    /**
     * Replies with LoginResult, like a fresh login.
     */
    fun switchAccount(request: SwitchAccountRequest): Observable<LoginResult>

    fun feedBack(request: FeedBacksRequest): Observable<BaseResult>

    fun profitDetail(request: ProfitDetailRequest): Observable<ProfitDetailResult>

    /**
     * The two withdrawal-management calls below take request types that declare no properties.
     */
    fun withdrawalManageList(request: WithdrawalManageListRequest): Observable<WithdrawalManageListResult>

    fun withdrawalManageApplyFor(request: WithdrawalManageApplyForRequest): Observable<BaseResult>

    fun withdrawalManageAudit(request: WithdrawalManageAuditRequest): Observable<BaseResult>

    /**
     * Takes no argument; the reply carries cashFrozenStatus.
     */
    fun updateFreezeState(): Observable<UpdateFreezeStateResult>
}
