/*
 * Second real-name authentication step. setAuthStep(2) marks step one done and highlights step
 * two, and the button opens RealAuthThreeActivity.
 */
package com.ixvaza.jhsy.mine.ui.activity

import android.view.View
import android.widget.Button
import com.ixvaza.jhsy.R

/**
 * 实名认证 - 步骤二
 */
class RealAuthTwoActivity : RealAuthBaseActivity() {
    override fun authLayoutID(): Int {
        setAuthStep(2)
        return R.layout.activity_real_auth_step_two
    }

    override fun initData() {

    }

    override fun initListener() {
        findViewById<Button>(R.id.id_step_two_button)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                openActivity(RealAuthThreeActivity::class.java)
            }
        })
    }

}
