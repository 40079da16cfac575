/*
 * Runs the app's presenters, user model and RepositoryUtils against AppTestBase's server, and
 * checks both the message each call returns and the state it leaves on the server. await and
 * listen turn an Observable or a LoadListener callback into one value, either the result or the
 * error, so each assertion casts to the type it expects. user() logs in, starts LoginActivity and
 * binds a UserPresenter and a UserIModelImpl to that activity. The steps within a test build on
 * each other, since passwords, cards, phone and balance changed early are read back later.
 */
package com.ixvaza.jhsy

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import com.ixvaza.jhsy.component.common.NetConfig
import com.ixvaza.jhsy.component.util.MD5Utils
import com.ixvaza.jhsy.kernel.data.romte.BaseResult
import com.ixvaza.jhsy.kernel.data.storage.UserPreference
import com.ixvaza.jhsy.kernel.network.LoadListener
import com.ixvaza.jhsy.kernel.network.RepositoryUtils
import com.ixvaza.jhsy.kernel.network.ResponseException
import com.ixvaza.jhsy.main.presenter.HomePresenter
import com.ixvaza.jhsy.main.repository.bean.HomeNav
import com.ixvaza.jhsy.main.repository.bean.request.MessagesRequest
import com.ixvaza.jhsy.main.repository.bean.response.*
import com.ixvaza.jhsy.main.ui.MainActivity
import com.ixvaza.jhsy.main.ui.fragment.HomeFragment
import com.ixvaza.jhsy.main.view.HomeIView
import com.ixvaza.jhsy.mine.model.impl.UserIModelImpl
import com.ixvaza.jhsy.mine.presenter.UserPresenter
import com.ixvaza.jhsy.mine.repository.bean.AccountsListResult
import com.ixvaza.jhsy.mine.repository.bean.request.*
import com.ixvaza.jhsy.mine.repository.bean.response.*
import com.ixvaza.jhsy.mine.ui.activity.LoginActivity
import com.ixvaza.jhsy.mine.view.RegisterIView
import com.ixvaza.jhsy.uikit.widget.banner.bean.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import rx.Observable
import java.io.File
import java.lang.ref.WeakReference

class ServerCallsTest : AppTestBase() {
    private val phone = "13800000000"
    /**
     * onError also stores into result, so a failed call returns its Throwable, such as
     * ResponseException, instead of throwing. The wait needs a non-null value, so a null emission
     * never ends it.
     */
    private fun <T> Observable<T>.await(): Any { var result: Any? = null; subscribe({ result = it }, { result = it }); waitUntil { result != null }; return result!! }
    private fun listen(call: (LoadListener) -> Unit): Any { var result: Any? = null; call(LoadListener { result = it }); waitUntil { result != null }; return result!! }
    /**
     * A call that delivered an exception fails here with a ClassCastException rather than a
     * message mismatch.
     */
    private val Any.msg get() = (this as BaseResult).msg
    /**
     * Model-level calls take this lower-case MD5 hash as pwd, while presenter.withdrawal is given
     * the plain 654321.
     */
    private val md5 = MD5Utils.encryptMD5ToString("654321").toLowerCase()

    private fun user() = loginAs().let { start(LoginActivity::class.java) }
        .let { Triple(UserPresenter(it, WeakReference<RegisterIView>(it)), ViewModelProviders.of(it).get(UserIModelImpl::class.java), it) }
    /**
     * A non-null tag means a loading dialog is still up, so asserting false checks that it was
     * cleared after the callback.
     */
    private fun loading(a: Activity) = a.window.decorView.getTag(com.ixvaza.jhsy.uikit.R.id.widget_load_dialog_tag) != null

    @Test
    fun cardsPayPasswordWithdrawalAndSwitchAccount() {
        val (presenter, model, login) = user()
        val img = File.createTempFile("card", ".jpg")
        assertEquals("添加成功", listen { presenter.addSettlementaCard("6222000000009999", phone, "北京", "工行", "东城", "1", listOf(img), it) }.msg)
        assertFalse(loading(login))
        // This array is read before the update and the delete but checked at the end, when it
        // holds one card, so the server changes it in place.
        val cards = server.user(phone).getAsJsonArray("cards")
        assertEquals(2, (model.getCardInfo().await() as CardListResult).getDataList!!.size)
        assertEquals("设置成功", listen { presenter.updateSettlementaCard(cards[1].asJsonObject["id"].asString, it) }.msg)
        assertEquals("删除成功", listen { presenter.deleteSettlementaCard("1", it) }.msg)
        assertEquals("6222000000009999", cards.single().asJsonObject["screenNum"].asString)

        assertEquals("支付密码设置成功", model.updatePayPass(UpdatePayPassResult().apply { pwd = md5 }).await().msg)
        // withdrawal takes no listener, so its outcome shows only as the toast or as the server's
        // balance.
        presenter.withdrawal("100", "123456", "1")
        waitForToast("支付密码错误")
        presenter.withdrawal("100", "654321", "1")
        // The wait ends only when the balance string is exactly 900.00 after the 100 withdrawal.
        waitUntil { server.user(phone)["balance"].asString == "900.00" }
        assertTrue(model.getBalanceInfo(UserAdvanceRequest()).await() is BalanceInfoRequest)
        assertTrue(model.accountsList(AccountsListResult()).await() is AccountsListRequest)

        UserPreference.putToken((model.switchAccount("1", "2").await() as LoginResult).token)
        // Run as the switched account, the withdrawal is refused, and the server's code, 501,
        // arrives in the exception's baseResult.
        val error = model.withdrawal(WithdrawalResult().apply { amount = "1"; pwd = md5 }).await() as ResponseException
        assertEquals(501, error.baseResult.code)
    }

