package com.ixvaza.jhsy.mine.repository.bean.request

/**
 * Password login sets pwd, code login sets phoneCode.
 */
class LoginRequest {
    var phone: String? = null
    var pwd: String? = null
    var phoneCode: String? = null
}
