/*
 * Provides a splash screen to the DCloud uni mini-program SDK: a FrameLayout with the load_page
 * background, created on request and removed when the SDK closes the splash.
 */
package com.ixvaza.jhsy.main.ui.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.ixvaza.jhsy.R

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView

class SplashView : IDCUniMPAppSplashView {

    /**
     * Kept so that onCloseSplash removes the same view getSplashView created.
     */
    var splashView :FrameLayout? = null

    override fun getSplashView(context: Context?,appid:String?): View {
        splashView = context?.let { FrameLayout(it) }
        splashView!!.setBackgroundResource(R.drawable.load_page)
        return splashView!!
    }

    override fun onCloseSplash(rootView: ViewGroup?) {
        rootView?.removeView(splashView)
    }

}
