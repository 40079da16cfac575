/*
 * Base Activity that captures ID-card or bank-card data, either with the exocr camera recognizers
 * or from a photo picked in the gallery. scanType chooses the branch: "sfz" and "sff" are the two
 * ID-card sides and "yhk" is a bank card. Every successful branch fills a string map, serializes
 * it with fastjson, posts it on RxBus under "ocr_call_back" and finishes the activity. Each entry
 * point first passes requestAuthPermission. The scan methods use callbacks that stay null until
 * initIDCardOCRCallBack or initBankCardOCRCallBack runs, and engine settings that come from
 * initIDCardOCR or initBankCardOCR, so subclasses must call those first.
 */
package com.ixvaza.jhsy.common.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Parcelable
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.common.api.CommonApi
import com.ixvaza.jhsy.common.bean.TypeRequest
import com.ixvaza.jhsy.common.bean.response.IDCardOCRResult
import com.ixvaza.jhsy.component.AppContext
import com.ixvaza.jhsy.component.util.FileUtil
import com.ixvaza.jhsy.component.util.PhotoUtils
import com.ixvaza.jhsy.component.util.PictureUtils
import com.ixvaza.jhsy.component.util.RxBus
import com.ixvaza.jhsy.kernel.network.LoadListener
import com.ixvaza.jhsy.uikit.widget.BottomDialog
import com.ixvaza.jhsy.uikit.widget.ToastUtils
import exocr.bankcard.BankManager
import exocr.bankcard.EXBankCardInfo
import exocr.cardrec.CardInfo
import exocr.cardrec.RecCardManager
import exocr.cardrec.Status
import exocr.engine.DataCallBack
import exocr.engine.EngineManager

abstract class OCRandPhotoActivity : Activity() ,BottomDialog.BottomDialogDialogListener{

    /**
     * RC_CHOOSE_PHOTO is derived as 11 + 1 = 12 and is the only request code onActivityResult
     * handles.
     */
    val CAMERA_CODE: Int = 11
    val RC_CHOOSE_PHOTO: Int = CAMERA_CODE + 1
    /**
     * These codes tie each request made in requestAuthPermission to its branch in
     * onRequestPermissionsResult.
     */
    val PERMISSION_READ_EXTERNAL_STORAGE = 101
    val PERMISSION_WRITE_EXTERNAL_STORAGE = 102
    val PERMISSION_CAMERA = 103

    /**
     * "sfz" maps to server type "1" and "sff" to type "2". Any value other than "sfz", "sff" or
     * "yhk" makes the shoot and photo paths do nothing and leaves the activity open.
     */
    var scanType: String? = ""

    private var dialogView: View? = null
    protected var chooseDialog: Dialog? = null

    /**
     * Both callbacks are built lazily at most once and then reused for every later scan.
     */
    private var idCardCallBack: DataCallBack? = null
    private var bankCardCallBack: exocr.bankcard.DataCallBack? = null


