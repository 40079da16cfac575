/*
 * Code login body: userName and SMS code, passed to loginSms.
 */
package com.ixvaza.jhsy.mine.repository.bean.request

class SmsLoginRequest {
    var userName: String? = null
    var code: String? = null
}
