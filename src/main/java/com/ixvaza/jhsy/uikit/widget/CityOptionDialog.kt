/*
 * Wraps a three-level options picker in a bottom-anchored dialog for choosing a province, city and
 * area from a tree of CityBean entries. The constructor builds the picker and takes its dialog
 * once. setPicker then flattens the tree into the parallel province, city and area lists the
 * picker expects. It also keeps the top-level list, so the selection callback can map the chosen
 * positions back to beans. show() displays that dialog, and on confirmation the registered
 * OnSelectListener receives the three resolved beans.
 */
package com.ixvaza.jhsy.uikit.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bigkoo.pickerview.R
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.ixvaza.jhsy.uikit.widget.bean.CityBean

class CityOptionDialog(private val mContext: Activity,private val title:String){
    private var optionsPickerView: OptionsPickerView<CityBean>? = null
    /**
     * Taken from the picker at construction and reused by every show() call.
     */
    private val optionsPickDialog: Dialog?

    private var mList: List<CityBean> = mutableListOf()
    //回调监听
    private var onSelectListener: OnSelectListener? = null

    interface OnSelectListener {
        fun onSelect(province: CityBean?, city: CityBean?, area: CityBean?)
    }

    init {
        optionsPickDialog = initOptionsPicker(mContext)
    }

    private fun initOptionsPicker(context: Context): Dialog? {
        // The selection listener resolves the three chosen positions against mList, which is the
        // same tree the picker lists were built from in setPicker.
        optionsPickerView = OptionsPickerBuilder(context, OnOptionsSelectListener{ options1: Int, options2: Int, options3: Int, v: View? ->
            val province = mList[options1]
            // A province or city whose list is null or empty reports a null city or area.
            val city = province.list?.getOrNull(options2)
            val area = city?.list?.getOrNull(options3)
            // The listener is read at selection time, so setting it after setPicker or show still
            // takes effect; with no listener set, the choice is dropped.
            onSelectListener?.onSelect(province, city, area)
        }).setTitleText(title)
                .isDialog(true)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build()
        // If the picker has no dialog, this method returns null and show() then does nothing.
        val mDialog = optionsPickerView?.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            // A full-width container pinned to the bottom edge makes the picker sheet span the
            // screen width.
            optionsPickerView?.dialogContainerLayout?.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f)
            }
        }
        return mDialog
    }

    /**
     * Flattens the province→city→area tree so indices stay aligned across levels. For example, two
     * provinces with 3 and 1 cities give cityItems of sizes [3, 1], and areaItems holds one area
     * list per city. A null child list becomes an empty list.
     */
    fun setPicker(provinceItems:List<CityBean>): CityOptionDialog {
        // Kept so the selection callback can look up the chosen province and walk down to its city
        // and area beans.
        mList = provinceItems
        val cityItems = java.util.ArrayList<List<CityBean>>()
        val areaItems = java.util.ArrayList<List<List<CityBean>>>()
        for(province in provinceItems){
            //遍历省份
            val cityList = java.util.ArrayList<CityBean>()    //该省的城市列表（第二级）
            val provinceAreaList = java.util.ArrayList<List<CityBean>>()   //该省的所有地区列表（第三级）
            province.list?.forEach {
                cityList.add(it)              //添加城市
                val cityAreaList = java.util.ArrayList<CityBean>() //该城市的所有地区列表
                it.list?.forEach {
                    cityAreaList.add(it)
                }
                provinceAreaList.add(cityAreaList)//添加该省所有地区数据
            }
            cityItems.add(cityList)
            areaItems.add(provinceAreaList)
        }
        return setPicker(provinceItems,cityItems, areaItems)
    }
    private fun setPicker(provinceItems: List<CityBean>,cityItems: List<List<CityBean>>,areaItems: List<List<List<CityBean>>>): CityOptionDialog {
        optionsPickerView?.setPicker(provinceItems,cityItems, areaItems)
        return this
    }
    fun show(){
        // Showing a dialog on a finishing Activity can fail with a window error, so the call
        // returns early.
        if(mContext.isFinishing){
            return
        }
        // This check keeps a dialog that is already on screen from being shown again.
        if(optionsPickDialog!=null&&optionsPickDialog.isShowing){
            return
        }
        optionsPickDialog?.show()
    }
    /**
     * Returns this so the call can be chained with setPicker and show.
     */
    fun setOnSelectListener(onSelectListener: OnSelectListener): CityOptionDialog {
        this.onSelectListener = onSelectListener
        return this
    }
}
