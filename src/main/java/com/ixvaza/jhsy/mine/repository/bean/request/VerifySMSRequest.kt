package com.ixvaza.jhsy.mine.repository.bean.request

/**
 * Asks for an SMS code to linkPhone; type "1" register, "2" code login, "3" forget password.
 */
class VerifySMSRequest {
    private var linkPhone: String? = null
    private var type: String? = null

    fun setLinkPhone(linkPhone: String?) {
        this.linkPhone = linkPhone
    }

    fun setType(type: String?) {
        this.type = type
    }
}
