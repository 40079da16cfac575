/*
 * Names the target account by userType and userNum for switchAccount.
 */
package com.ixvaza.jhsy.mine.repository.bean.request

class SwitchAccountRequest(var userType: String?, var userNum: String?)
