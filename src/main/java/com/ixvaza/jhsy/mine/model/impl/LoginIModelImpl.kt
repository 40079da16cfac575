/*
 * Acts as the login screens' AndroidViewModel: password login and SMS login requests pass
 * unchanged to a repository built once per instance, and each returns that repository's Observable
 * of LoginResult, leaving subscription, threading and error handling to the caller.
 */
package com.ixvaza.jhsy.mine.model.impl

import android.app.Application
import android.arch.lifecycle.AndroidViewModel

import com.ixvaza.jhsy.mine.model.LoginIModel
import com.ixvaza.jhsy.mine.repository.LoginRepository
import com.ixvaza.jhsy.mine.repository.bean.request.LoginRequest
import com.ixvaza.jhsy.mine.repository.bean.request.SmsLoginRequest
import com.ixvaza.jhsy.mine.repository.bean.response.LoginResult
import com.ixvaza.jhsy.mine.repository.impl.LoginRepositoryImpl

import rx.Observable

/**
 * @Description 登录模块--model层
 */
class LoginIModelImpl(application: Application) : AndroidViewModel(application), LoginIModel {
    private val loginRepository: LoginRepository
    init {
        // Constructed directly here, so each model instance owns its own repository.
        loginRepository = LoginRepositoryImpl()
    }

    override fun login(loginRequest: LoginRequest): Observable<LoginResult> {
        return loginRepository.login(loginRequest)
    }

    override fun loginSms(loginRequest: SmsLoginRequest): Observable<LoginResult> {
        return loginRepository.loginSms(loginRequest)
    }
}
