/*
 * Tests the scanning, card OCR and image upload screens. Most screens post their result as a
 * string on the RxBus tag ocr_call_back, which this class collects in posted; the plain scanner
 * returns its result as the activity result instead. Barcodes are generated with ZXing into PNG
 * files in the cache dir and handed back through answer as if picked from the album, and the
 * receiving code's QR is decoded back with ZXing. Native graphics mode gives bitmaps real pixels,
 * and PickedImageShadow makes getBitmap read the picked file. Camera OCR reads the card set on
 * RecCardManager or BankManager before the tap, and clear() resets both after each test.
 */
package com.ixvaza.jhsy

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Dialog
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.app.FragmentActivity
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.MultiFormatWriter
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.ixvaza.jhsy.component.common.Constant
import com.ixvaza.jhsy.component.util.RxBus
import com.ixvaza.jhsy.main.ui.AuthOCRActivity
import com.ixvaza.jhsy.main.ui.UploadImageActivity
import com.ixvaza.jhsy.mine.ui.activity.ReceivingCodeActivity
import com.ixvaza.jhsy.mine.ui.activity.ScanningActivity
import com.ixvaza.jhsy.mine.ui.activity.ScanningDeviceActivity
import com.ixvaza.jhsy.mine.ui.activity.ScanningPayActivity
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils
import exocr.bankcard.BankManager
import exocr.bankcard.EXBankCardInfo
import exocr.cardrec.CardInfo
import exocr.cardrec.RecCardManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rx.Observable
import java.io.File

/** Robolectric's MediaStore.Images.Media.getBitmap answers a blank 100x100 bitmap; this reads the picked picture as the platform did up to API 28. */
@Implements(MediaStore.Images.Media::class)
class PickedImageShadow {
    companion object {
        /**
         * JvmStatic exposes the function as a static method of the companion's outer class, which
         * the shadow needs in order to replace the static platform call; a uri that cannot be
         * opened throws through the !!.
         */
        @JvmStatic @Implementation
        fun getBitmap(cr: ContentResolver, uri: Uri): Bitmap = cr.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PickedImageShadow::class])
class ScanAndOcrTest : AppTestBase() {
    /**
     * Holds every string posted on the tag in order; tests compare whole lists, so an extra or
     * missing post fails them.
     */
    private val posted = ArrayList<String>()
    /**
     * Kept so that unregister removes the same observable that was registered.
     */
    private lateinit var bus: Observable<String>
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun listen() { bus = RxBus.get().register("ocr_call_back"); bus.subscribe { posted.add(it) } }

    /**
     * Resets both card sources so a card set in one test is never read by the next one.
     */
    @After fun clear() { RxBus.get().unregister("ocr_call_back", bus); RecCardManager.cardBeforeCamera = null; BankManager.cardBeforeCamera = null }

    /**
     * fastjson's JSONObject is a Map, so tests drop the image key with minus and compare the rest
     * with a plain map.
     */
    private fun json(i: Int) = JSON.parseObject(posted[i])
    private fun img(s: String) = Base64.decode(s, Base64.DEFAULT).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    /**
     * Solid blue and 120 high; the width varies so that a test can tell which picture was posted
     * by decoding it and reading its width.
     */
    private fun photo(w: Int = 200) = Bitmap.createBitmap(w, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
    private fun save(b: Bitmap): Uri {
        // The nanoTime name gives each saved picture its own file.
        val f = File(app.cacheDir, "p${System.nanoTime()}.png"); f.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }; return Uri.fromFile(f)
    }

