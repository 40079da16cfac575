/*
 * Model contract for signing in, either with a password request or with an SMS code request; each
 * call returns an RxJava 1 Observable that emits a LoginResult.
 */
package com.ixvaza.jhsy.mine.model

import com.ixvaza.jhsy.mine.repository.bean.request.LoginRequest
import com.ixvaza.jhsy.mine.repository.bean.request.SmsLoginRequest
import com.ixvaza.jhsy.mine.repository.bean.response.LoginResult

import rx.Observable

interface LoginIModel {
    /**
     * 登录
     */
    fun login(loginRequest: LoginRequest): Observable<LoginResult>
    /**
     * 验证码登录
     */
    fun loginSms(loginRequest: SmsLoginRequest): Observable<LoginResult>

}
