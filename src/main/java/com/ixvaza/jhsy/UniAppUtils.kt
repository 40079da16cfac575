/*
 * Wraps the DCloud uni-app mini-program SDK (DCUniMPSDK) for one fixed app id. releaseUniWgt hands
 * a .wgt package on external storage to the SDK. launchUniApp then opens that app with SplashView
 * as its splash screen and the given page path. Both SDK calls use the same id string, so a change
 * to one must be made to the other.
 */
package com.ixvaza.jhsy

import android.content.Context
import android.os.Environment
import android.util.Log
import android.widget.Toast
import com.ixvaza.jhsy.component.AppContext
import com.ixvaza.jhsy.main.ui.view.SplashView
import com.ixvaza.jhsy.uikit.widget.ToastUtils
import io.dcloud.common.DHInterface.ICallBack
import io.dcloud.feature.sdk.DCUniMPSDK
import java.io.File

object UniAppUtils {
    /**
     * The leading slash is needed because this is appended to the directory's absolutePath with no
     * separator, giving ".../merchant/WGT/__UNI__47C757C.wgt".
     */
    private val wgtFileName : String = "/__UNI__47C757C.wgt"

    fun startUniApp(context: Context,path:String) {
        launchUniApp(context,path)
    }


    /**
     * The package is read from <external storage>/merchant/WGT plus wgtFileName. The directories
     * are created if missing, but the file itself must already be there.
     */
    fun releaseUniWgt() {
        val dir = Environment.getExternalStorageDirectory().toString() + "/merchant/"
        // 判断出SD卡中是否存在目录，没有 就创建一个目录
        val fileDir = File(dir)
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        val wgtdir = File(fileDir, "WGT")
        if (!wgtdir.exists()) {
            wgtdir.mkdirs()
        }
        val path = wgtdir.absolutePath + wgtFileName

        Log.d("uniapp_path",path)
        // The callback ignores both code and result, and nothing waits on it, so this method
        // returns before the release is known to have finished.
        DCUniMPSDK.getInstance().releaseWgtToRunPathFromePath("__UNI__47C757C", path, object : ICallBack {
            override fun onCallBack(code: Int, result: Any?): Void? {
                return null
            }
        })
    }

    fun launchUniApp(context: Context,path: String) {
        // The SDK must report itself initialized before startApp is tried; otherwise the user only
        // gets a long toast saying the program is still initializing, and nothing is retried.
        if(DCUniMPSDK.getInstance().isInitialize){
            try {
                DCUniMPSDK.getInstance().startApp(
                        context,
                        "__UNI__47C757C",
                        SplashView::class.java,path
                )
            } catch (e: Exception) {
                // A launch failure is only printed to the log, so callers get no signal that the
                // app did not open.
                e.printStackTrace()
            }
        }else{
            ToastUtils.makeText(AppContext.get(),"程序初始化中",Toast.LENGTH_LONG).show()
        }
    }
}
