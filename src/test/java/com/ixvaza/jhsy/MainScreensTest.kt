/*
 * Drives the main screens end to end against the backend replacement. Each test logs a seed
 * account in through loginAs, starts an activity, and polls with waitUntil until replies posted
 * from network threads reach the views. It then asserts on texts, dialogs, toasts and the intents
 * the activity started. Server records are edited before the screen starts so that the first
 * request already sees them, and failNext makes one following request fail. Several tests read or
 * reset static state held outside the activity, such as the uni SDK's last path, JPushInterface's
 * lastAlias and UserPreference, so the order of their steps matters.
 */
package com.ixvaza.jhsy

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.util.Base64
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.ixvaza.jhsy.component.common.SettingPreference
import com.ixvaza.jhsy.component.common.callback.OnRecycleItemClickListener
import com.ixvaza.jhsy.kernel.data.storage.UserPreference
import com.ixvaza.jhsy.main.adapter.HomeNavAdapter
import com.ixvaza.jhsy.main.adapter.MessagesAdapter
import com.ixvaza.jhsy.main.repository.bean.HomeNav
import com.ixvaza.jhsy.main.repository.bean.Messages
import com.ixvaza.jhsy.main.ui.MainActivity
import com.ixvaza.jhsy.main.ui.activity.SplashActivity
import com.ixvaza.jhsy.main.ui.activity.UrlActivity
import com.ixvaza.jhsy.mine.ui.activity.*
import io.dcloud.feature.sdk.DCUniMPSDK
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

class MainScreensTest : AppTestBase() {
    /**
     * A getter, so each read calls getInstance anew; tests compare its lastPath and lastAppid with
     * the page path and app id a tap should have asked for.
     */
    private val sdk get() = DCUniMPSDK.getInstance()

