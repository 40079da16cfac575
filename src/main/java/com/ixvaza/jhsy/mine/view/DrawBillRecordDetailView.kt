/*
 * Callback that receives one DrawBillRecordDetailResult through onGetData.
 */
package com.ixvaza.jhsy.mine.view

import com.ixvaza.jhsy.mine.repository.bean.response.DrawBillRecordDetailResult

interface DrawBillRecordDetailView {
    fun onGetData(result:DrawBillRecordDetailResult)
}
