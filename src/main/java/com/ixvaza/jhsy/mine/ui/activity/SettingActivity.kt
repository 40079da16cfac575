/*
 * Settings screen that only sets its layout, title and back icon; it has no listeners or data
 * loading.
 */
package com.ixvaza.jhsy.mine.ui.activity

import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.component.common.base.BaseActivity

//设置页面
class SettingActivity : BaseActivity() {
    override fun layoutID() = R.layout.activity_setting

    override fun initView() {
        setCenterTitle(R.string.text_setting)
        setLeftImageView(R.drawable.icon_nav_back)
    }

    override fun initListener() {

    }

    override fun initData() {


    }
}
