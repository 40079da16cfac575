package com.ixvaza.jhsy.mine.repository.bean.request

/**
 * modifyPass: password (old) + adminPass (new). resetPass: adminName + phoneCode + adminPass.
 * idResetPass: loginName + screenIdnum + screenNum + pw (set through setpw).
 */
class PassWordRequest {
    var password: String? = null
    var adminPass: String? = null
    var adminName: String? = null
    var phoneCode: String? = null
    var loginName: String? = null
    var screenIdnum: String? = null
    var screenNum: String? = null
    private var pw: String? = null

    fun setpw(pw: String?) {
        this.pw = pw
    }
}
