/*
 * Lets the user take a photo with the camera or pick one from the album. The image is reduced,
 * encoded as base64 and posted as JSON on the "ocr_call_back" RxBus event, and then the screen
 * closes. Each tap first checks permissions. If one is missing, the tap only raises a request, so
 * the user must tap again after granting it. onActivityResult handles both image sources, while
 * onRequestPermissionsResult only shows a toast on denial.
 */
package com.ixvaza.jhsy.main.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.component.AppContext
import com.ixvaza.jhsy.component.common.Constant
import com.ixvaza.jhsy.component.util.FileUtil
import com.ixvaza.jhsy.component.util.PhotoUtils
import com.ixvaza.jhsy.component.util.PictureUtils
import com.ixvaza.jhsy.component.util.RxBus
import com.ixvaza.jhsy.uikit.widget.ToastUtils

import java.util.HashMap

class UploadImageActivity : Activity() {

    /**
     * These request codes tell onActivityResult which source a result came from, so they must stay
     * distinct from each other.
     */
    private val RC_CHOOSE_PHOTO = 12
    private val CAMERA_CODE = 11
    // 权限请求码
    val PERMISSION_CAMERA = 103
    val PERMISSION_STORAGE = 104

    // 权限列表
    private val PERMISSIONS = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_image)
        initListener()
    }

    fun initListener() {
        findViewById<TextView>(R.id.tv_one)?.setOnClickListener {
            // The camera path needs both camera and storage permission, because the shot is
            // written to external storage. The nested check requests only the first missing
            // permission on each tap.
            if (requestAuthPermission(Manifest.permission.CAMERA, PERMISSION_CAMERA)) {
                if (requestAuthPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_STORAGE)) {
                    // 拍照
                    PhotoUtils.openCamera(this, Constant.EXTERNAL_STORAGE_PATH, "badge.jpg", CAMERA_CODE)
                }
            }
        }
        findViewById<TextView>(R.id.tv_two)?.setOnClickListener {
            if (requestAuthPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_STORAGE)) {
                // 相册
                PhotoUtils.openPic(this, RC_CHOOSE_PHOTO)
            }
        }
        // Tapping the outer layout closes the screen without posting anything.
        findViewById<RelativeLayout>(R.id.id_take_pic_layout)?.setOnClickListener { finish() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, and the screen stays open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RC_CHOOSE_PHOTO) { //相册
                try {
                    // A null data intent throws here and is caught below, which shows the
                    // load-failure toast.
                    val imageUri = data!!.getData()
                    // Loads a reduced bitmap from the resolved file path, passing 640 and 960 as
                    // the size arguments, and then compresses it before encoding.
                    val bitmap = PictureUtils.getSmallBitmap(FileUtil.getFilePathByUri(this, imageUri), 640, 960)
                    val bitmapString = PictureUtils.bitmapToString(PhotoUtils.compressImage(bitmap))
                    // Line breaks are stripped so the JSON holds one unbroken base64 value. If the
                    // encoded string is null, the stored value is null too.
                    val base64 = bitmapString?.replace("\n", "")
                    val params = HashMap<String, String?>()
                    params.put("base64", base64)
                    val json = JSON.toJSONString(params)
                    // Subscribers to "ocr_call_back" receive a string such as {"base64":"..."}.
                    // finish runs only if every step above succeeded.
                    RxBus.get().post("ocr_call_back", json)
                    finish()
                } catch (e: Exception) {
                    ToastUtils.makeText(AppContext.get(), "图片加载失败", Toast.LENGTH_LONG).show()
                }
            } else if (requestCode == CAMERA_CODE) {
                try {
                    // Same steps as the album branch, but reading the fixed file the camera just
                    // wrote.
                    val bitmap = PictureUtils.getSmallBitmap(Constant.EXTERNAL_STORAGE_PATH + "badge.jpg", 640, 960)
                    val bitmapString = PictureUtils.bitmapToString(PhotoUtils.compressImage(bitmap))
                    val base64 = bitmapString?.replace("\n", "")
                    val params = HashMap<String, String?>()
                    params.put("base64", base64)
                    val json = JSON.toJSONString(params)
                    RxBus.get().post("ocr_call_back", json)
                    finish()
                } catch (e: Exception) {
                    ToastUtils.makeText(AppContext.get(), "图片加载失败", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * 申请权限
     *
     * @param permission  权限名称
     * @param requestCode 请求码
     */
    fun requestAuthPermission(permission: String, requestCode: Int): Boolean {
        // 检查当前权限
        val permissionState = ContextCompat.checkSelfPermission(this, permission)
        // Returns false when the permission is missing so the caller stops. The grant arrives
        // later in onRequestPermissionsResult, which does not resume the action.
        if (permissionState == PackageManager.PERMISSION_DENIED) {
            // 申请权限
            ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
            return false
        }
        return true
    }

    /**
     * 权限回调
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_CAMERA) {
            // An empty result array means the request was interrupted, and it is treated the same
            // as a denial.
            if (grantResults.size <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "没有摄像头权限我什么都做不了哦!", Toast.LENGTH_LONG).show()
            }
        } else if (requestCode == PERMISSION_STORAGE) {
            if (grantResults.size <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请打开存储权限!", Toast.LENGTH_LONG).show()
            }
        }
    }
}