    @Test
    fun profitInvoicesTaxTeamRights() {
        val (_, model) = user()
        val profit = model.profitDetail(1, "", "").await() as ProfitDetailResult
        assertEquals(listOf("356.20", "28.40"), listOf(profit.levelTaxProfitCount, profit.addlevelTaxProfitCount))
        assertEquals("提交成功", model.insertInvoice(InsertInvoiceRequest()).await().msg)
        assertEquals(2, (model.getInvoiceList(PageNoRequest(1)).await() as DrawBillRecordListResult).getDataList!!.size)
        assertTrue((model.getMonthTax(PageNoRequest(1)).await() as DrawBillListResult).getDataList!!.isNotEmpty())
        assertTrue(model.getRecruitTeam(RecruitTeamRequest()).await() is RecruitTeamResponse)
        assertTrue(model.getJurisdiction(PageNoRequest(1)).await() is RightListResult)
    }

    @Test
    fun phonePasswordsAndFeedback() {
        val (presenter, model, login) = user()
        // Each step starts from the password the previous one set: abc12345, then abc99999,
        // abc77777 and finally abc66666, which the server shows at the end.
        assertEquals("密码修改成功", listen { presenter.modifyPass("abc12345", "abc99999", it) }.msg)
        presenter.sendSms(phone, 3)
        // sendSms has no callback, so the test polls until the server has recorded a code for the
        // phone.
        waitUntil { server.lastSmsCode(phone) != null }
        assertEquals("密码重置成功", listen { presenter.resetPass(phone, "abc77777", server.lastSmsCode(phone), it) }.msg)
        assertEquals("密码重置成功", listen { presenter.idResetPass(phone, "110101199003071234", "6222020000000001234", "abc66666", it) }.msg)
        assertEquals("abc66666", server.user(phone)["password"].asString)
        assertEquals("验证成功", model.getVerifyPhonePwd(VerifyPhonePwdRequest()).await().msg)
        val newPhone = "13900000009"
        presenter.sendSms(newPhone, 1)
        waitUntil { server.lastSmsCode(newPhone) != null }
        val change = ChangePhoneRequest().apply { linkPhone = phone; linkPhoneNew = newPhone; adminPass = "abc66666"; phoneCode = server.lastSmsCode(newPhone) }
        assertEquals("手机号修改成功", model.changePhone(change).await().msg)
        assertEquals("感谢您的反馈", listen { presenter.onFeedBack("好用", "a@b.c", newPhone, it) }.msg)
        assertFalse(loading(login))
    }

    @Test
    fun homeMessageCalls() {
        loginAs()
        val main = start(MainActivity::class.java)
        var two: Int? = null
        val view = object : HomeIView {
            override fun onGetTrade(result: TradeInfoResponse?) {}
            override fun setBannerView(banners: List<Banner>?) {}
            override fun setRecommendView(banners: List<Banner>?) {}
            override fun setHomeNavData(navData: List<HomeNav>?) {}
            override fun getTwoMsg(result: MutableList<QuestionMessageResult.QuestionBean>?) { two = result?.size }
        }
        val presenter = HomePresenter(main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>()[0], WeakReference(view))
        presenter.getTwoMessagesList()
        waitUntil { two == 2 }
        // The first page gives 12 messages and page 2 gives 2.
        assertEquals(12, (listen { presenter.getMessageDetails(MessagesRequest(), 0, true, it) } as MessagesResult).getDataList!!.size)
        assertEquals(2, (listen { presenter.getMessageDetails(MessagesRequest().apply { pageNo = 2 }, 3, true, it) } as MessagesResult).getDataList!!.size)
        // The next request to this path fails with 500. The listener still gets a MessagesResult,
        // with a null list, and the message appears as a toast.
        server.failNext("/message/getMessage", 500, "服务异常")
        assertNull((listen { presenter.getMessageDetails(MessagesRequest(), 0, true, it) } as MessagesResult).getDataList)
        waitForToast("服务异常")
        presenter.updateNoticeInfo(UpdateNoticeInfoBean().apply { id = "101" })
        // The ?. covers the array not existing before the read is recorded.
        waitUntil { server.user(phone).getAsJsonArray("readMessages")?.size() == 1 }
    }

    @Test
    fun repositoryErrorMapping() {
        loginAs()
        val path = "/basics/selectAppUpdate"
        // The code and message set here reach the ResponseException unchanged.
        server.failNext(path, 123, "boom")
        val error = RepositoryUtils.post(path, UpdateInfoResponse::class.java).await() as ResponseException
        assertEquals(123 to "boom", error.baseResult.code to error.baseResult.msg)
        assertTrue(RepositoryUtils.post("/merchantInfo/selectMerchantStep", MerchantStepResponse::class.java).await() is MerchantStepResponse)
        assertEquals("删除成功", RepositoryUtils.post("/merchantInfo/deleteMerchantStep", BaseResult::class.java).await().msg)
        // ServerSocket(0) takes a free port and use closes it at once, so nothing listens there
        // and the request ends in a ConnectException, which comes back as the error value.
        NetConfig.BASE_URL = "http://127.0.0.1:" + java.net.ServerSocket(0).use { it.localPort }
        assertTrue(RepositoryUtils.post(path, BaseResult::class.java).await() is java.net.ConnectException)
    }
}