    /**
     * Logs in before starting so the token is already in UserPreference when the activity is
     * created; only the merchant-step test passes the second seed phone.
     */
    private fun main(phone: String = "13800000000"): MainActivity { loginAs(phone); return start(MainActivity::class.java) }
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * Expects the view with this id to be a container whose first child is the ViewPager; a
     * missing adapter counts as 0 pages, so a wait on page counts keeps polling until one is set.
     */
    private fun pages(a: Activity, id: Int) = (a.findViewById<ViewGroup>(id).getChildAt(0) as ViewPager).adapter?.count ?: 0
    private fun dialog() = ShadowDialog.getLatestDialog()
    /**
     * Empty when no dialog has been shown yet, so a wait for dialog text polls instead of failing
     * on null.
     */
    private fun dialogTexts() = dialog()?.let { texts(it.window!!.decorView) } ?: emptyList()
    /**
     * true clicks the right button and false the left one; it throws if no dialog has been shown.
     */
    private fun dialogButton(right: Boolean) = dialog().findViewById<View>(if (right) R.id.widget_overall_dialog_right else R.id.widget_overall_dialog_left).performClick()
    private fun list(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)
    /**
     * Searches only rows currently laid out as children; first throws when no visible text of any
     * row contains title.
     */
    private fun row(rv: RecyclerView, title: String) = (0 until rv.childCount).map { rv.getChildAt(it) }.first { title in texts(it) }
    /**
     * nextStartedActivity removes each intent it returns, so intents for other classes started
     * before the wanted one are consumed and dropped; the test fails after waitUntil's ten
     * seconds.
     */
    private fun started(a: Activity, cls: Class<*>): Intent {
        var found: Intent? = null
        waitUntil(cls.simpleName) { found = shadowOf(a).nextStartedActivity?.takeIf { it.component?.className == cls.name }; found != null }
        return found!!
    }
    /** A small PNG as a data URL, one colour each, so Glide has not loaded it before. */
    private fun png(color: Int) = "data:image/png;base64," + Base64.encodeToString(ByteArrayOutputStream().also {
        // NO_WRAP keeps the data URL on one line; each colour gives a distinct URL, so a load
        // cannot be answered from an earlier one.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray(), Base64.NO_WRAP)
    private fun messages(a: Activity): RecyclerView {
        // The tab is clicked first, so the recycler is looked up after the switch to the message
        // tab.
        a.findViewById<View>(R.id.id_main_tab_message).performClick()
        return list(a, R.id.id_fragment_message_recycler)
    }

    @Test
    fun homeShowsNavBannersTradeAndOpensNavs() {
        val link = "https://www.example.com/community/card"
        // Index 3 of the recorded menu list is the credit card entry; its href is set before the
        // screen loads so the first request returns the known link.
        server.record("/basics/getHomeMenusList").asJsonObject.getAsJsonArray("getDataList")[3].asJsonObject.addProperty("href", link)
        val a = main()
        val grid = list(a, R.id.id_fragment_home_function_view)
        // One wait covers three separate requests: five nav rows, the trade count and one
        // recommend page. The money text and banner count are asserted only after this wait has
        // passed.
        waitUntil("home") { grid.childCount == 5 && text(a, R.id.id_trade_num) == "27笔" && pages(a, R.id.id_recommend_pager) == 1 }
        assertEquals("3586.50元", text(a, R.id.id_trade_money))
        assertEquals(2, pages(a, R.id.id_fragment_home_banner_pager))
        row(grid, "商户入网").performClick()
        assertEquals("pages/Merchant/Register/RegisterPage", sdk.lastPath)
        row(grid, "更多服务").performClick()
        // An entry that is not open yet only toasts and starts nothing.
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast())
        row(grid, "信用卡申请").performClick()
        // The first tap on the credit card entry shows a disclaimer dialog, and its right button
        // opens the link in UrlActivity.
        assertTrue("免责声明" in dialogTexts())
        dialogButton(true)
        assertEquals(link, started(a, UrlActivity::class.java).getStringExtra("url"))
        val shown = ShadowDialog.getShownDialogs().size
        row(grid, "信用卡申请").performClick()
        assertEquals("信用卡申请", started(a, UrlActivity::class.java).getStringExtra("titleName"))
        // A second tap opens the page directly; the count of shown dialogs staying unchanged
        // proves that no second disclaimer appeared.
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        a.findViewById<View>(R.id.id_receiving_code_ll).performClick()
        assertEquals("pages/Home/Scan/ScanPage?isQR=true", sdk.lastPath)
    }

    @Test
    fun messagesListPagesAndTapMarksRead() {
        val rv = messages(main())
        // The first page is expected to hold 10 messages; the wait also needs laid-out rows before
        // child 0 can be read.
        waitUntil("page 1") { rv.adapter!!.itemCount == 10 && rv.childCount > 0 }
        val first = rv.getChildAt(0)
        val dot = first.findViewById<View>(R.id.id_message_is_read_dot)
        assertTrue("系统升级通知" in texts(first))
        assertEquals(View.VISIBLE, dot.visibility)
        first.performClick()
        // Marking read is checked on the server's user record, where message id 101 must appear in
        // readMessages, before the dot is checked on screen.
        waitUntil("read on server") { server.user("13800000000").getAsJsonArray("readMessages")?.contains(JsonPrimitive("101")) == true }
        waitUntil("dot gone") { rv.getChildAt(0).findViewById<View>(R.id.id_message_is_read_dot).visibility == View.GONE }
        // Scrolling far past the end triggers the next page, which brings the total to 12.
        rv.scrollBy(0, 100000)
        waitUntil("page 2") { rv.adapter!!.itemCount == 12 }
    }

    @Test
    fun mineShowsUserAndNavOpensWechatAuthAndSetsAliasOnce() {
        // Clears JPushInterface's static lastAlias by reflection so that the alias check sees only
        // what this screen sets.
        JPushInterface::class.java.getDeclaredField("lastAlias").apply { isAccessible = true }.set(null, null)
        server.record("/basics/getMyMenusList").asJsonObject.getAsJsonArray("getDataList")[5].asJsonObject.addProperty("href", "https://www.example.com/community/faq")
        loginAs()
        // The controller is kept so that the test can drive pause, resume and destroy itself.
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = c.get()
        a.findViewById<View>(R.id.id_main_tab_mine).performClick()
        val grid = list(a, R.id.id_fragment_user_function_view)
        waitUntil("mine") { grid.childCount == 6 && text(a, R.id.id_mer_name) == "张三" }
        assertEquals(listOf("服务商", "13800000000", "M202400001", "128000.00", "3562.80"),
                listOf(R.id.id_user_role, R.id.id_mer_phone, R.id.id_mer_no, R.id.id_all_funds, R.id.id_collect_funds).map { text(a, it) })
        assertEquals("13800000000", JPushInterface.getLastAlias())
        // Cleared again after the first load; if the reload on resume set the alias again, the
        // assertNull below would fail, so the alias is set only once.
        JPushInterface::class.java.getDeclaredField("lastAlias").apply { isAccessible = true }.set(null, null)
        server.user("13800000000").getAsJsonObject("agentInfo").addProperty("merName", "李四")
        c.pause().resume()
        waitUntil("reload") { text(a, R.id.id_mer_name) == "李四" }
        assertNull(JPushInterface.getLastAlias())
        row(grid, "微信认证").performClick()
        val page = started(a, UrlActivity::class.java)
        assertEquals("微信认证", page.getStringExtra("titleName"))
        // The WeChat auth entry is expected to open with about:blank as its url extra.
        assertEquals("about:blank", page.getStringExtra("url"))
        row(grid, "常见问题").performClick()
        assertEquals("https://www.example.com/community/faq", started(a, UrlActivity::class.java).getStringExtra("url"))

        // User info and the role icon arriving after the screen is gone are dropped.
        server.user("13800000000").getAsJsonObject("agentInfo").addProperty("imgUrl", png(Color.RED))
        server.user("13800000000").getAsJsonObject("merchantInfo").addProperty("merStatus", "2")
        // Takes the activity all the way to destroy while the requests started by the resume are
        // still in flight.
        c.pause().resume().pause().stop().destroy()
        // The new merStatus still reaches UserPreference after destroy, so the stored status is
        // written even though the views are gone.
        waitUntil("user info after leaving") { UserPreference.getMerStatus() == "2" }
        val iconTime = System.currentTimeMillis() + 500
        // No view can observe the dropped icon, so the looper just runs for half a second; any
        // failure while the late load is applied surfaces in this test.
        waitUntil("the role icon's load") { System.currentTimeMillis() > iconTime }
    }

    @Test
    fun mineRefreshesBasicsAndOffersCustomerServiceCall() {
        // Granted up front so that the call path does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        val activity = main()
        activity.findViewById<View>(R.id.id_main_tab_mine).performClick()
        val grid = list(activity, R.id.id_fragment_user_function_view)
        // Waits until the basics request made from the Mine tab has stored the customer service
        // number in SettingPreference.
        waitUntil("basics from the Mine tab") { grid.childCount == 6 && SettingPreference.getString("customer_service") == "4000000000" }
        row(grid, "联系客服").performClick()
        assertTrue(dialogTexts().any { "4000000000-1" in it })
    }

    @Test
    fun mainOffersUpdateWhenServerVersionIsNewer() {
        // Version 7 on the server is expected to count as newer than the installed one, which
        // makes the update dialog appear.
        server.record("/basics/selectAppUpdate").asJsonObject.addProperty("version", "7")
        val a = main()
        waitUntil("update dialog") { "发现新版本" in dialogTexts() }
        assertTrue("修复已知问题" in dialogTexts())
        dialogButton(true)
        // The right button is expected to start a view intent whose data is the update link.
        assertEquals("about:blank", shadowOf(a).nextStartedActivity.dataString)
    }

    @Test
    fun merchantStepCancelDeletesItAndAuthGateStopsUnverifiedUser() {
        // The second seed account has a saved merchant step on the server, so a dialog asks
        // whether to continue it.
        val a = main("13800000001")
        waitUntil("step dialog") { "是否继续上次商户进件" in dialogTexts() }
        // The left button deletes the step: a toast appears and the server record's merchantStep
        // becomes JSON null.
        dialogButton(false)
        waitForToast("删除成功")
        assertTrue(server.user("13800000001")["merchantStep"].isJsonNull)
        a.findViewById<View>(R.id.id_bill_layout).performClick()
        assertTrue("请先实名认证" in dialogTexts())
        dialogButton(true)
        started(a, RealAuthOneActivity::class.java)
        // authDialog returns true for the status stored at login and false once merStatus is 1.
        assertTrue(a.authDialog(""))
        UserPreference.putMerStatus("1")
        assertFalse(a.authDialog(""))
    }

    @Test
    fun realNameStepsOpenInTurnAndMarkTheirStep() {
        val checks = listOf(R.id.id_activity_auth_base_one_check, R.id.id_activity_auth_base_two_check, R.id.id_activity_auth_base_three_check, R.id.id_activity_auth_base_four_check)
        val open = listOf(R.id.id_activity_auth_base_one_nocheck, R.id.id_activity_auth_base_two_nocheck, R.id.id_activity_auth_base_three_nocheck, R.id.id_activity_auth_base_four_nocheck)
        // The final pair 0 to null stands for the result screen, which has no next button to
        // press.
        val next = listOf(R.id.id_step_one_button to RealAuthTwoActivity::class.java, R.id.id_step_two_button to RealAuthThreeActivity::class.java,
                R.id.id_step_three_button to RealAuthResultActivity::class.java, 0 to null)
        var a: Activity = start(RealAuthOneActivity::class.java)
        next.forEachIndexed { step, (button, cls) ->
            assertEquals("实名认证", text(a, R.id.base_center_title))
            for (i in 0..3) {
                // For step n exactly mark n is checked, and the other three show their open view.
                assertEquals("step ${step + 1} mark ${i + 1}", i == step, a.findViewById<View>(checks[i]).visibility == View.VISIBLE)
                assertEquals(i != step, a.findViewById<View>(open[i]).visibility == View.VISIBLE)
            }
            if (cls != null) {
                a.findViewById<View>(button).performClick()
                // The next screen starts with the very intent the previous one fired, so any
                // extras carry over.
                a = start(cls, started(a, cls))
            }
        }
    }

    @Test
    fun settingAndUserInfoOpenWithTitleAndBack() {
        for ((cls, title) in listOf(SettingActivity::class.java to "设置", ChangeUserinfoActivity::class.java to "编辑资料")) {
            val a = start(cls)
            assertEquals(title, text(a, R.id.base_center_title))
            a.findViewById<View>(R.id.base_left_iv).performClick()
            assertTrue(a.isFinishing)
        }
    }

    @Test
    fun urlPageLoadsWithTitleAndItsActionResolves() {
        val a = start(UrlActivity::class.java, Intent().putExtra("url", "about:blank").putExtra("titleName", "帮助中心"))
        assertEquals("帮助中心", text(a, R.id.base_center_title))
        assertEquals("about:blank", shadowOf(a.findViewById<WebView>(R.id.id_activity_url_webview)).lastLoadedUrl)
        // With MATCH_DEFAULT_ONLY, the custom action resolves only through an intent filter that
        // declares the DEFAULT category.
        val info = a.packageManager.resolveActivity(Intent("com.ixvaza.jhsy.intent.action.UrlActivity"), PackageManager.MATCH_DEFAULT_ONLY)
        assertEquals(UrlActivity::class.java.name, info!!.activityInfo.name)
    }

    @Test
    fun uniPageOpensInHostOnlyAfterInit() {
        val a = start(SettingActivity::class.java)
        UniAppUtils.startUniApp(a, "pages/Mine/Card/CardPage")
        assertEquals("__UNI__47C757C", sdk.lastAppid)
        assertEquals("pages/Mine/Card/CardPage", sdk.lastPath)
        // While the splash shows, the host dialog's content root holds one child, and dismissing
        // the dialog must empty it.
        val root = sdk.hostDialog.window!!.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertTrue(sdk.hostDialog.isShowing && root.childCount == 1)
        sdk.hostDialog.dismiss()
        waitUntil("splash closed") { root.childCount == 0 }
        // The private initialized flag is false for this one call only and is restored right
        // after, so later calls see an initialized SDK.
        val init = DCUniMPSDK::class.java.getDeclaredField("initialized").apply { isAccessible = true }
        init.set(sdk, false)
        UniAppUtils.startUniApp(a, "pages/Home/Scan/ScanPage")
        init.set(sdk, true)
        assertEquals("程序初始化中", ShadowToast.getTextOfLatestToast())
        // The refused call only toasts and leaves lastPath at the earlier page.
        assertEquals("pages/Mine/Card/CardPage", sdk.lastPath)
        UniAppUtils.releaseUniWgt()
        // Releasing the widget is expected to create merchant/WGT under external storage.
        assertTrue(File(Environment.getExternalStorageDirectory(), "merchant/WGT").isDirectory)
    }

    @Test
    fun bannersFallBackToTwoDefaults() {
        // A null banner record makes both pagers fall back to two default pages each.
        server.setRecord("/basics/selectBanner", JsonNull.INSTANCE)
        var a = main()
        waitUntil("defaults") { pages(a, R.id.id_fragment_home_banner_pager) == 2 && pages(a, R.id.id_recommend_pager) == 2 }
        server.failNext("/basics/selectBanner", 500, "服务异常")
        a = start(MainActivity::class.java)
        waitUntil("defaults after failure") { pages(a, R.id.id_fragment_home_banner_pager) == 2 }
        // After a failed banner request, the banner pager still gets its two defaults while the
        // recommend pager gets none.
        assertEquals(0, pages(a, R.id.id_recommend_pager))
    }

    @Test
    fun messageRowsDotOnlyUnreadAndEmptyRowOnFailure() {
        // Message 101 is read before loading, so the first row shows no dot and the second row
        // shows one.
        server.user("13800000000").add("readMessages", JsonArray().apply { add("101") })
        var rv = messages(main())
        waitUntil("rows") { rv.childCount > 1 }
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { rv.getChildAt(it).findViewById<View>(R.id.id_message_is_read_dot).visibility })
        server.failNext("/message/selectMessage", 500, "服务异常")
        rv = messages(start(MainActivity::class.java))
        waitForToast("服务异常")
        // A failed list request shows the server's message as a toast and leaves a single
        // empty-list row.
        waitUntil("empty row") { rv.childCount == 1 && "暂无消息" in texts(rv.getChildAt(0)) }
    }

