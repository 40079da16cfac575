package com.ixvaza.jhsy.mine.repository.bean.response

import java.io.Serializable

/**
 * Posted as the request of payPassSms.
 */
class PayPassSmsResult : Serializable {
    var screenIdnum: String? = null
    var screenNum: String? = null
}
