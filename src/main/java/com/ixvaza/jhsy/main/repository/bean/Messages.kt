package com.ixvaza.jhsy.main.repository.bean

import java.io.Serializable

/**
 * One message row. isRead "0" marks an unread message; id names it when marking it read.
 */
class Messages : Serializable {
    var id: String? = null
    var title: String? = null
    var content: String? = null
    var createTime: String? = null
    var isRead: String? = null
    var imgUrl: String? = null
}
