/*
 * System-configuration response that SplashPresenter passes to the view. Every field is a nullable
 * string, so any entry the server omits stays null.
 */
package com.ixvaza.jhsy.main.repository.bean.response

import java.io.Serializable

class BasicsInfoResponse : Serializable {

    var invoiceInfo: String? = null
    //政策
    var policy: String? = null
    var codePractice: String? = null
    //证书
    var certificate: String? = null
    //提现说明
    var withdrawalTips: String? = null
    //密码规则
    var passwordInfo: String? = null
    //开通须知
    var kaiTongXuZhi: String? = null
    //联系方式
    var phoneNum: String? = null
    //转账说明
    var transferInfo: String? = null
    //中文联系方式
    var phoneZNum: String? = null
    //用户协议
    var userAgreement: String? = null
    //pos使用说明
    var posTipsUrl: String? = null
    //操作权限
    var jurisdictionInfo: String? = null
    //常见问题
    var commonProblem : String? = null
}
