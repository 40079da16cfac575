/*
 * Callback that receives a nullable list of DrawBillRecordResult items along with isRefresh and
 * isNull flags.
 */
package com.ixvaza.jhsy.mine.view

import com.ixvaza.jhsy.mine.repository.bean.response.DrawBillRecordResult

interface DrawBillRecordView {
    fun onGetList(result:List<DrawBillRecordResult>?,isRefresh:Boolean,isNull:Boolean)
}
