package com.ixvaza.jhsy

import android.arch.lifecycle.ViewModelProviders
import com.ixvaza.jhsy.component.common.NetConfig
import com.ixvaza.jhsy.component.util.MD5Utils
import com.ixvaza.jhsy.kernel.data.romte.BaseResult
import com.ixvaza.jhsy.kernel.data.storage.UserPreference
import com.ixvaza.jhsy.kernel.network.*
import com.ixvaza.jhsy.main.presenter.HomePresenter
import com.ixvaza.jhsy.main.repository.bean.*
import com.ixvaza.jhsy.main.repository.bean.request.*
import com.ixvaza.jhsy.main.repository.bean.response.*
import com.ixvaza.jhsy.main.ui.*
import com.ixvaza.jhsy.main.ui.fragment.*
import com.ixvaza.jhsy.main.view.HomeIView
import com.ixvaza.jhsy.mine.model.impl.UserIModelImpl
import com.ixvaza.jhsy.mine.presenter.UserPresenter
import com.ixvaza.jhsy.mine.repository.bean.*
import com.ixvaza.jhsy.mine.repository.bean.request.*
import com.ixvaza.jhsy.mine.repository.bean.response.*
import com.ixvaza.jhsy.mine.ui.activity.LoginActivity
import com.ixvaza.jhsy.mine.view.RegisterIView
import com.ixvaza.jhsy.uikit.widget.banner.bean.Banner
import org.junit.Assert.*
import org.junit.Test
import rx.Observable
import java.io.File
import java.lang.ref.WeakReference

class ServerCallsTest : AppTestBase() {
    private val phone = "13800000000"
    private fun <T> Observable<T>.await(): Any { var r: Any? = null; subscribe({ r = it }, { r = it }); waitUntil { r != null }; return r!! }
    private fun listen(call: (LoadListener) -> Unit): Any { var r: Any? = null; call(LoadListener { r = it }); waitUntil { r != null }; return r!! }
    private val Any.msg get() = (this as BaseResult).msg
    private val md5 = MD5Utils.encryptMD5ToString("654321").toLowerCase()

    private fun user() = loginAs().let { start(LoginActivity::class.java) }
        .let { UserPresenter(it, WeakReference<RegisterIView>(it)) to ViewModelProviders.of(it).get(UserIModelImpl::class.java) }

    @Test
    fun cardsPayPasswordWithdrawalAndSwitchAccount() {
        val (p, m) = user()
        val img = File.createTempFile("card", ".jpg")
        assertEquals("添加成功", listen { p.addSettlementaCard("6222000000009999", phone, "北京", "工行", "东城", "1", listOf(img), it) }.msg)
        val cards = server.user(phone).getAsJsonArray("cards")
        assertEquals(2, (m.getCardInfo().await() as CardListResult).getDataList!!.size)
        assertEquals("设置成功", listen { p.updateSettlementaCard(cards[1].asJsonObject["id"].asString, it) }.msg)
        assertEquals("删除成功", listen { p.deleteSettlementaCard("1", it) }.msg)
        assertEquals("6222000000009999", cards.single().asJsonObject["screenNum"].asString)

        assertEquals("支付密码设置成功", m.updatePayPass(UpdatePayPassResult().apply { pwd = md5 }).await().msg)
        p.withdrawal("100", "123456", "1")
        waitForToast("支付密码错误")
        p.withdrawal("100", "654321", "1")
        waitUntil { server.user(phone)["balance"].asString == "900.00" }
        assertTrue(m.getBalanceInfo(UserAdvanceRequest()).await() is BalanceInfoRequest)
        assertTrue(m.accountsList(AccountsListResult()).await() is AccountsListRequest)

        UserPreference.putToken((m.switchAccount("1", "2").await() as LoginResult).token)
        val e = m.withdrawal(WithdrawalResult().apply { amount = "1"; pwd = md5 }).await() as ResponseException
        assertEquals(501, e.baseResult.code)
    }

