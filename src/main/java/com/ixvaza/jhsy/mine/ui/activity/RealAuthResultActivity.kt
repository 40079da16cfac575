/*
 * Shows the authentication result with all four steps highlighted through setAuthStep(4); it has
 * no data or listeners.
 */
package com.ixvaza.jhsy.mine.ui.activity

import com.ixvaza.jhsy.R

/**
 * 实名认证 - 结果
 */
class RealAuthResultActivity : RealAuthBaseActivity() {
    override fun authLayoutID(): Int {
        setAuthStep(4)
        return R.layout.activity_real_auth_result
    }


    override fun initData() {

    }

    override fun initListener() {

    }
}
