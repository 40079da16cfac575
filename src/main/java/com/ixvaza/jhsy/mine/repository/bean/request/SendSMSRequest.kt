package com.ixvaza.jhsy.mine.repository.bean.request

/**
 * type and label carry the same number.
 */
class SendSMSRequest {
    var phone: String? = null
    var type: Int? = null
    var label: Int? = null
}