    @Test
    fun profitInvoicesTaxTeamRights() {
        val (_, m) = user()
        val profit = m.profitDetail(1, "", "").await() as ProfitDetailResult
        assertEquals(listOf("356.20", "28.40"), listOf(profit.levelTaxProfitCount, profit.addlevelTaxProfitCount))
        assertEquals("提交成功", m.insertInvoice(InsertInvoiceRequest()).await().msg)
        assertEquals(2, (m.getInvoiceList(PageNoRequest(1)).await() as DrawBillRecordListResult).getDataList!!.size)
        assertTrue((m.getMonthTax(PageNoRequest(1)).await() as DrawBillListResult).getDataList!!.isNotEmpty())
        assertTrue(m.getRecruitTeam(RecruitTeamRequest()).await() is RecruitTeamResponse)
        assertTrue(m.getJurisdiction(PageNoRequest(1)).await() is RightListResult)
    }

    @Test
    fun phonePasswordsAndFeedback() {
        val (p, m) = user()
        assertEquals("密码修改成功", listen { p.modifyPass("abc12345", "abc99999", it) }.msg)
        p.sendSms(phone, 3)
        waitUntil { server.lastSmsCode(phone) != null }
        assertEquals("密码重置成功", listen { p.resetPass(phone, "abc77777", server.lastSmsCode(phone), it) }.msg)
        assertEquals("密码重置成功", listen { p.idResetPass(phone, "110101199003071234", "6222020000000001234", "abc66666", it) }.msg)
        assertEquals("abc66666", server.user(phone)["password"].asString)
        assertEquals("验证成功", m.getVerifyPhonePwd(VerifyPhonePwdRequest()).await().msg)
        val n = "13900000009"
        p.sendSms(n, 1)
        waitUntil { server.lastSmsCode(n) != null }
        val change = ChangePhoneRequest().apply { linkPhone = phone; linkPhoneNew = n; adminPass = "abc66666"; phoneCode = server.lastSmsCode(n) }
        assertEquals("手机号修改成功", m.changePhone(change).await().msg)
        assertEquals("感谢您的反馈", listen { p.onFeedBack("好用", "a@b.c", n, it) }.msg)
    }

    @Test
    fun homeMessageCalls() {
        loginAs()
        val main = start(MainActivity::class.java)
        var two: Int? = null
        val view = object : HomeIView {
            override fun onGetTrade(r: TradeInfoResponse?) {}
            override fun setBannerView(b: List<Banner>?) {}
            override fun setRecommendView(b: List<Banner>?) {}
            override fun setHomeNavData(n: List<HomeNav>?) {}
            override fun getTwoMsg(r: MutableList<QuestionMessageResult.QuestionBean>?) { two = r?.size }
        }
        val h = HomePresenter(main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>()[0], WeakReference(view))
        h.getTwoMessagesList()
        waitUntil { two == 2 }
        val all = listen { h.getMessageDetails(MessagesRequest(), 0, true, it) } as MessagesResult
        assertEquals(12 to "12", all.getDataList!!.size to all.msgCount)
        assertEquals(2, (listen { h.getMessageDetails(MessagesRequest().apply { pageNo = 2 }, 3, true, it) } as MessagesResult).getDataList!!.size)
        h.updateNoticeInfo(UpdateNoticeInfoBean().apply { id = "101" })
        waitUntil { server.user(phone).getAsJsonArray("readMessages")?.size() == 1 }
    }

    @Test
    fun repositoryErrorMapping() {
        loginAs()
        val u = "/basics/selectAppUpdate"
        server.failNext(u, 123, "boom")
        val e = RepositoryUtils.post(u, UpdateInfoResponse::class.java).await() as ResponseException
        assertEquals(123 to "boom", e.baseResult.code to e.baseResult.msg)
        assertTrue(RepositoryUtils.post("/merchantInfo/selectMerchantStep", MerchantStepResponse::class.java).await() is MerchantStepResponse)
        assertEquals("删除成功", RepositoryUtils.post("/merchantInfo/deleteMerchantStep", BaseResult::class.java).await().msg)
        NetConfig.BASE_URL = "http://127.0.0.1:" + java.net.ServerSocket(0).use { it.localPort }
        assertTrue(RepositoryUtils.post(u, BaseResult::class.java).await() is java.net.ConnectException)
    }
}
