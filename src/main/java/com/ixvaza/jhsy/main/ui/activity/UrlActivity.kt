/*
 * Shows a web page taken from the "url" extra under the title in the "titleName" extra. JavaScript
 * and DOM storage are turned on.
 */
package com.ixvaza.jhsy.main.ui.activity

import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.component.common.base.BaseActivity

/**
 * 网页：加载 extra "url"，标题为 extra "titleName"
 */
class UrlActivity : BaseActivity() {

    private var mWebView: WebView? = null

    override fun layoutID(): Int {
        return R.layout.activity_url
    }

    override fun initView() {
        setCenterTitle(intent.getStringExtra("titleName"))
        setLeftImageView(R.drawable.icon_nav_back)
        mWebView = findViewById(R.id.id_activity_url_webview)
        mWebView?.settings?.javaScriptEnabled = true
        mWebView?.settings?.domStorageEnabled = true
        // Links stay in this page instead of leaving for a browser.
        mWebView?.webViewClient = WebViewClient()
    }

    override fun initListener() {
    }

    override fun initData() {
        // A missing url extra loads an empty string.
        mWebView?.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
