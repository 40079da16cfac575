package com.ixvaza.jhsy.mine.repository.bean.response

import java.io.Serializable

/**
 * Posted as the request of withdrawal; pwd is the lower-case MD5 of the pay password.
 */
class WithdrawalResult : Serializable {
    var amount: String? = null
    var pwd: String? = null
    var type: String? = null
}
