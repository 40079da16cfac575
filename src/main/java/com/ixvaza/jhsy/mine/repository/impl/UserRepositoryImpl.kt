/*
 * Maps the user-side account actions onto single calls of RepositoryUtils.post, each with a fixed
 * path and the class the reply is read into. These actions cover cards, passwords, withdrawals,
 * registration, SMS codes, session switching, feedback and profit history. No method checks its
 * arguments or keeps state; each returns the Observable from RepositoryUtils unchanged, so
 * threading, errors and parsing are decided there. Calls without parameters use the post overload
 * that sends no body. Card add uses the overload that also carries files.
 */
package com.ixvaza.jhsy.mine.repository.impl

import com.ixvaza.jhsy.kernel.data.romte.BaseResult
import com.ixvaza.jhsy.kernel.network.RepositoryUtils
import com.ixvaza.jhsy.mine.repository.UserRepository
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
import com.ixvaza.jhsy.mine.repository.bean.response.CardIDBean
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
 * Holds no fields, so each override builds its call afresh from its arguments alone.
 */
class UserRepositoryImpl : UserRepository {
    //设置默认储蓄卡
    override fun updateDebitCard(id: String?): Observable<BaseResult> {
        // The bare id is wrapped in a CardIDBean so the body carries an id field. The id is
        // nullable and passed on unchecked.
        val bean = CardIDBean()
        bean.id = id
        return RepositoryUtils.post("/balance/settingDefault", bean, BaseResult::class.java)
    }

    //删除储蓄卡
    override fun deleteSettlementaCard(id: String?): Observable<BaseResult> {
        // Same id-only body as updateDebitCard, sent to the removal path instead.
        val bean = CardIDBean()
        bean.id = id
        return RepositoryUtils.post("/balance/removeBalance", bean, BaseResult::class.java)
    }

    //添加储蓄卡
    override fun addSettlementaCard(request: BindSettlementaCardRequestNew, files: List<File>): Observable<BaseResult> {
        // Uses the post overload that takes a list of files besides the request body. The list is
        // passed through as given, empty or not.
        return RepositoryUtils.post("/balance/insertBalanceDefault", request, files, BaseResult::class.java)
    }

    //获取用户信息
    override fun getUserInfo(): Observable<LoginResult> {
        // No request body is sent. The reply is read into LoginResult, the same type that
        // switchAccount and the login calls return.
        return RepositoryUtils.post("/appLogin/selectMerchantInfo", LoginResult::class.java)
    }

    //修改支付密码
    override fun updatePayPass(result: UpdatePayPassResult): Observable<BaseResult> {
        // An object of the type named UpdatePayPassResult is the outgoing body here, and only a
        // BaseResult comes back.
        return RepositoryUtils.post("/cashWith/updatePayPwd",result, BaseResult::class.java)
    }

    //提现
    override fun withdrawal(result: WithdrawalResult): Observable<BaseResult> {
        return RepositoryUtils.post("/cashWith/queryDeposit",result, BaseResult::class.java)
    }

    //校验支付密码
    override fun validationPayPass(result: ValidationPayPassResult): Observable<BaseResult> {
        // Same pattern as updatePayPass: the parameter is the body, and the reply carries only the
        // base result fields.
        return RepositoryUtils.post("/cashWith/updateValiPayPwd",result, BaseResult::class.java)
    }

    //找回支付密码短信验证接口
    override fun payPassSms(result: PayPassSmsResult): Observable<BaseResult> {
        return RepositoryUtils.post("/cashWith/updateValiProofPwd",result, BaseResult::class.java)
    }

    //获取用户余额
    override fun getBalanceInfo(request: UserAdvanceRequest): Observable<BalanceInfoRequest> {
        // The body is a UserAdvanceRequest, and the reply is parsed into BalanceInfoRequest.
        return RepositoryUtils.post("/cashWith/queryDepositInfo",request, BalanceInfoRequest::class.java)
    }

    //分页查询账户明细
    override fun accountsList(result: AccountsListResult): Observable<AccountsListRequest> {
        // AccountsListResult goes out as the body, and AccountsListRequest comes back as the
        // parsed reply.
        return RepositoryUtils.post("/cashWith/selectaAccountDetails",result, AccountsListRequest::class.java)
    }

    //注册
    override fun register(request: RegisterRequest): Observable<BaseResult> {
        // register, forgetPwd and markRegister all take RegisterRequest. Only the path and, for
        // markRegister, the reply type differ.
        return RepositoryUtils.post("/appLogin/markRegisterWrite", request, BaseResult::class.java)
    }

    //忘记登录密码    找回密码请求
    override fun forgetPwd(request: RegisterRequest): Observable<BaseResult> {
        return RepositoryUtils.post("/appLogin/updateAdminPass", request, BaseResult::class.java)
    }

