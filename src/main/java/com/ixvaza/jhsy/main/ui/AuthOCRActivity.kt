/*
 * Screen for capturing a card image by camera or album for OCR. It relies on OCRandPhotoActivity
 * for the dialog, the OCR setup and the callbacks. onCreate sets the layout, registers the
 * activity with ActivityManager, and reads scanType before the OCR setup runs.
 */
package com.ixvaza.jhsy.main.ui

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.common.activity.OCRandPhotoActivity
import com.ixvaza.jhsy.component.util.ActivityManager

/**
 * @Description: 认证OCR扫描
 */
class AuthOCRActivity : OCRandPhotoActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dialog_view_take_photo)
        ActivityManager.getInstance().addActivity(this)
        initView()
        initData()
        initListener()
    }

    fun initView() {
        // A missing "scanType" extra sets scanType to null.
        scanType = intent.getStringExtra("scanType")
    }

    /**
     * Sets up the dialog and both OCR engines first, then registers their callbacks.
     */
    fun initData() {
        initDialog()
        initIDCardOCR()
        initBankCardOCR()
        initIDCardOCRCallBack()
        initBankCardOCRCallBack()
    }

    fun initListener() {
        findViewById<TextView>(R.id.tv_one)?.setOnClickListener {
            onClickShoot()
        }
        findViewById<TextView>(R.id.tv_two)?.setOnClickListener {
            onClickPhotoAlbum()
        }
        // Tapping the outer layout closes the screen without producing a result.
        findViewById<LinearLayout>(R.id.id_take_pic_layout)?.setOnClickListener {
            finish()
        }
    }
}