    /** A picture of text in format on a white margin, saved as a PNG file. */
    private fun code(text: String, format: BarcodeFormat = BarcodeFormat.CODE_128): Uri {
        // The writer's matrix is drawn 40 pixels in from each edge of a bitmap 80 larger, leaving
        // a white quiet zone around the code.
        val m = MultiFormatWriter().encode(text, format, 300, 120)
        val b = Bitmap.createBitmap(m.width + 80, m.height + 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        for (x in 0 until m.width) for (y in 0 until m.height) if (m[x, y]) b.setPixel(x + 40, y + 40, Color.BLACK)
        return save(b)
    }

    private fun decode(b: Bitmap): String {
        val px = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
        // TRY_HARDER helps with small matrix codes; a picture with no code throws and fails the
        // test.
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(b.width, b.height, px))), mapOf(DecodeHintType.TRY_HARDER to true)).text
    }

    /** Answers the picker or camera the activity opened last. */
    private fun answer(a: Activity, uri: Uri?, result: Int = Activity.RESULT_OK, asked: Intent = shadowOf(a).nextStartedActivityForResult.intent) =
        shadowOf(a).receiveResult(asked, result, uri?.let { Intent().setData(it) })

    /**
     * The right title text opens the album picker, which is then answered with the picture at uri.
     */
    private fun pickCode(a: Activity, uri: Uri) { a.findViewById<View>(R.id.base_right_tv).performClick(); answer(a, uri) }
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    /**
     * Nullable so that waits can poll before the input dialog's field exists.
     */
    private fun edit() = dialog().findViewById<EditText?>(R.id.widget_input_num_edit)
    /**
     * Tests use sfz for the identity side that yields name and idno, sff for the side that yields
     * validity dates, and yhk for a bank card.
     */
    private fun ocr(type: String?) = start(AuthOCRActivity::class.java, Intent().putExtra("scanType", type))
    private fun card(page: Int, vararg items: Pair<String, String>) =
        CardInfo().apply { pageType = page; cardImg = photo(); items.forEach { itemArray.add(CardInfo.Item(it.first, it.second)) } }
    private fun grant() = shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)

    @Test
    fun receivingCodeShowsQrOfUrlAndSavesPng() {
        val url = "pay://merchant/M0001?store=7"
        val a = start(ReceivingCodeActivity::class.java, Intent().putExtra("codeUrl", url).putExtra("shopName", "一号店"))
        // The drawable shown must decode back to exactly the codeUrl extra.
        assertEquals(url, decode((a.findViewById<ImageView>(R.id.id_qr_code_iv).drawable as BitmapDrawable).bitmap))
        assertTrue(texts(a.window.decorView).containsAll(listOf("收款码", "所属门店:一号店")))
        // Snapshots the saved share files, so the set difference after saving yields only the one
        // file this click wrote.
        val saved = { File(Constant.EXTERNAL_STORAGE_PATH).listFiles { f -> f.name.startsWith("share_rate_") }.orEmpty().toSet() }
        val before = saved()
        click(a, R.id.id_activity_save_bt)
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast())
        val png = (saved() - before).single()
        // Bytes 1 to 3 of every PNG signature spell PNG, which proves the saved file is a PNG and
        // not a JPEG.
        assertEquals("PNG", String(png.readBytes(), 1, 3))
        assertEquals(url, decode(BitmapFactory.decodeFile(png.path)))
    }

    /** The scanner fragment shows its layout in the screen's container. */
    private fun scannerShown(a: FragmentActivity) =
        (a.supportFragmentManager.findFragmentById(R.id.id_activity_scanning_container) as CaptureFragment).view!!.isShown

    @Test
    fun scanningShowsScannerAndReturnsPickedCode() {
        val a = start(ScanningActivity::class.java)
        assertTrue(scannerShown(a))
        // A one-dimensional code picked from the album finishes the screen with RESULT_OK,
        // RESULT_SUCCESS and the decoded text.
        pickCode(a, code("SN-0042"))
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals(CodeUtils.RESULT_SUCCESS, shadowOf(a).resultIntent.getIntExtra(CodeUtils.RESULT_TYPE, 0))
        assertEquals("SN-0042", shadowOf(a).resultIntent.getStringExtra(CodeUtils.RESULT_STRING))
        val q = start(ScanningActivity::class.java)
        pickCode(q, code("https://www.example.com/sn/0042", BarcodeFormat.QR_CODE))
        assertEquals("https://www.example.com/sn/0042", shadowOf(q).resultIntent.getStringExtra(CodeUtils.RESULT_STRING))
    }

    @Test
    fun deviceScanConfirmsSnFromServerOrTypedNumber() {
        // Logs in because the device screen looks the picked code up on the server.
        loginAs()
        val a = start(ScanningDeviceActivity::class.java)
        pickCode(a, code("TERM-QR-0001", BarcodeFormat.DATA_MATRIX))
        // The Data Matrix code is looked up on the server, and the SN it maps to fills the confirm
        // dialog's field.
        waitUntil("confirm dialog") { edit()?.text?.toString() == "ZF2024000001" }
        assertTrue(texts(dialog().window!!.decorView).contains("请确认台卡二维码或终端SN码"))
        dialog().findViewById<View>(R.id.widget_input_num_confirm).performClick()
        assertTrue(a.isFinishing)
        val b = start(ScanningDeviceActivity::class.java)
        click(b, R.id.id_input_device_num)
        assertTrue(texts(dialog().window!!.decorView).contains("手输编号"))
        // The surrounding spaces must be trimmed before posting, as the expected list shows.
        edit()!!.setText(" ZF2024000003 ")
        dialog().findViewById<View>(R.id.widget_input_num_confirm).performClick()
        assertEquals(listOf("""{"qrCode":"ZF2024000001"}""", """{"qrCode":"ZF2024000003"}"""), posted)
        assertTrue(b.isFinishing)
        pickCode(start(ScanningDeviceActivity::class.java), code("TERM-QR-0001", BarcodeFormat.QR_CODE))
        waitUntil("confirm dialog for a QR code") { edit()?.text?.toString() == "ZF2024000001" }
    }

    @Test
    fun scanToPayShowsAmountAndPostsPayCode() {
        val a = start(ScanningPayActivity::class.java, Intent().putExtra("money", "12.50"))
        assertTrue(scannerShown(a) && "￥12.50" in texts(a.window.decorView))
        pickCode(a, code("286612345678901234"))
        // Both one-dimensional and QR codes are posted unchanged as qrCode, in the order they were
        // picked.
        pickCode(start(ScanningPayActivity::class.java), code("https://qr.example.com/pay/286612", BarcodeFormat.QR_CODE))
        assertEquals(listOf("""{"qrCode":"286612345678901234"}""", """{"qrCode":"https://qr.example.com/pay/286612"}"""), posted)
        assertTrue(a.isFinishing)
    }

    @Test
    fun cardOcrCameraPostsWhatTheCardShows() {
        grant()
        // Each tap on the camera button reads the card set just before it, so the set calls and
        // the taps must alternate.
        RecCardManager.cardBeforeCamera = card(1, "姓名" to "李四", "公民身份号码" to "110101199001011234")
        val a = ocr("sfz").also { click(it, R.id.tv_one) }
        RecCardManager.cardBeforeCamera = card(2, "有效日期" to "2015.01.01-2035.01.01")
        click(ocr("sff"), R.id.tv_one)
        BankManager.cardBeforeCamera = EXBankCardInfo().apply { strNumbers = "6222020000000005678"; fullImage = photo() }
        click(ocr("yhk"), R.id.tv_one)
        assertEquals(mapOf("name" to "李四", "idno" to "110101199001011234"), json(0) - "idCardImg")
        // The validity text is split at the dash into startTime and endTime.
        assertEquals(mapOf("startTime" to "2015.01.01", "endTime" to "2035.01.01"), json(1) - "idCardImg")
        assertEquals(mapOf("cardNo" to "6222020000000005678"), json(2) - "bankImg")
        // All three images keep the photo's width of 200, so the camera pictures are posted
        // without scaling.
        assertEquals(listOf(200, 200, 200), listOf(img(json(0).getString("idCardImg")).width,
            img(json(1).getString("idCardImg")).width, img(json(2).getString("bankImg")).width))
        assertTrue(a.isFinishing)
    }

    @Test
    fun cardOcrAlbumReadsPhotoOnServer() {
        grant()
        for (t in listOf("sfz", "sff", "yhk")) {
            val a = ocr(t)
            click(a, R.id.tv_two)
            // The album pictures go to the server, whose seed answers give the expected fields; a
            // bank card picture yields an empty cardNo while its 300-wide image is still posted.
            answer(a, save(photo(300)))
            waitUntil("$t posted") { a.isFinishing }
        }
        assertEquals(mapOf("name" to "张三", "idno" to "110101199003071234"), json(0) - "idCardImg")
        assertEquals(mapOf("startTime" to "2016.03.07", "endTime" to "2036.03.07"), json(1) - "idCardImg")
        assertEquals(mapOf("cardNo" to ""), json(2) - "bankImg")
        assertEquals(300, img(json(2).getString("bankImg")).width)
    }

    @Test
    fun uploadImagePostsBase64OfAlbumOrCameraPhoto() {
        grant()
        val a = start(UploadImageActivity::class.java)
        click(a, R.id.tv_two)
        answer(a, save(photo(200)))
        val b = start(UploadImageActivity::class.java)
        click(b, R.id.tv_one)
        val shot = shadowOf(b).nextStartedActivityForResult.intent
        // Writes a 300-wide JPEG to the camera intent's output uri and answers with no data, so
        // the screen must read the shot from that file.
        b.contentResolver.openOutputStream(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use { photo(300).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        answer(b, null, asked = shot)
        assertEquals(listOf(setOf("base64"), setOf("base64")), posted.map { JSON.parseObject(it).keys })
        // Album and camera posts arrive in order as 200 and then 300 wide, each carrying only the
        // base64 key.
        assertEquals(listOf(200, 300), posted.map { img(JSON.parseObject(it).getString("base64")).width })
        assertTrue(a.isFinishing && b.isFinishing)
    }

    @Test
    fun scanFailuresAndCancelledPicks() {
        val s = start(ScanningActivity::class.java)
        pickCode(s, save(photo()))
        assertEquals(CodeUtils.RESULT_FAILED, shadowOf(s).resultIntent.getIntExtra(CodeUtils.RESULT_TYPE, 0))
        // A picture without a code ends with RESULT_FAILED and an empty string rather than a
        // missing extra.
        assertEquals("", shadowOf(s).resultIntent.getStringExtra(CodeUtils.RESULT_STRING))
        val p = start(ScanningPayActivity::class.java)
        click(p, R.id.base_right_tv)
        answer(p, null, Activity.RESULT_CANCELED)
        // A cancelled pick leaves the pay screen open and posts nothing.
        assertFalse(p.isFinishing)
        pickCode(p, save(photo()))
        // A codeless picture on the pay screen posts an empty string and finishes.
        assertEquals(listOf(""), posted)
        assertTrue(p.isFinishing)
        loginAs()
        val d = start(ScanningDeviceActivity::class.java)
        pickCode(d, save(photo()))
        assertEquals("扫描失败", ShadowToast.getTextOfLatestToast())
        // On the device screen a failed decode toasts and falls back to the typed-entry dialog.
        assertTrue(texts(dialog().window!!.decorView).contains("手输编号"))
        pickCode(d, code("TERM-QR-9999", BarcodeFormat.DATA_MATRIX))
        waitForToast("未查询到该设备")
        assertTrue(texts(dialog().window!!.decorView).contains("请确认台卡二维码或终端SN码"))
        assertEquals("", edit()!!.text.toString())
        assertEquals(listOf(""), posted)
        // An unknown device toasts and opens the confirm dialog with an empty field; nothing is
        // posted and the screen stays open.
        assertFalse(d.isFinishing)
    }

    @Test
    fun ocrAndUploadPostNothingWhenCancelledOrRefused() {
        RecCardManager.cardBeforeCamera = card(1, "姓名" to "李四")
        val n = ocr("sfz").also { click(it, R.id.tv_one) }
        // Without granted permissions, the first tap asks for WRITE_EXTERNAL_STORAGE first and
        // posts nothing.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(n).lastRequestedPermission.requestedPermissions[0])
        grant()
        RecCardManager.cardBeforeCamera = null
        val a = ocr("sfz").also { click(it, R.id.tv_one) }
        RecCardManager.cardBeforeCamera = card(3)
        click(a, R.id.tv_one)
        // A missing card, a page type of 3 and a bank tap with no bank card set all post nothing.
        click(ocr("yhk"), R.id.tv_one)
        click(a, R.id.tv_two)
        answer(a, save(photo()), Activity.RESULT_CANCELED)
        // The server answers the next OCR request with a 400, and its message must appear as a
        // toast.
        server.failNext("/ocr/getOcrIDCradInfo", 400, "图片模糊，识别失败")
        click(a, R.id.tv_two)
        answer(a, save(photo()))
        waitForToast("图片模糊，识别失败")
        val u = start(UploadImageActivity::class.java)
        click(u, R.id.tv_two)
        answer(u, save(photo()), Activity.RESULT_CANCELED)
        click(u, R.id.tv_two)
        answer(u, null)
        // An album answer with no data toasts a load failure instead of posting.
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), posted)
        assertFalse(a.isFinishing || u.isFinishing)
        RecCardManager.cardBeforeCamera = card(2, "有效日期" to "长期")
        click(ocr("sff"), R.id.tv_one)
        // A validity without a dash posts only startTime, carrying the whole text.
        assertEquals(mapOf("startTime" to "长期"), json(0) - "idCardImg")
    }
}
