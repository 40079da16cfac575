/*
 * Third real-name authentication step. setAuthStep(3) marks steps one and two done and highlights
 * step three, and the button opens the result screen.
 */
package com.ixvaza.jhsy.mine.ui.activity

import android.view.View
import android.widget.Button
import com.ixvaza.jhsy.R

/**
 * 实名认证 - 步骤三
 */
class RealAuthThreeActivity : RealAuthBaseActivity() {
    override fun authLayoutID(): Int {
        setAuthStep(3)
        return R.layout.activity_real_auth_step_three
    }

    override fun initData() {

    }

    override fun initListener() {
        findViewById<Button>(R.id.id_step_three_button)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                openActivity(RealAuthResultActivity::class.java)
            }
        })
    }


}
