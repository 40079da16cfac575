/*
 * Scans a QR or barcode and returns the decoded text to the calling activity. The live camera path
 * runs in a CaptureFragment with the custom my_camera layout. The right title button instead picks
 * an image from storage, and analyzeBitmap decodes it with ZXing. Both paths end in
 * analyzeCallback, which finishes with RESULT_OK and a bundle of CodeUtils result type and string.
 */
package com.ixvaza.jhsy.mine.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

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

import java.util.Hashtable
import java.util.Vector

class ScanningActivity : BaseActivity() {
    /**
     * Request code matched in onActivityResult to recognise the image-picker result.
     */
    private val REQUEST_IMAGE = 0x20


    override fun initView() {
        setCenterTitle(R.string.text_scann)
        setLeftImageView(R.drawable.icon_nav_back)
    }

    override fun initListener() {
        // The callback is attached before the commit, so camera results go to analyzeCallback.
        // analyzeCallback is already set here because property initializers run at construction,
        // before any lifecycle method.
        val captureFragment = CaptureFragment()
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera)
        captureFragment.setAnalyzeCallback(analyzeCallback)
        supportFragmentManager.beginTransaction().replace(R.id.id_activity_scanning_container, captureFragment)
                .commit()
        // Opens the system content picker for any image type. The chosen item arrives in
        // onActivityResult.
        setBtnRightListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                startActivityForResult(intent, REQUEST_IMAGE)
            }
        })
    }

    override fun initData() {
    }

    override fun layoutID(): Int {
        return R.layout.activity_scanning
    }


    /**
     * 二维扫码结果回调
     */
    var analyzeCallback: CodeUtils.AnalyzeCallback = object : CodeUtils.AnalyzeCallback {
        // Packs RESULT_SUCCESS and the decoded text, then closes the screen.
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            val resultIntent = Intent()
            val bundle = Bundle()
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS)
            bundle.putString(CodeUtils.RESULT_STRING, result)
            resultIntent.putExtras(bundle)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }

        // Failure also returns RESULT_OK, with RESULT_FAILED and an empty string. Callers must
        // read RESULT_TYPE rather than the result code to tell the outcomes apart.
        override fun onAnalyzeFailed() {
            val resultIntent = Intent()
            val bundle = Bundle()
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED)
            bundle.putString(CodeUtils.RESULT_STRING, "")
            resultIntent.putExtras(bundle)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code and a non-null Intent are required; resultCode is not checked.
        if (requestCode == REQUEST_IMAGE && data != null) {
            val uri = data.data
            val bitmap: Bitmap
            try {
                /** 使用ContentProvider通过URI获取原始图片  */
                bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                // analyzeBitmap invokes the callback synchronously, so recycling happens only
                // after the result has been handed over.
                analyzeBitmap(bitmap, analyzeCallback)
                if (bitmap != null) {
                    bitmap.recycle()
                }
            } catch (e: Exception) {
                // Any exception while loading the image is reported the same way as an undecodable
                // one.
                analyzeCallback.onAnalyzeFailed()
            }

        }
    }

    /**
    描述：解析二维码图片
     */
    fun analyzeBitmap(mBitmap: Bitmap, callback: CodeUtils.AnalyzeCallback?) {
        // A new reader is built on each call, so no state carries over between images.
        val multiFormatReader = MultiFormatReader()
        // 解码的参数
        val hints = Hashtable<DecodeHintType, Any>(2)
        // 可以解析的编码类型
        var decodeFormats = Vector<BarcodeFormat>()
        // The freshly created list is always empty, so the one-dimensional, QR and Data Matrix
        // format lists are always the ones used. The Hashtable's 2 is only its initial capacity.
        if (decodeFormats.isEmpty()) {
            decodeFormats = Vector()
            // 这里设置可扫描的类型
            decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS)
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS)
            decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS)
        }
        // 设置解析配置参数
        hints[DecodeHintType.POSSIBLE_FORMATS] = decodeFormats
        // 设置解析配置参数
        multiFormatReader.setHints(hints)
        // 开始对图像资源解码
        var rawResult: Result? = null
        try {
            // Pixels become a luminance source, HybridBinarizer turns it into black and white, and
            // the reader decodes the result. When no code is found, ZXing throws, the exception is
            // caught, and rawResult stays null.
            rawResult = multiFormatReader.decodeWithState(BinaryBitmap(HybridBinarizer(BitmapLuminanceSource(mBitmap))))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A null result goes to onAnalyzeFailed, and a found code passes its text to
        // onAnalyzeSuccess.
        if (rawResult != null) {
            if (callback != null) {
                callback.onAnalyzeSuccess(mBitmap, rawResult.text)
            }
        } else {
            if (callback != null) {
                callback.onAnalyzeFailed()
            }
        }
    }
}
