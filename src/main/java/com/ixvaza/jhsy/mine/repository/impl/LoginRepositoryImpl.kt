/*
 * Sends the two kinds of login, by password request and by SMS request, to fixed server paths via
 * RepositoryUtils.post. Both calls read the reply into the same LoginResult type.
 */
package com.ixvaza.jhsy.mine.repository.impl

import com.ixvaza.jhsy.kernel.network.RepositoryUtils
import com.ixvaza.jhsy.mine.repository.LoginRepository
import com.ixvaza.jhsy.mine.repository.bean.request.LoginRequest
import com.ixvaza.jhsy.mine.repository.bean.request.SmsLoginRequest
import com.ixvaza.jhsy.mine.repository.bean.response.LoginResult

import rx.Observable

class LoginRepositoryImpl : LoginRepository {

    /**
     * The LoginRequest goes out as the body, and the reply is parsed into LoginResult.
     */
    override fun login(loginRequest: LoginRequest): Observable<LoginResult> {
        return RepositoryUtils.post("/appLogin/markLogin", loginRequest, LoginResult::class.java)
    }
    /**
     * Same reply type as login, but with an SmsLoginRequest body and a different path.
     */
    override fun loginSms(loginRequest: SmsLoginRequest): Observable<LoginResult> {
        return RepositoryUtils.post("/sysUser/smsLogin", loginRequest, LoginResult::class.java)
    }
}
