/*
 * Shows a payment QR code built from the "codeUrl" extra, together with the store name and a
 * service hotline read from settings, and lets the user save the whole card as a picture. The save
 * button renders the card layout to a bitmap and writes it to a PNG file. It then inserts the file
 * into the media store and asks the media scanner to index it.
 */
package com.ixvaza.jhsy.mine.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.component.AppContext
import com.ixvaza.jhsy.component.common.SettingPreference
import com.ixvaza.jhsy.component.common.base.BaseActivity
import com.ixvaza.jhsy.component.util.FileUtils
import com.ixvaza.jhsy.component.util.PictureUtils
import com.ixvaza.jhsy.uikit.util.ImageUtil
import com.ixvaza.jhsy.uikit.widget.ToastUtils
import java.io.File
import java.io.FileNotFoundException

/**
 * 收款码
 */
class ReceivingCodeActivity : BaseActivity() {
    private var codeUrl: String = ""
    private var shopName: String = ""

    override fun layoutID(): Int {
        return R.layout.activity_receiving_code
    }

    /**
     * initListener is also called from here. setOnClickListener replaces any earlier listener, so
     * the button keeps a single handler even if this runs twice.
     */
    override fun initData() {
        initListener()
    }

    override fun initView() {
        setLeftImageView(R.drawable.icon_nav_back)
        setCenterTitle("收款码")

        codeUrl = intent.getStringExtra("codeUrl")
        shopName = intent.getStringExtra("shopName")

        // Encodes codeUrl as a 460x460 pixel QR image, with the launcher icon passed as its logo.
        val qrCodeBitmap = CodeUtils.createImage(codeUrl, 460, 460, BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
        findViewById<ImageView>(R.id.id_qr_code_iv)?.setImageBitmap(qrCodeBitmap)

        findViewById<TextView>(R.id.id_shop_name_tv)?.text = "所属门店:" + shopName

        // Joins two stored values with no separator, each read with "" as its default.
        val hotline = SettingPreference.get("customer_service", "").toString() + SettingPreference.get("customer_phoneZNum", "").toString()
        findViewById<TextView>(R.id.id_phone_tv)?.text = "商户服务热线:" + hotline
    }

    override fun initListener() {
        findViewById<Button>(R.id.id_activity_save_bt)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Captures the whole card layout, not just the QR image, so the saved picture also
                // shows the store name and hotline.
                saveCurrentImage(ImageUtil.getViewBitmap(findViewById<LinearLayout>(R.id.id_activity_receiving_code_ll)))
            }
        })
    }

    private fun saveCurrentImage(mBitmap: Bitmap) {
        // A millisecond timestamp keeps the names of successive saves distinct, for example
        // share_rate_1234567890123.png.
        val fileName = String.format("share_rate_%s.png", System.currentTimeMillis())//设置文件名称
        val filePath = FileUtils.getPhotoPath(fileName)
        // If writing the bitmap fails, nothing is shown to the user.
        if (PictureUtils.saveBitmap(mBitmap, filePath)) {
            try {
                // Adds a copy to the system gallery; a FileNotFoundException raised here shows the
                // failure toast below.
                MediaStore.Images.Media.insertImage(contentResolver, filePath, fileName, null)

                // Also asks the media scanner to index the written file itself.
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(filePath))))//启动媒体扫描

                ToastUtils.makeText(AppContext.get(), "图片保存成功", Toast.LENGTH_LONG).show()
            } catch (e: FileNotFoundException) {
                ToastUtils.makeText(AppContext.get(), "图片保存失败", Toast.LENGTH_LONG).show()
            }

        }
    }

}
