package com.ixvaza.jhsy.main.repository.bean.response

import java.io.Serializable

/**
 * Marks the message with this id as read.
 */
class UpdateNoticeInfoBean : Serializable {
    var id: String? = null
}