    //通过旧密码修改登录密码
    override fun modifyPass(request: PassWordRequest): Observable<BaseResult> {
        // modifyPass, resetPass and idResetPass all send a PassWordRequest and get a BaseResult
        // back. Only the path tells them apart.
        return RepositoryUtils.post("/cashWith/updateAdminPassByOld", request, BaseResult::class.java)
    }

    //提现密码重置 短信验证
    override fun resetPass(request: PassWordRequest): Observable<BaseResult> {
        return RepositoryUtils.post("/cashWith/updateAdminPass", request, BaseResult::class.java)
    }

    //提现密码重置 提交密码
    override fun idResetPass(request: PassWordRequest): Observable<BaseResult> {
        return RepositoryUtils.post("/cashWith/updateAdminPassByAcc", request, BaseResult::class.java)
    }

    //发送验证码
    override fun sendSMS(sendSMSRequest: SendSMSRequest): Observable<BaseResult> {
        // This call posts under /admin, while verificationSMS posts under /appLogin, though both
        // paths end in markRegisterCode.
        return RepositoryUtils.post("/admin/markRegisterCode",sendSMSRequest, BaseResult::class.java)
    }

    //验证验证码
    override fun verificationSMS(verifySMSRequest: VerifySMSRequest): Observable<BaseResult> {
        return RepositoryUtils.post("/appLogin/markRegisterCode",verifySMSRequest, BaseResult::class.java)
    }

    //退出登录
    override fun logout(): Observable<BaseResult> {
        // Sends no body. The reply is a plain BaseResult, so the caller learns only the base
        // result fields.
        return RepositoryUtils.post("/userLogin/outLogin", BaseResult::class.java)
    }

    //注册代理身份验证
    override fun markRegister(request: RegisterRequest): Observable<RegisterVerificationResult> {
        // Unlike register, the reply here is read into RegisterVerificationResult rather than
        // BaseResult.
        return RepositoryUtils.post("/admin/markRegister", request, RegisterVerificationResult::class.java)
    }

    //获取用户卡列表
    override fun getCardInfo(): Observable<CardListResult> {
        // No body is sent. The reply type CardListResult is what callers read the card entries
        // from.
        return RepositoryUtils.post("/balance/queryBalanceList", CardListResult::class.java)
    }

    //绑定商户
    override fun bindBusiness(request: BindBusinessRequest): Observable<BaseResult> {
        return RepositoryUtils.post("/merchantInfo/getMerBinDing",request, BaseResult::class.java)
    }

    //切换账号
    override fun switchAccount(request: SwitchAccountRequest): Observable<LoginResult> {
        // The reply uses the LoginResult type, so switching gives back the same shape of data as a
        // login does.
        return RepositoryUtils.post("/userLogin/updateUserLogin",request, LoginResult::class.java)
    }

    //意见反馈
    override fun feedBack(request: FeedBacksRequest): Observable<BaseResult> {
        return RepositoryUtils.post("/base/submitTickling",request, BaseResult::class.java)
    }

    //推荐收益明细（滚动）
    override fun profitDetail(request: ProfitDetailRequest): Observable<ProfitDetailResult> {
        // The ProfitDetailRequest body goes out, and the reply is parsed into ProfitDetailResult.
        return RepositoryUtils.post("/deal/querySameRecursionProfit",request, ProfitDetailResult::class.java)
    }

    //提现管理列表     查询冻结列表
    override fun withdrawalManageList(request: WithdrawalManageListRequest): Observable<WithdrawalManageListResult> {
        // The withdrawal-manage calls all sit under the /moneySide path. This one is the only call
        // among them with its own list reply type.
        return RepositoryUtils.post("/moneySide/queryFrozenAgentList",request, WithdrawalManageListResult::class.java)
    }

    //提现管理申请提现      申请冻结解冻
    override fun withdrawalManageApplyFor(request: WithdrawalManageApplyForRequest): Observable<BaseResult> {
        // The apply request goes out, and only a BaseResult comes back.
        return RepositoryUtils.post("/moneySide/queryDepositApply",request, BaseResult::class.java)
    }

    //提现管理    冻结解冻审核
    override fun withdrawalManageAudit(request: WithdrawalManageAuditRequest): Observable<BaseResult> {
        // The audit request goes out, and only a BaseResult comes back.
        return RepositoryUtils.post("/moneySide/withdrawDeposit",request, BaseResult::class.java)
    }

    //提现管理    查询提现状态
    override fun updateFreezeState(): Observable<UpdateFreezeStateResult> {
        // Sends no body. The state is read from the UpdateFreezeStateResult reply.
        return RepositoryUtils.post("/moneySide/queryWithdrawState", UpdateFreezeStateResult::class.java)
    }
}
