package com.ixvaza.jhsy

import android.app.Activity
import android.graphics.*
import android.graphics.Bitmap.Config.ARGB_8888
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.View.MeasureSpec.*
import android.widget.*
import com.bigkoo.pickerview.R.id as P
import com.google.gson.Gson
import com.ixvaza.jhsy.component.CenterDialog
import com.ixvaza.jhsy.component.common.NetConfig
import com.ixvaza.jhsy.component.common.NetConfig.Environment.*
import com.ixvaza.jhsy.component.common.SettingPreference as S
import com.ixvaza.jhsy.component.common.callback.ButtonOnClickListener
import com.ixvaza.jhsy.kernel.data.storage.UserPreference as U
import com.ixvaza.jhsy.kernel.data.storage.bean.User
import com.ixvaza.jhsy.main.repository.bean.HeadlineBean
import com.ixvaza.jhsy.main.ui.view.TaobaoHeadline
import com.ixvaza.jhsy.uikit.widget.*
import com.ixvaza.jhsy.uikit.widget.bean.CityBean
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class SettingsAndWidgetsTest : AppTestBase() {
    private val a by lazy { start(Activity::class.java) }
    private var yes = 0
    private val l = object : ButtonOnClickListener {
        override fun onYesOnClick() { yes++ }
        override fun onNoOnClick() {}
    }
    private fun shown() = ShadowDialog.getLatestDialog().apply { assertTrue(isShowing) }

    @Test
    fun everyCenterDialogOpensWithItsLayout() = with(CenterDialog) {
        val o = object : OverallDiglog.ButtonOnClickListener() {}
        val c = a.javaClass
        listOf<Pair<() -> Unit, String>>(
            { authDialog(a, c) } to "请先实名认证", { authDialog(a, o) } to "去认证", { authFaceDialog(a, c) } to "请先验证人脸",
            { authBindSettDialog(a, c) } to "该账户需补全结算信息", { continueAuthDialog(a, o) } to "是否继续上次商户进件",
            { cooperationPartnerDialog(a, o) } to "是否继续填写信息", { merchantScanDialog(a, o) } to "自动识别",
            { publicDialog(a, "文一", "好", "否", o) } to "文一", { publicDialog(a, "文二") } to "文二",
            { callPhoneDialog(a, "41") } to "确认拨打客服电话吗？\n41", { callCusServicePhoneDialog(a, "42", "客服") } to "确认拨打客服电话吗？\n客服",
            { callPhoneDialog(a, "43", "提示") } to "\n提示\n43", { showPolicyProtocolDialog(a, "about:blank", l) } to "用户协议与隐私政策",
            { registerShowPolicyProtocolDialog(a, l) } to "注册须知", { authDialog(a, l) } to "认证信息提示",
            { showDrawFailDialog(a, "失败") } to "失败", { showRightExplainDialog(a, "说明文") } to "说明文",
            { messageDialog(a, "消息", l) } to "消息", { transactionInquireDialog(a) } to "交易查询说明",
            { supplementInfoDialog(a, l) } to "补全信息", { showInfoDialog(a, "张三", "1", l) } to "张三",
            { swipeTipsDialog(a, "标题", "刷卡", "好", o) } to "刷卡"
        ).forEach { (open, text) -> open(); assertTrue(text in texts(shown().window!!.decorView)) }
        assertFalse(authenticateIntercept(a))
    }

    @Test
    fun registerPolicySpansAndCheckboxRule() {
        S.saveString("property_hint", "http://127.0.0.1/p")
        CenterDialog.registerShowPolicyProtocolDialog(a, l)
        val d = shown()
        val tv = d.findViewById<TextView>(R.id.id_ckb_text)
        val t = tv.text as Spanned
        val spans = t.getSpans(0, t.length, ClickableSpan::class.java).sortedBy { t.getSpanStart(it) }
        assertEquals(listOf(0 to 10, 10 to 25, 25 to 39, 39 to 53), spans.map { t.getSpanStart(it) to t.getSpanEnd(it) })
        spans[1].onClick(tv)
        val i = shadowOf(a).nextStartedActivity
        assertEquals(listOf("com.ixvaza.jhsy.intent.action.UrlActivity", "扫码支付商户注册及服务协议", "http://127.0.0.1/p"),
            listOf(i.action, i.getStringExtra("titleName"), i.getStringExtra("url")))
        val y = d.findViewById<View>(R.id.id_dialog_button_yes)
        y.performClick()
        assertEquals("请先阅读并勾选同意相关协议", ShadowToast.getTextOfLatestToast())
        assertTrue(d.isShowing && yes == 0)
        spans[0].onClick(tv)
        assertTrue(d.findViewById<CheckBox>(R.id.id_register_agree_cb).isChecked)
        y.performClick()
        assertTrue(!d.isShowing && yes == 1)
    }

    @Test
    fun settingsAndUserStorage() {
        S.setCurrentEnv(TEST)
        assertEquals(TEST, S.getCurrentEnv())
        NetConfig.sEnvironment = DEV
        S.saveString("current_env", "STAGING")
        assertEquals(DEV, S.getCurrentEnv())
        NetConfig.sEnvironment = PRODUCT
        val flags = listOf(S::getOpenLogPrint, S::isShowPolicyDialog, S::isShowHitiDialog, S::isShowPropertyDialog)
        assertTrue(flags.none { it() })
        S.setOpenLogPrint(true); S.showPolicyDialog(); S.showHitiDialog(); S.showPropertyDialog()
        assertTrue(flags.all { it() })
        assertTrue(S.getCityList().isEmpty() && S.getChannel() == "")
        S.saveString("channel", "huawei")
        assertEquals("huawei", S.getChannel())

        assertFalse(U.isLogin())
        U.putToken("t1"); U.putUID("7"); U.putUserName("张三"); U.putUniVersion("13"); U.putPhone("1")
        U.putUser(User().apply { merName = "店" })
        assertTrue(U.isLogin() && U.getUser().merName == "店")
        U.clearUserInfo()
        assertFalse(U.isLogin())
        assertEquals(listOf("7", "张三", "13", "", null), listOf(U.getUid(), U.getUserName(), U.getUniVersion(), U.getPhone(), U.getUser().merName))
        assertTrue(U.isVersionChanged())
        U.addVersionCode()
        assertFalse(U.isVersionChanged())
    }

    @Test
    fun eachEnvironmentHasItsOwnBaseUrl() {
        val urls = NetConfig.Environment.values().map { NetConfig.setBaseUrl(it); assertEquals(it, NetConfig.sEnvironment); NetConfig.BASE_URL }
        assertTrue(urls.all { it.isNotEmpty() } && urls.toSet().size == 3)
        NetConfig.sEnvironment = PRODUCT
    }

    @Test
    fun headlinesRotateAndCityPickerReportsChoice() {
        val h = TaobaoHeadline(a).also { a.setContentView(it) }
        h.setData(listOf("一", "二", "三").map { HeadlineBean().apply { content = it } })
        fun showing() = listOf(R.id.taobao_headline_viewswitcher1, R.id.taobao_headline_viewswitcher2)
            .map { h.findViewById<ViewSwitcher>(it).currentView.findViewById<TextView>(R.id.headline_content_tv).text.toString() }
        assertEquals(listOf("一", "二"), showing())
        shadowOf(a.mainLooper).idleFor(Duration.ofSeconds(4))
        assertEquals(listOf("二", "三"), showing())

        S.putCityList(Gson().fromJson(server.record("/base/queryAddrList"), Array<CityBean>::class.java).toList())
        var picked: List<String?>? = null
        CityOptionDialog(a, "地区").setPicker(S.getCityList()).setOnSelectListener(object : CityOptionDialog.OnSelectListener {
            override fun onTimeSelect(c1: CityBean?, c2: CityBean?, c3: CityBean?) { picked = listOf(c1, c2, c3).map { it?.name } }
        }).show()
        val d = shown()
        listOf(P.pickerview_options1 to 2, P.pickerview_options2 to 1, P.pickerview_options3 to 1).forEach { (id, n) -> d.findViewById<ListView>(id).performItemClick(null, n, 0) }
        d.findViewById<View>(P.pickerview_submit).performClick()
        assertEquals(listOf("广东省", "深圳市", "南山区"), picked)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun roundWebviewClipsCornersAndBoldTextStrokes() {
        val w = RoundWebview(a, Robolectric.buildAttributeSet().addAttribute(R.attr.top_left, "20px").addAttribute(R.attr.bottom_right, "30px").build())
        w.measure(makeMeasureSpec(200, EXACTLY), makeMeasureSpec(100, EXACTLY))
        w.layout(0, 0, 200, 100)
        val r = Region()
        w.draw(object : Canvas(Bitmap.createBitmap(200, 100, ARGB_8888)) {
            override fun clipPath(path: Path): Boolean { r.setPath(path, Region(0, 0, 200, 100)); return super.clipPath(path) }
        })
        assertEquals(listOf(false, true, true, false, true), listOf(1 to 1, 198 to 1, 1 to 98, 198 to 98, 100 to 50).map { (x, y) -> r.contains(x, y) })

        val t = MediumBoldTextView(a).apply { text = "粗"; measure(0, 0); layout(0, 0, measuredWidth, measuredHeight) }
        t.draw(Canvas(Bitmap.createBitmap(t.width, t.height, ARGB_8888)))
        assertEquals(Paint.Style.FILL_AND_STROKE to 1f, t.paint.style to t.paint.strokeWidth)
    }
}
