/*
 * Gets a device number by camera scan, from a picked image, or by typing it into
 * InputDeviceNumDiglog. Decoded text is not returned directly: it goes to
 * UserPresenter.getScanCode. The presenter answers in onSuccess, which opens the dialog pre-filled
 * with the SN for the user to confirm. Confirming posts the number as JSON on RxBus under
 * "ocr_call_back" and finishes. A failed scan shows a toast and opens the same dialog empty, so
 * every path ends in onConfirm.
 */
package com.ixvaza.jhsy.mine.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.widget.TextView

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
import com.ixvaza.jhsy.mine.presenter.UserPresenter
import com.ixvaza.jhsy.mine.repository.bean.response.ScanSNResponse
import com.ixvaza.jhsy.mine.view.ScanSNIView
import com.ixvaza.jhsy.uikit.widget.InputDeviceNumDiglog

import java.lang.ref.WeakReference
import java.util.Hashtable
import java.util.Vector

class ScanningDeviceActivity : BaseActivity(), InputDeviceNumDiglog.InputNumListener,ScanSNIView {
    private val REQUEST_IMAGE = 0x20
    /**
     * Created in initData. It reports back to this activity as a ScanSNIView through onSuccess.
     */
    private var mPresenter : UserPresenter?=null

    override fun initView() {
        setCenterTitle(R.string.text_app_name)
        setLeftImageView(R.drawable.icon_nav_back)
    }

    override fun initListener() {
        // Stored in the field declared below. The !! on the next lines depends on this assignment
        // having just happened.
        captureFragment = CaptureFragment()
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment!!, R.layout.my_camera)
        captureFragment?.analyzeCallback = analyzeCallback
        supportFragmentManager.beginTransaction().replace(R.id.id_activity_scanning_container, captureFragment!!)
                .commit()
        setBtnRightListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                startActivityForResult(intent, REQUEST_IMAGE)
            }
        })
        // Manual entry opens the dialog empty with the flag set to true. Its other open paths pass
        // false. This activity is the listener, so the typed value reaches onConfirm.
        findViewById<TextView>(R.id.id_input_device_num)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                InputDeviceNumDiglog(this@ScanningDeviceActivity, this@ScanningDeviceActivity, "", "手输编号", true).show()
            }
        })
    }

    override fun initData() {
        mPresenter = UserPresenter(this, WeakReference<ScanSNIView>(this))
        lifecycle.addObserver(mPresenter!!)
    }

    override fun layoutID(): Int {
        return R.layout.activity_scanning_device
    }

    /**
     * Assigned only in initListener.
     */
    private var captureFragment : CaptureFragment?=null

    /**
     * 二维扫码结果回调
     */
    var analyzeCallback: CodeUtils.AnalyzeCallback = object : CodeUtils.AnalyzeCallback {
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            // Nothing is finished here. The flow continues when the presenter calls onSuccess.
            mPresenter?.getScanCode(result)
        }

        override fun onAnalyzeFailed() {
            showToast("扫描失败")

            // The dialog lets the user type the number after a failed camera scan or an unreadable
            // image.
            InputDeviceNumDiglog(this@ScanningDeviceActivity, this@ScanningDeviceActivity, "", "手输编号", false).show()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IMAGE && data != null) {
            val uri = data.data
            val bitmap: Bitmap
            try {
                /** 使用ContentProvider通过URI获取原始图片  */
                bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                // The callback runs synchronously inside analyzeBitmap, so the bitmap is recycled
                // only after getScanCode or the failure dialog has been triggered.
                analyzeBitmap(bitmap, analyzeCallback)
                if (bitmap != null) {
                    bitmap.recycle()
                }
            } catch (e: Exception) {
                // A load failure is handled like a decode failure: a toast plus the manual-entry
                // dialog.
                analyzeCallback.onAnalyzeFailed()
            }

        }
    }

    /**
    描述：解析二维码图片
     */
    fun analyzeBitmap(mBitmap: Bitmap, callback: CodeUtils.AnalyzeCallback?) {
        // A fresh reader is configured on each call.
        val multiFormatReader = MultiFormatReader()
        // 解码的参数
        val hints = Hashtable<DecodeHintType, Any>(2)
        // 可以解析的编码类型
        var decodeFormats = Vector<BarcodeFormat>()
        // decodeFormats is always empty here, so only the one-dimensional, QR and Data Matrix lists
        // are used.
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
            // ZXing throws when the image holds no readable code. The catch leaves rawResult null,
            // which the check below turns into onAnalyzeFailed.
            rawResult = multiFormatReader.decodeWithState(BinaryBitmap(HybridBinarizer(BitmapLuminanceSource(mBitmap))))
        } catch (e: Exception) {
            e.printStackTrace()
        }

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

    override fun onConfirm(num: String?) {
        // For example, num "AB123" is posted as {"qrCode":"AB123"}. The screen then closes without
        // setting a result Intent.
        val params = hashMapOf("qrCode" to num.toString())
        RxBus.get().post("ocr_call_back", JSON.toJSONString(params))
        finish()
    }

    override fun onSuccess(response: ScanSNResponse?) {
        // A null response or null sn pre-fills the dialog with an empty string.
        val sn = response?.sn?:""
        InputDeviceNumDiglog(this, this, sn, "请确认台卡二维码或终端SN码", false).show()

    }

}
