/*
 * Reply wrapping a nullable list of DrawBillRecordResult rows.
 */
package com.ixvaza.jhsy.mine.repository.bean.response

import java.io.Serializable

class DrawBillRecordListResult : Serializable {
    var getDataList: List<DrawBillRecordResult>? = null
}
