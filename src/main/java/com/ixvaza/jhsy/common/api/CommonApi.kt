/*
 * Wraps two server calls used across screens: loading the region list into stored settings, and
 * reading an ID card picture into name, number and validity fields. Both go through
 * RepositoryUtils.post, whose Observable runs the request on an IO thread and delivers to the
 * subscribe callbacks on the main thread, so those callbacks can touch the UI and dialogs
 * directly.
 */
package com.ixvaza.jhsy.common.api

import android.app.Activity
import android.widget.Toast
import com.google.gson.Gson
import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.common.bean.TypeRequest
import com.ixvaza.jhsy.common.bean.response.IDCardOCRResult
import com.ixvaza.jhsy.component.AppContext
import com.ixvaza.jhsy.component.common.NetConfig
import com.ixvaza.jhsy.component.common.SettingPreference
import com.ixvaza.jhsy.kernel.network.LoadListener
import com.ixvaza.jhsy.kernel.network.RepositoryUtils
import com.ixvaza.jhsy.kernel.network.ResponseException
import com.ixvaza.jhsy.uikit.widget.ToastUtils
import com.ixvaza.jhsy.uikit.widget.bean.CityBean
import com.ixvaza.jhsy.uikit.widget.dialog.LoadDialog

/**
 * Calls shared by several screens.
 */
object CommonApi {

    /**
     * 省市区数据: the reply data is the province list, stored for the city picker.
     */
    fun getCityDatas() {
        // No body is passed, so the request goes out as the JSON {}; a reply without data yields
        // an empty array and so stores an empty list. Failures are only printed.
        RepositoryUtils.post("/base/queryAddrList", Array<CityBean>::class.java).subscribe({
            SettingPreference.putCityList(it.toList())
        }, {
            it.printStackTrace()
        })
    }

    /**
     * 身份证识别: posts the request with the picture as "base64" and hands the IDCardOCRResult to
     * the listener.
     */
    fun idCardOCR(activity: Activity, request: TypeRequest, base64: String, loadListener: LoadListener) {
        // The request bean is turned into a JSON object first so that base64 can sit beside type
        // and scanType in one flat body.
        val body = Gson().toJsonTree(request).asJsonObject
        body.addProperty("base64", base64)
        LoadDialog.show(activity)
        RepositoryUtils.post(NetConfig.BusinessManager.SUFFIX_OCR_ID_CARD, body, IDCardOCRResult::class.java).subscribe({
            // The dialog is dismissed in both the success and the error callback before anything
            // else runs.
            LoadDialog.dismiss(activity)
            loadListener.onLoadFinish(it)
        }, {
            LoadDialog.dismiss(activity)
            // A ResponseException carries the server's own msg for a non-200 code; network or
            // parse failures get the generic text instead. The listener is not called on failure.
            if (it is ResponseException) {
                ToastUtils.makeText(AppContext.get(), it.baseResult.msg, Toast.LENGTH_LONG).show()
            } else {
                ToastUtils.makeText(AppContext.get(), activity.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show()
            }
        })
    }
}
