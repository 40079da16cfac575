package com.ixvaza.jhsy.main.repository.bean.request

/**
 * Message list page (pageNo, status) or details (type, set by HomeRepositoryImpl).
 */
class MessagesRequest {
    var pageNo: Int? = null
    var status: String? = null
    var type: String? = null
}
