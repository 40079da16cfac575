package com.ixvaza.jhsy.mine.repository.bean.request

/**
 * Carries register (with inviteCode), forgetPwd and markRegister.
 */
class RegisterRequest {
    var phone: String? = null
    var pwd: String? = null
    var code: String? = null
    var inviteCode: String? = null
}
