/*
 * Hosts a payment scan screen that shows the amount passed in the "money" extra and puts a
 * CaptureFragment in its container to read codes from the camera. The right button instead opens
 * an image picker, and the chosen image is decoded locally by analyzeBitmap. Both the camera and
 * the picker report to the same analyzeCallback. That callback posts the decoded text on the
 * "ocr_call_back" RxBus tag, or an empty string on failure, and then closes the activity.
 */
package com.ixvaza.jhsy.mine.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import com.alibaba.fastjson.JSON
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.uuzuche.lib_zxing.camera.BitmapLuminanceSource
import com.uuzuche.lib_zxing.decoding.DecodeFormatManager
import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.component.common.base.BaseActivity
import com.ixvaza.jhsy.component.util.RxBus
import com.ixvaza.jhsy.uikit.widget.MediumBoldTextView
import java.util.Hashtable
import java.util.Vector

/**
 * 扫一扫支付页面
 */
class ScanningPayActivity : BaseActivity(){

    override fun layoutID() = R.layout.activity_scanning_pay

    override fun initView() {
        setCenterTitle(R.string.text_app_name)
        setLeftImageView(R.drawable.icon_nav_back)
    }

    override fun initData() {
        val money = intent.getStringExtra("money")
        // The amount gets a ￥ prefix; when the extra is absent the text view keeps its layout
        // default.
        money?.let {findViewById<MediumBoldTextView>(R.id.id_scanning_pay_tv)?.text = "￥$it"}
    }

    /**
     * Marks the image picker's result so onActivityResult can tell it apart from other results.
     */
    private val REQUEST_IMAGE = 0x20

    override fun initListener() {
        val captureFragment = CaptureFragment()
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.fragment_scan_pay)
        // Camera scans share this callback with picked images, so every outcome ends in one RxBus
        // post followed by finish().
        captureFragment.analyzeCallback = analyzeCallback
        supportFragmentManager.beginTransaction().replace(R.id.id_activity_scanning_container, captureFragment).commit()
        setBtnRightListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                //照片选择 Intent
                val innerIntent = Intent(Intent.ACTION_GET_CONTENT)
                innerIntent.addCategory(Intent.CATEGORY_OPENABLE)
                innerIntent.type = "image/*"
                // The picked image comes back in onActivityResult under REQUEST_IMAGE.
                startActivityForResult(innerIntent,REQUEST_IMAGE)
            }
        })
    }

    /**
     * 处理回调
     */
    var analyzeCallback : CodeUtils.AnalyzeCallback = object : CodeUtils.AnalyzeCallback{
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            val map = HashMap<String,String>()
            // For example, a decoded text of abc is posted as {"qrCode":"abc"}.
            map.put("qrCode",result)
            RxBus.get().post("ocr_call_back", JSON.toJSONString(map))
            finish()
        }

        override fun onAnalyzeFailed() {
            // Failures use the same tag with an empty payload, so subscribers can tell failure
            // from success only by the empty string.
            RxBus.get().post("ocr_call_back", "")
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When data is null, as after a cancelled pick, nothing is posted and the scanner stays
        // open.
        if (requestCode == REQUEST_IMAGE && data != null ) {
            val uri = data.data
            var bitmap: Bitmap? = null
            try {
                // Any exception while loading or decoding is routed to onAnalyzeFailed, which also
                // closes the activity.
                bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                analyzeBitmap(bitmap,analyzeCallback)
                // analyzeBitmap calls the callback before returning, so the bitmap is recycled
                // only after onAnalyzeSuccess or onAnalyzeFailed has run.
                bitmap?.recycle()
            } catch (e: Exception) {
                analyzeCallback.onAnalyzeFailed()
            }
        }
    }

    /**
     * Decodes a still image with ZXing and reports the outcome to callback, which may be null.
     */
    fun analyzeBitmap(mBitmap: Bitmap?, callback : CodeUtils.AnalyzeCallback?){
        val multiFormatReader = MultiFormatReader()
        val hints = Hashtable<DecodeHintType, Any>(2)

        var decodeFormats: Vector<BarcodeFormat>? = null
        // decodeFormats is always null here, so the hints always limit decoding to one-dimensional,
        // QR and Data Matrix formats.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = Vector<BarcodeFormat>()
            decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS)
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS)
            decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS)
        }
        hints[DecodeHintType.POSSIBLE_FORMATS] = decodeFormats

        multiFormatReader.setHints(hints)
        // 获取到待解析的图片
        var result : Result? = null
        try {
            val source = BitmapLuminanceSource(mBitmap)
            val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
             // decodeWithState throws when no code is found, which leaves result null and leads to
             // onAnalyzeFailed.
             result = multiFormatReader.decodeWithState(binaryBitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if(result != null) {
            callback?.onAnalyzeSuccess(mBitmap,result.text)
        }else {
            callback?.onAnalyzeFailed()

        }
    }
}
