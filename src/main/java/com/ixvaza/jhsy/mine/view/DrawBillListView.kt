/*
 * Callback that receives a nullable list of DrawBillResult items along with isRefresh and isNull
 * flags.
 */
package com.ixvaza.jhsy.mine.view

import com.ixvaza.jhsy.mine.repository.bean.response.DrawBillResult

interface DrawBillListView {
    fun onGetList(result:List<DrawBillResult>?,isRefresh:Boolean, isNull: Boolean)
}
