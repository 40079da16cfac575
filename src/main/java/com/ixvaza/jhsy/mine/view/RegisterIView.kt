package com.ixvaza.jhsy.mine.view

/**
 * Register, forget-password and code-login screens: result of the submit, the SMS code request
 * and the resend countdown (seconds left, then finish).
 */
interface RegisterIView {
    fun onRegisterSuccess()
    fun onSendSMSTick(time: Long)
    fun onSendSmsFinish()
    fun onVerifySuccess()
}
