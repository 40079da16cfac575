/*
 * Declares the password and SMS-code login calls; each one emits a LoginResult through an RxJava
 * Observable.
 */
package com.ixvaza.jhsy.mine.repository

import com.ixvaza.jhsy.mine.repository.bean.request.LoginRequest
import com.ixvaza.jhsy.mine.repository.bean.request.SmsLoginRequest
import com.ixvaza.jhsy.mine.repository.bean.response.LoginResult

import rx.Observable

interface LoginRepository {
    fun login(loginRequest: LoginRequest): Observable<LoginResult>

    fun loginSms(loginRequest: SmsLoginRequest): Observable<LoginResult>
}
