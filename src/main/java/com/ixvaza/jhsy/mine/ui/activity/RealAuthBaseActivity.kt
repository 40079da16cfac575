/*
 * Shared frame for the real-name authentication steps. It shows a four-step progress indicator and
 * places each subclass's own layout inside a ViewFlipper. initView asks the subclass for its
 * layout through authLayoutID, and the subclasses call setAuthStep from inside that method, so the
 * indicator is updated while the layout ID is fetched. A subclass that returns 0 adds no content.
 */
package com.ixvaza.jhsy.mine.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import com.ixvaza.jhsy.R
import com.ixvaza.jhsy.component.common.base.BaseActivity

/**
 * 实名认证
 */
abstract class RealAuthBaseActivity : BaseActivity() {
    override fun layoutID(): Int {
        return R.layout.activity_real_auth_step
    }
    /**
     * Stores the last step passed to setAuthStep; it is only written here.
     */
    private var authStep: Int = 0

    override fun initView() {
        setLeftImageView(R.drawable.icon_nav_back)
        setCenterTitle(R.string.text_real_auth)
        // authLayoutID is called twice here, so a subclass's setAuthStep runs twice. The indicator
        // changes only set fixed states, so repeating them gives the same result.
        if(authLayoutID() != 0) setAuthContentView(authLayoutID())
    }

    /**
     * 由子类实现的布局ID
     */
    abstract fun authLayoutID(): Int

    fun setAuthContentView(view: View) {
        // The content fills the flipper in both directions with weight 1.
        val p = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
        findViewById<ViewFlipper>(R.id.id_activity_auth_base_viewflipper)?.addView(view, p)
    }

    fun setAuthContentView(layoutResID: Int) {
        // The view is inflated with no parent, so the root's layout_ attributes are not applied;
        // the explicit params in setAuthContentView(View) are used instead.
        val view = LayoutInflater.from(this).inflate(layoutResID, null)
        setAuthContentView(view)
    }

    /**
     * 设置认证的步骤
     */
    protected fun setAuthStep(authStep: Int) {
        // The three blocks build on each other rather than excluding each other, so a higher step
        // also runs every lower block. For step 3, the first two lines turn red, steps one and two
        // show the red done icon, and step three shows its check icon and red label. Step 1
        // changes nothing, and step 4 marks all three earlier steps done and highlights step four.
        this.authStep = authStep
        if (authStep > 1) {
            findViewById<View>(R.id.id_step_line_one)?.setBackgroundColor(resources.getColor(R.color.color_f93f2d))
            findViewById<ImageView>(R.id.id_activity_auth_base_one_check)?.visibility = View.GONE
            findViewById<ImageView>(R.id.id_activity_auth_base_one_nocheck)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.id_activity_auth_base_one_nocheck)?.setImageResource(R.drawable.icon_auth_step_red)
            findViewById<ImageView>(R.id.id_activity_auth_base_two_nocheck)?.visibility = View.GONE
            findViewById<ImageView>(R.id.id_activity_auth_base_two_check)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.id_auth_merchant_base_step_two)?.setTextColor(resources.getColor(R.color.color_f93f2d))
        }
        if (authStep > 2) {
            findViewById<ImageView>(R.id.id_activity_auth_base_two_check)?.visibility = View.GONE
            findViewById<ImageView>(R.id.id_activity_auth_base_two_nocheck)?.visibility = View.VISIBLE
            findViewById<View>(R.id.id_step_line_two)?.setBackgroundColor(resources.getColor(R.color.color_f93f2d))
            findViewById<ImageView>(R.id.id_activity_auth_base_two_nocheck)?.setImageResource(R.drawable.icon_auth_step_red)
            findViewById<ImageView>(R.id.id_activity_auth_base_three_nocheck)?.visibility = View.GONE
            findViewById<ImageView>(R.id.id_activity_auth_base_three_check)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.id_auth_merchant_base_step_three)?.setTextColor(resources.getColor(R.color.color_f93f2d))
        }
        if (authStep > 3) {
            findViewById<ImageView>(R.id.id_activity_auth_base_three_check)?.visibility = View.GONE
            findViewById<ImageView>(R.id.id_activity_auth_base_three_nocheck)?.visibility = View.VISIBLE
            findViewById<View>(R.id.id_step_line_three)?.setBackgroundColor(resources.getColor(R.color.color_f93f2d))
            findViewById<ImageView>(R.id.id_activity_auth_base_three_nocheck)?.setImageResource(R.drawable.icon_auth_step_red)
            findViewById<ImageView>(R.id.id_activity_auth_base_four_nocheck)?.visibility = View.GONE
            findViewById<ImageView>(R.id.id_activity_auth_base_four_check)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.id_auth_merchant_base_step_four)?.setTextColor(resources.getColor(R.color.color_f93f2d))
        }

    }
}
