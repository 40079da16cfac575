package com.ixvaza.jhsy.mine.view

import com.ixvaza.jhsy.mine.repository.bean.response.LoginResult

/**
 * Called once a password or code login succeeds, with the phone that was used.
 */
interface LoginIView {
    fun onLoginSucceed(loginResult: LoginResult, userName: String)
}
