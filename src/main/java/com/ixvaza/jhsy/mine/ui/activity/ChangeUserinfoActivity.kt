/*
 * Shows the edit-user-info screen: it loads activity_user_info and sets a title and back icon, and
 * leaves data loading and listeners empty.
 */
package com.ixvaza.jhsy.mine.ui.activity

import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.component.common.base.BaseActivity

/**
 * 编辑用户信息
 */
class ChangeUserinfoActivity : BaseActivity() {
    override fun layoutID(): Int {
        return R.layout.activity_user_info
    }

    override fun initView() {
        setCenterTitle(R.string.text_edit_userinfo)
        setLeftImageView(R.drawable.icon_nav_back)
    }

    override fun initData() {

    }

    override fun initListener() {

    }
}
