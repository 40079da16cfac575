package com.ixvaza.jhsy.mine.repository.bean.response

import com.ixvaza.jhsy.kernel.data.storage.bean.MerchantInfo
import com.ixvaza.jhsy.kernel.data.storage.bean.User
import java.io.Serializable

/**
 * Reply of both logins, user info and switch account. Every field stays null when absent.
 */
class LoginResult : Serializable {
    var token: String? = null
    var agentInfo: User? = null
    var merchantInfo: MerchantInfo? = null
    var auditdata: Auditdata? = null

    class Auditdata : Serializable {
        //累计交易
        var orderamount: String? = null
        //累计收益
        var tmoney: String? = null
    }
}
