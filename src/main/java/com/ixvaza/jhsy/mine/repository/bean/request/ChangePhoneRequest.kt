/*
 * Phone change: current and new phone, admin password and SMS code.
 */
package com.ixvaza.jhsy.mine.repository.bean.request

class ChangePhoneRequest {
    var linkPhone: String? = null
    var linkPhoneNew: String? = null
    var adminPass: String? = null
    var phoneCode: String? = null
}
