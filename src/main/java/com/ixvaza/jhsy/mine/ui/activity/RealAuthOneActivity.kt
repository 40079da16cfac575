/*
 * Shows the first real-name authentication step. authLayoutID marks step 1 in the shared
 * indicator, and the button opens RealAuthTwoActivity.
 */
package com.ixvaza.jhsy.mine.ui.activity

import android.view.View
import android.widget.Button
import com.ixvaza.jhsy.R

/**
 * 实名认证 - 步骤一
 */
class RealAuthOneActivity : RealAuthBaseActivity() {
    override fun authLayoutID(): Int {
        // Runs from the base initView, so the step is set while the layout is chosen.
        setAuthStep(1)
        return R.layout.activity_real_auth_step_one
    }

    override fun initData() {

    }

    override fun initListener() {
        findViewById<Button>(R.id.id_step_one_button)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                openActivity(RealAuthTwoActivity::class.java)
            }
        })
    }


}
