/*
 * Reply wrapping a nullable list of DrawBillResult rows.
 */
package com.ixvaza.jhsy.mine.repository.bean.response

import java.io.Serializable

class DrawBillListResult : Serializable {
    var getDataList: List<DrawBillResult>? = null
}
