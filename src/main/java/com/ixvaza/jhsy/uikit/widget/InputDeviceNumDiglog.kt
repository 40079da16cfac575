package com.ixvaza.jhsy.uikit.widget

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.ixvaza.jhsy.uikit.R

/**
 * Asks for a device number (SN or card code): [title] on top, an input filled with [value].
 * 确定 closes it and hands the text as it stands to [listener]; 取消 only closes it.
 * [cancelable] says whether back / a touch outside may close it too.
 */
class InputDeviceNumDiglog(activity: Activity, private val listener: InputNumListener, value: String?,
                           title: String?, cancelable: Boolean) : Dialog(activity) {

    interface InputNumListener {
        fun onConfirm(num: String?)
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.widget_input_device_num_dialog)
        setCancelable(cancelable)
        findViewById<TextView>(R.id.widget_input_num_title)?.text = title
        val edit = findViewById<EditText>(R.id.widget_input_num_edit)!!
        edit.setText(value)
        edit.setSelection(edit.text.length)
        findViewById<Button>(R.id.widget_input_num_cancel)?.setOnClickListener { dismiss() }
        findViewById<Button>(R.id.widget_input_num_confirm)?.setOnClickListener {
            dismiss()
            listener.onConfirm(edit.text.toString().trim())
        }
    }
}
