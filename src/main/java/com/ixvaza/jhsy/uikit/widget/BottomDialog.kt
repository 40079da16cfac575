package com.ixvaza.jhsy.uikit.widget

import android.content.Context
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.ixvaza.jhsy.uikit.R

/**
 * A dialog at the bottom of the screen offering 拍照, 相册 and 取消. Each choice closes it; the
 * first two then report to the listener.
 */
class BottomDialog(context: Context, private val listener: BottomDialogDialogListener) : Dialog(context) {

    interface BottomDialogDialogListener {
        fun onClickShoot()
        fun onClickPhotoAlbum()
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.widget_bottom_dialog)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<View>(R.id.widget_bottom_dialog_shoot)?.setOnClickListener {
            dismiss()
            listener.onClickShoot()
        }
        findViewById<View>(R.id.widget_bottom_dialog_album)?.setOnClickListener {
            dismiss()
            listener.onClickPhotoAlbum()
        }
        findViewById<View>(R.id.widget_bottom_dialog_cancel)?.setOnClickListener { dismiss() }
    }
}
