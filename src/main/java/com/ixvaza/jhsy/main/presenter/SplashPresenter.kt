/*
 * Loads startup configuration for the splash flow and hands it to a SplashIView. Each call posts
 * to a fixed path and forwards either the parsed response or null on error, so the view treats
 * null as failure. Building the presenter with a SplashActivity also starts loading region data.
 */
package com.ixvaza.jhsy.main.presenter

import android.app.Activity
import com.ixvaza.jhsy.common.api.CommonApi
import com.ixvaza.jhsy.component.common.base.presenter.BasePresenter
import com.ixvaza.jhsy.kernel.network.RepositoryUtils
import com.ixvaza.jhsy.main.repository.bean.response.AppReqUrlResponse
import com.ixvaza.jhsy.main.repository.bean.response.BasicsInfoResponse
import com.ixvaza.jhsy.main.ui.activity.SplashActivity
import com.ixvaza.jhsy.main.view.SplashIView
import com.ixvaza.jhsy.mine.ui.activity.LoginActivity
import java.lang.ref.WeakReference

class SplashPresenter : BasePresenter<Any> {

    /**
     * Read from the weak reference once during construction and held from then on; if it is
     * already null, every callback is skipped.
     */
    private var mView: SplashIView?
    private val mActivity: Activity

    constructor(activity: SplashActivity, weakReference: WeakReference<SplashIView>) : super() {
        this.mActivity = activity
        this.mView = weakReference.get()

        //获取省市区数据
        CommonApi.getCityDatas()
    }

    constructor(activity: Activity, weakReference: WeakReference<SplashIView>) : super() {
        this.mActivity = activity
        this.mView = weakReference.get()
    }

    /**
     * 获取基础信息
     * onlyPolicy : 原样传给视图
     */
    fun getBasicsInfo(onlyPolicy: Boolean) {
        // If post returns null, nothing is subscribed and the view receives no callback at all,
        // not even the null one.
        RepositoryUtils.post("/basics/selectSysConfig", BasicsInfoResponse::class.java)?.subscribe({
            mView?.setBasicsInfo(it, onlyPolicy)
        }, {
            mView?.setBasicsInfo(null, onlyPolicy)
        })
    }

    /**
     * 获取请求地址
     */
    fun getAppBaseReqUrl() {
        RepositoryUtils.post("/base/queryReqAppAddr", AppReqUrlResponse::class.java)?.subscribe({
            mView?.setReqUrl(it)
        }, {
            mView?.setReqUrl(null)
        })
    }

}