    @Test
    fun reboundRowsDropTheirEarlierImage() {
        // The bare Activity only supplies a context for the parent that the holders are inflated
        // into.
        val parent = FrameLayout(start(Activity::class.java))
        val nav = HomeNavAdapter(OnRecycleItemClickListener { _, _, _ -> })
        nav.replace(listOf(HomeNav().apply { logoUrl = png(Color.GREEN) }, HomeNav().apply { resourcesId = R.drawable.icon_nav_back }))
        val (reused, other) = List(2) { nav.onCreateViewHolder(parent, 0) }
        nav.onBindViewHolder(reused, 0)
        // The reused holder is bound first to the logo row and then to the drawable row before the
        // logo load can finish.
        nav.onBindViewHolder(reused, 1)
        val own = reused.mIcon.drawable
        nav.onBindViewHolder(other, 0)
        waitUntil("logo") { other.mIcon.drawable != null }
        // The other holder's logo arriving shows that the load has finished; the reused holder
        // must still show the drawable from its second bind.
        assertSame(own, reused.mIcon.drawable)

        val messages = MessagesAdapter(OnRecycleItemClickListener { _, _, _ -> })
        messages.replace(listOf(Messages().apply { imgUrl = png(Color.BLUE) }, Messages()))
        val row = messages.onCreateViewHolder(parent, 0) as MessagesAdapter.MessagesHolder
        // Measured at 400px wide and laid out, so the image view has a size before the load
        // starts.
        row.itemView.run { measure(makeMeasureSpec(400, EXACTLY), makeMeasureSpec(0, UNSPECIFIED)); layout(0, 0, measuredWidth, measuredHeight) }
        messages.onBindViewHolder(row, 0)
        waitUntil("message image") { row.titleImg.drawable != null }
        messages.onBindViewHolder(row, 1)
        // Rebinding to a message without imgUrl must clear the earlier image.
        assertNull(row.titleImg.drawable)
    }

    @Test
    fun splashOpensMainWhenLoggedInAndRaisesOnlyOlderUniVersion() {
        loginAs()
        // A stored uni version of 12 is raised to 13, and 14 is kept; since loginAs stored a
        // token, each splash is expected to start MainActivity.
        for ((stored, kept) in listOf("12" to "13", "14" to "14")) {
            UserPreference.putUniVersion(stored)
            val splash = start(SplashActivity::class.java)
            assertEquals(kept, UserPreference.getUniVersion())
            started(splash, MainActivity::class.java)
        }
    }
}