    /**
     * Inflates the take-photo layout and wraps it in a Dialog shown as a full-width bottom sheet.
     * Only tv_one gets a listener here, and it runs the same scan choice as onClickShoot.
     */
    protected fun initDialog() {
        dialogView = layoutInflater.inflate(R.layout.dialog_view_take_photo, null)
        dialogView?.let {
            it.findViewById<TextView>(com.ixvaza.jhsy.uikit.R.id.tv_one)?.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    // When a permission is missing, this tap only starts the system request, so
                    // the user must tap again after granting.
                    if (requestAuthPermission()) {
                        if (scanType == "sfz" || scanType == "sff") {
                            goIDCardOCR()
                        }else if(scanType == "yhk"){
                            goBankCardOCR()
                        }
                    }
                }
            })
        }

        chooseDialog = Dialog(this)
        chooseDialog?.let {
            // The non-null assertion holds because dialogView was assigned by the inflate call
            // just above.
            it.setContentView(dialogView!!)
        }

        val window = chooseDialog?.window
        // A dialog without a window cannot be styled, so this fails fast instead of showing an
        // unpositioned dialog.
        if (window == null) {
            throw NullPointerException()
        } else {
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION)
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun loadPhotoBitmapTryByOCR(photo: Bitmap){
        // Newlines are stripped so the Base64 text travels as one line in the request and in the
        // posted JSON.
        val imageBase64 = PictureUtils.bitmapToString(photo).replace("\n","")
        if(scanType == "sfz" || scanType == "sff") {
            val request = TypeRequest()
            var type:String? = null
            when(scanType){
                "sfz"->{
                    type = "1"
                }
                "sff"->{
                    type = "2"
                }
            }
            request.type = type
            request.scanType = scanType
            // ID-card photos go to the server for recognition; nothing is posted or finished until
            // onLoadFinish is called.
            CommonApi.idCardOCR(this,request,imageBase64, object: LoadListener{
                override fun onLoadFinish(result: Any?) {
                    val idOCRResult = result as IDCardOCRResult
                    val map = HashMap<String,String?>()
                    // Type "1" (front) yields name and number. Otherwise the back side's timelimit
                    // is split on "-": "A-B" gives startTime "A" and endTime "B", "A" gives
                    // endTime null, and a null timelimit leaves both null.
                    if("1" == request.type){
                        map["name"] = idOCRResult.name
                        map["idno"] = idOCRResult.number
                        map["idCardImg"] = imageBase64
                    }else{
                        val times = idOCRResult.timelimit?.split("-")
                        map["startTime"] = times?.get(0)
                        map["endTime"] = times?.getOrNull(1)
                        map["idCardImg"] = imageBase64
                    }
                    val json = JSON.toJSONString(map)
                    RxBus.get().post("ocr_call_back" ,json)
                    finish()
                }
            })
        }else if(scanType == "yhk"){

            // Gallery bank-card photos are not recognized, so cardNo is posted as an empty string
            // and only the image is sent.
            val map = HashMap<String,String>()
            map["cardNo"] = ""
            map["bankImg"] = imageBase64
            val json = JSON.toJSONString(map)
            RxBus.get().post("ocr_call_back" ,json)
            finish()
        }
    }
    private fun loadPhotoBitmapError(){
        ToastUtils.longToast(AppContext.get(),"图片加载失败")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks return silently without a toast.
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        when (requestCode) {
            //相册
            RC_CHOOSE_PHOTO -> {
                try {
                    // The picked image is scaled to fit within 640×960, then compressed before
                    // encoding. Any exception in these steps, such as a null Uri, shows a "image
                    // load failed" toast instead of crashing.
                    val filePath = FileUtil.getFilePathByUri(this,data?.data)
                    val bitmap = PictureUtils.getSmallBitmap(filePath, 640, 960)
                    loadPhotoBitmapTryByOCR(PhotoUtils.compressImage(bitmap))
                } catch (e: Exception) {
                    loadPhotoBitmapError()
                    Log.e("loadPhotoBitmapError","拍照返回图片加载异常")
                }
            }
        }
    }

    fun initIDCardOCRCallBack(){
        if(idCardCallBack == null){
            idCardCallBack = object :DataCallBack{
                // Only SCAN_SUCCESS is acted on. pageType 1 reads the front's fields and pageType
                // 2 reads the back's validity period. Any other page type leaves the activity open
                // with nothing posted.
                override fun onRecSuccess(status: Status, cardInfo: CardInfo?) {
                    if(status == Status.SCAN_SUCCESS){
                        if(cardInfo!=null && cardInfo.pageType ==1 ){
                            var name: String? = null
                            var cardNo:String? = null
                            // Fields are matched by their printed labels, name (姓名) and citizen ID
                            // number (公民身份号码). A later item with the same label overwrites an
                            // earlier one, and a missing label leaves its value null.
                            for (value in cardInfo.itemArray) {
                                if(value?.KeyWord == "姓名"){
                                    name = value.OCRText
                                }else if(value?.KeyWord == "公民身份号码"){
                                    cardNo = value.OCRText
                                }
                            }

                            val map = HashMap<String,String?>()
                            map["name"] = name
                            map["idno"] = cardNo
                            map["idCardImg"] = PictureUtils.bitmapToString(cardInfo.cardImg).replace("\n","")
                            val json = JSON.toJSONString(map)
                            RxBus.get().post("ocr_call_back" ,json)
                            finish()
                        }else if(cardInfo!=null && cardInfo.pageType ==2 ){
                            var start: String? = null
                            var end:String? = null
                            for (value in cardInfo.itemArray) {
                                if(value?.KeyWord == "有效日期"){
                                    // The validity-period text (有效日期) is split on "-", which
                                    // always yields at least time[0]. The loop stops at the first
                                    // matching item.
                                    val time = value.OCRText.split("-")
                                    start = time[0]
                                    if(time.size>1){
                                        end = time[1]
                                    }
                                    break
                                }
                            }

                            val map = HashMap<String,String?>()
                            map["startTime"] = start
                            map["endTime"] = end
                            map["idCardImg"] = PictureUtils.bitmapToString(cardInfo.cardImg).replace("\n","")
                            val json = JSON.toJSONString(map)
                            RxBus.get().post("ocr_call_back" ,json)
                            finish()
                        }
                    }
                }

                // Failure, cancel and camera-denied events are ignored, so the activity stays open
                // and nothing is posted.
                override fun onRecFailed(status: Status, bitmap: Bitmap?) {
                }

                override fun onRecParticularSuccess(status: Status, parcelable: Parcelable) {
                }

                override fun onRecCanceled(status: Status) {
                }

                override fun onCameraDenied() {
                }

            }
        }
    }

    fun initBankCardOCRCallBack(){
        if(bankCardCallBack ==null){
            bankCardCallBack = object: exocr.bankcard.DataCallBack {
                override fun onRecCanceled(code: Int) {
                }

                // Unlike the ID paths, the encoded full image here is used as returned, without
                // removing newlines.
                override fun onRecSuccess(code: Int, exBankCardInfo: EXBankCardInfo?) {
                    val map = HashMap<String,String?>()
                    map["cardNo"] = exBankCardInfo?.strNumbers
                    map["bankImg"] = PictureUtils.bitmapToString(exBankCardInfo?.fullImage)
                    val json = JSON.toJSONString(map)
                    RxBus.get().post("ocr_call_back" ,json)
                    finish()
                }

                override fun onRecFailed(code: Int, bitmap: Bitmap?) {
                }

                override fun onCameraDenied() {
                }

            }
        }
    }

    fun onPhotoItemClick() {

    }

    /**
     * Recognition starts only once every permission is held, and its result arrives in
     * idCardCallBack.
     */
    fun goIDCardOCR(){
        if (requestAuthPermission()) {
            RecCardManager.getInstance()
                    .recognize(idCardCallBack, this, RecCardManager.cardType.EXOCRCardTypeIDCARD)
        }
    }

    fun goBankCardOCR(){
        if (requestAuthPermission()) {
            BankManager.getInstance().recognize(bankCardCallBack, this)
        }
    }

    /**
     * Only the first grant result is checked for each code. A denial shows a toast, and a grant
     * does nothing further, so the user must repeat the action.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_CAMERA) {
            if (grantResults.size <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "没有摄像头权限我什么都做不了哦!", Toast.LENGTH_LONG).show()
            }
        } else if (requestCode == PERMISSION_READ_EXTERNAL_STORAGE) {
            if (grantResults.size <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请打开存储读写权限，确保APP正常运行", Toast.LENGTH_LONG).show()
            }
        } else if (requestCode == PERMISSION_WRITE_EXTERNAL_STORAGE) {
            if (grantResults.size <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                Toast.makeText(this, "请打开存储读写权限，确保APP正常运行", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Runs the same scan choice as the dialog's tv_one listener.
     */
    override fun onClickShoot() {
        if (requestAuthPermission()) {
            if (scanType == "sfz" || scanType == "sff") {
                goIDCardOCR()
            }else if(scanType == "yhk"){
                goBankCardOCR()
            }
        }
    }

    /**
     * Opening the gallery also requires camera permission, because the shared permission check
     * covers all three. The pick returns through onActivityResult under RC_CHOOSE_PHOTO.
     */
    override fun onClickPhotoAlbum() {
        if (requestAuthPermission()) {
            PhotoUtils.openPic(this, RC_CHOOSE_PHOTO)
        }
    }

    /**
     * Checks write, then read, then camera, and requests only the first missing one before
     * returning false. With none granted, the fourth call after three grants is the first to
     * return true.
     */
    fun requestAuthPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_WRITE_EXTERNAL_STORAGE)
            return false
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE), PERMISSION_READ_EXTERNAL_STORAGE)
            return false
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.CAMERA), PERMISSION_CAMERA)
            return false
        }
        return true
    }

    /**
     * Initializes the recognition engine before any ID scan and turns off the logo and photo
     * options, scanning in high image mode.
     */
    protected fun initIDCardOCR(){
        EngineManager.getInstance().initEngine(this)
        RecCardManager.getInstance().setShowLogo(false)
        RecCardManager.getInstance().setShowPhoto(false)
        RecCardManager.getInstance().setScanMode(RecCardManager.scanMode.IMAGEMODE_HIGH)
    }


    /**
     * Configures the bank-card scanner for the default view, no logo, no photo option, automatic
     * flash and portrait orientation only.
     */
    protected fun initBankCardOCR(){
        BankManager.getInstance().setView(null)
        BankManager.getInstance().showLogo(false)
        BankManager.getInstance().setShowPhoto(false)
        BankManager.getInstance().setAutoFlash(true)
        BankManager.getInstance().setRecoSupportOrientation(BankManager.supportOrientations.onlyPortrait)
    }
}
