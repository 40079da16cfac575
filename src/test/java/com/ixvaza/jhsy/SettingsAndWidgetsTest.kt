/*
 * Exercises UI pieces and local settings on a plain Activity that is started on first use: the
 * CenterDialog openers, the register policy dialog's spans and agree rule, preference storage, the
 * base URL for each environment, the headline rotator, the city picker and two custom drawing
 * views. Dialogs report through the shared listener, which counts yes clicks in yes. shown()
 * returns the newest dialog after asserting that it is visible. Tests that change NetConfig set it
 * back to PRODUCT, and to the server's URL where they changed the URL.
 */
package com.ixvaza.jhsy

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Bitmap.Config.ARGB_8888
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Region
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import android.widget.ViewSwitcher
import com.bigkoo.pickerview.R.id.pickerview_options1
import com.bigkoo.pickerview.R.id.pickerview_options2
import com.bigkoo.pickerview.R.id.pickerview_options3
import com.bigkoo.pickerview.R.id.pickerview_submit
import com.google.gson.Gson
import com.ixvaza.jhsy.component.CenterDialog
import com.ixvaza.jhsy.component.common.NetConfig
import com.ixvaza.jhsy.component.common.NetConfig.Environment.DEV
import com.ixvaza.jhsy.component.common.NetConfig.Environment.PRODUCT
import com.ixvaza.jhsy.component.common.NetConfig.Environment.TEST
import com.ixvaza.jhsy.component.common.SettingPreference
import com.ixvaza.jhsy.component.common.callback.ButtonOnClickListener
import com.ixvaza.jhsy.kernel.data.storage.UserPreference
import com.ixvaza.jhsy.kernel.data.storage.bean.User
import com.ixvaza.jhsy.main.repository.bean.HeadlineBean
import com.ixvaza.jhsy.main.ui.view.TaobaoHeadline
import com.ixvaza.jhsy.uikit.widget.CityOptionDialog
import com.ixvaza.jhsy.uikit.widget.MediumBoldTextView
import com.ixvaza.jhsy.uikit.widget.OverallDiglog
import com.ixvaza.jhsy.uikit.widget.RoundWebview
import com.ixvaza.jhsy.uikit.widget.bean.CityBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class SettingsAndWidgetsTest : AppTestBase() {
    private val activity by lazy { start(Activity::class.java) }
    private var yes = 0
    private val listener = object : ButtonOnClickListener {
        override fun onYesOnClick() { yes++ }
        override fun onNoOnClick() {}
    }
    private fun shown() = ShadowDialog.getLatestDialog().apply { assertTrue(isShowing) }

    @Test
    fun everyCenterDialogOpensWithItsLayout() = with(CenterDialog) {
        val overallListener = object : OverallDiglog.ButtonOnClickListener() {}
        val activityClass = activity.javaClass
        // Each pair is an opener and what its dialog must contain. An Int is a view id that must
        // be found in the tree, and anything else is a string that texts(root) must return.
        listOf<Pair<() -> Unit, Any>>(
            { authDialog(activity, activityClass) } to "请先实名认证", { authDialog(activity, overallListener) } to "去认证", { authFaceDialog(activity, activityClass) } to "请先验证人脸",
            { authBindSettDialog(activity, activityClass) } to "该账户需补全结算信息", { continueAuthDialog(activity, overallListener) } to "是否继续上次商户进件",
            { cooperationPartnerDialog(activity, overallListener) } to "是否继续填写信息", { merchantScanDialog(activity, overallListener) } to "自动识别",
            { publicDialog(activity, "文一", "好", "否", overallListener) } to "文一", { publicDialog(activity, "文二") } to "文二",
            { callPhoneDialog(activity, "41") } to "确认拨打客服电话吗？\n41", { callCusServicePhoneDialog(activity, "42", "客服") } to "确认拨打客服电话吗？\n客服",
            { callPhoneDialog(activity, "43", "提示") } to "\n提示\n43", { showPolicyProtocolDialog(activity, "about:blank", listener) } to R.id.id_dialog_policy_webview,
            { registerShowPolicyProtocolDialog(activity, listener) } to R.id.id_ckb_text, { authDialog(activity, listener) } to R.id.id_dialog_button_yes,
            { showDrawFailDialog(activity, "失败") } to "失败", { showRightExplainDialog(activity, "说明文") } to "说明文",
            { messageDialog(activity, "消息", listener) } to "消息", { transactionInquireDialog(activity) } to R.id.id_transaction_inquire_dialog_rl,
            { supplementInfoDialog(activity, listener) } to R.id.supplement_info_dialog_bt_upload, { showInfoDialog(activity, "张三", "1", listener) } to "张三",
            { swipeTipsDialog(activity, "标题", "刷卡", "好", overallListener) } to "刷卡"
        ).forEach { (open, expected) ->
            open()
            // Because the newest dialog is taken each time, every opener must create and show a
            // dialog of its own.
            val root = shown().window!!.decorView
            assertTrue(if (expected is Int) root.findViewById<View>(expected) != null else expected in texts(root))
        }
    }

    @Test
    fun registerPolicySpansAndCheckboxRule() {
        SettingPreference.saveString("property_hint", "http://127.0.0.1/p")
        CenterDialog.registerShowPolicyProtocolDialog(activity, listener)
        val dialog = shown()
        val textView = dialog.findViewById<TextView>(R.id.id_ckb_text)
        val text = textView.text as Spanned
        // Sorting by start puts the spans in text order, so spans[0] and spans[1] are the first
        // two.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        // Four adjacent spans cover characters 0 to 53 with no gaps; the second, for example, runs
        // from 10 to 25.
        assertEquals(listOf(0 to 10, 10 to 25, 25 to 39, 39 to 53), spans.map { text.getSpanStart(it) to text.getSpanEnd(it) })
        // The second span starts an activity by action, carrying the agreement's title and the URL
        // saved under property_hint above.
        spans[1].onClick(textView)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(listOf("com.ixvaza.jhsy.intent.action.UrlActivity", "扫码支付商户注册及服务协议", "http://127.0.0.1/p"),
            listOf(intent.action, intent.getStringExtra("titleName"), intent.getStringExtra("url")))
        val yesButton = dialog.findViewById<View>(R.id.id_dialog_button_yes)
        // With the box unticked, yes only shows the toast: the dialog stays open and the listener
        // is not called.
        yesButton.performClick()
        assertEquals("请先阅读并勾选同意相关协议", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing && yes == 0)
        // The first span ticks the agree box, after which yes closes the dialog and calls the
        // listener once.
        spans[0].onClick(textView)
        assertTrue(dialog.findViewById<CheckBox>(R.id.id_register_agree_cb).isChecked)
        yesButton.performClick()
        assertTrue(!dialog.isShowing && yes == 1)
    }

    @Test
    fun settingsAndUserStorage() {
        SettingPreference.setCurrentEnv(TEST)
        assertEquals(TEST, SettingPreference.getCurrentEnv())
        NetConfig.sEnvironment = DEV
        // A stored name that matches no environment makes getCurrentEnv fall back to
        // NetConfig.sEnvironment, so with STAGING stored and DEV set it returns DEV.
        SettingPreference.saveString("current_env", "STAGING")
        assertEquals(DEV, SettingPreference.getCurrentEnv())
        NetConfig.sEnvironment = PRODUCT
        val flags = listOf(SettingPreference::getOpenLogPrint, SettingPreference::isShowPolicyDialog, SettingPreference::isShowHitiDialog, SettingPreference::isShowPropertyDialog)
        // All four flags start false, and all are true after the four calls below.
        assertTrue(flags.none { it() })
        SettingPreference.setOpenLogPrint(true); SettingPreference.showPolicyDialog(); SettingPreference.showHitiDialog(); SettingPreference.showPropertyDialog()
        assertTrue(flags.all { it() })
        assertTrue(SettingPreference.getCityList().isEmpty() && SettingPreference.getChannel() == "")

        assertFalse(UserPreference.isLogin())
        UserPreference.putToken("t1"); UserPreference.putUniVersion("13"); UserPreference.putPhone("1")
        UserPreference.putUser(User().apply { merName = "店" })
        assertTrue(UserPreference.isLogin() && UserPreference.getUser().merName == "店")
        // clearUserInfo ends the login and clears the phone and the stored user, but keeps
        // uniVersion, as the 13 read back shows.
        UserPreference.clearUserInfo()
        assertFalse(UserPreference.isLogin())
        assertEquals(listOf("13", "", null), listOf(UserPreference.getUniVersion(), UserPreference.getPhone(), UserPreference.getUser().merName))
        // The version check stays true until addVersionCode is called.
        assertTrue(UserPreference.isVersionChanged())
        UserPreference.addVersionCode()
        assertFalse(UserPreference.isVersionChanged())
    }

    @Test
    fun eachEnvironmentHasItsOwnBaseUrl() {
        // Each environment is applied in turn. sEnvironment must follow each setBaseUrl, and the
        // result must be three distinct, non-empty URLs.
        val urls = NetConfig.Environment.values().map { NetConfig.setBaseUrl(it); assertEquals(it, NetConfig.sEnvironment); NetConfig.BASE_URL }
        assertTrue(urls.all { it.isNotEmpty() } && urls.toSet().size == 3)
        // Restores the production setting and the test server's URL for the calls that follow.
        NetConfig.sEnvironment = PRODUCT
        NetConfig.BASE_URL = server.baseUrl()
    }

    @Test
    fun headlinesRotateAndCityPickerReportsChoice() {
        val headline = TaobaoHeadline(activity).also { activity.setContentView(it) }
        headline.setData(listOf("一", "二", "三").map { HeadlineBean().apply { content = it } })
        fun showing() = listOf(R.id.taobao_headline_viewswitcher1, R.id.taobao_headline_viewswitcher2)
            .map { headline.findViewById<ViewSwitcher>(it).currentView.findViewById<TextView>(R.id.headline_content_tv).text.toString() }
        assertEquals(listOf("一", "二"), showing())
        // Four seconds move each switcher on by one item, from 一 and 二 to 二 and 三.
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(4))
        assertEquals(listOf("二", "三"), showing())
        // New data keeps one layout and one rotation; the rotation waits while the view is detached.
        headline.setData(listOf("甲", "乙").map { HeadlineBean().apply { content = it } })
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(4))
        assertEquals(1 to listOf("甲", "乙"), headline.childCount to showing())
        // Replacing the content view detaches the headline, and eight seconds then change nothing.
        // Once it is reattached, four seconds rotate it to 乙 and 甲.
        activity.setContentView(View(activity))
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(8))
        assertEquals(listOf("甲", "乙"), showing())
        activity.setContentView(headline)
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(4))
        assertEquals(listOf("乙", "甲"), showing())

        // The stored city list is the server's record for the address-list path, parsed into
        // CityBean objects.
        SettingPreference.putCityList(Gson().fromJson(server.record("/base/queryAddrList"), Array<CityBean>::class.java).toList())
        var picked: List<String?>? = null
        val pick = object : CityOptionDialog.OnSelectListener {
            override fun onSelect(province: CityBean?, city: CityBean?, area: CityBean?) { picked = listOf(province, city, area).map { it?.name } }
        }
        CityOptionDialog(activity, "地区").setPicker(SettingPreference.getCityList()).setOnSelectListener(pick).show()
        val dialog = shown()
        // The wheels are clicked in order because a choice in one wheel resets those after it.
        // Positions 2, 1 and 1 give 广东省, 深圳市 and 南山区.
        listOf(pickerview_options1 to 2, pickerview_options2 to 1, pickerview_options3 to 1).forEach { (id, position) -> dialog.findViewById<ListView>(id).performItemClick(null, position, 0) }
        dialog.findViewById<View>(pickerview_submit).performClick()
        assertEquals(listOf("广东省", "深圳市", "南山区"), picked)
        // A province whose only city has no areas. Confirming at once leaves every index at 0, and
        // with the third wheel empty the area reported is null.
        val noAreas = CityBean().apply { name = "澳门"; list = listOf(CityBean().apply { name = "澳门"; list = listOf() }) }
        CityOptionDialog(activity, "地区").setPicker(listOf(noAreas)).setOnSelectListener(pick).show()
        shown().findViewById<View>(pickerview_submit).performClick()
        assertEquals(listOf("澳门", "澳门", null), picked)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun roundWebviewClipsCornersAndBoldTextStrokes() {
        // Only the top-left corner (20px) and the bottom-right corner (30px) get a radius.
        val webview = RoundWebview(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.top_left, "20px").addAttribute(R.attr.bottom_right, "30px").build())
        webview.measure(makeMeasureSpec(200, EXACTLY), makeMeasureSpec(100, EXACTLY))
        webview.layout(0, 0, 200, 100)
        val region = Region()
        // The canvas records the path passed to clipPath as a region within the 200×100 bounds, so
        // the test can probe which points are drawn.
        webview.draw(object : Canvas(Bitmap.createBitmap(200, 100, ARGB_8888)) {
            override fun clipPath(path: Path): Boolean { region.setPath(path, Region(0, 0, 200, 100)); return super.clipPath(path) }
        })
        // Points just inside the rounded corners fall outside the clip: (1,1) at top left and
        // (198,98) at bottom right. The square corners (198,1) and (1,98) stay inside, as does the
        // centre.
        assertEquals(listOf(false, true, true, false, true), listOf(1 to 1, 198 to 1, 1 to 98, 198 to 98, 100 to 50).map { (x, y) -> region.contains(x, y) })

        // measure(0, 0) passes unspecified specs, so the view takes its natural size for the one
        // character.
        val textView = MediumBoldTextView(activity).apply { text = "粗"; measure(0, 0); layout(0, 0, measuredWidth, measuredHeight) }
        textView.draw(Canvas(Bitmap.createBitmap(textView.width, textView.height, ARGB_8888)))
        // After a draw, the paint is set to fill and stroke with a width of 1.
        assertEquals(Paint.Style.FILL_AND_STROKE to 1f, textView.paint.style to textView.paint.strokeWidth)
    }
}
