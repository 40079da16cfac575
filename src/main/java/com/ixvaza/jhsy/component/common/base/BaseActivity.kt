package com.ixvaza.jhsy.component.common.base

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.ixvaza.jhsy.R

/**
 * Activity with a title bar (back icon, centred title, right button). The subclass layout goes
 * below the bar; onCreate then runs initView, initData and initListener in that order.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun layoutID(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun initListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutID())
        initView()
        initData()
        initListener()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(R.layout.base_activity)
        layoutInflater.inflate(layoutResID, findViewById<FrameLayout>(R.id.base_content), true)
    }

    fun setCenterTitle(resId: Int) {
        setCenterTitle(getString(resId))
    }

    fun setCenterTitle(title: String?) {
        findViewById<TextView>(R.id.base_center_title)?.text = title
    }

    /**
     * Shows the left icon; tapping it closes the screen.
     */
    fun setLeftImageView(resId: Int) {
        findViewById<ImageView>(R.id.base_left_iv)?.run {
            setImageResource(resId)
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }
    }

    fun setBtnRightListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.base_right_tv)?.run {
            visibility = View.VISIBLE
            setOnClickListener(listener)
        }
    }

    fun openActivity(cls: Class<*>) {
        startActivity(Intent(this, cls))
    }

    fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
