/*
 * Callback that receives two nullable strings through updateState, plus a no-argument onSuccess.
 */
package com.ixvaza.jhsy.mine.view

interface WithdrawalManageApplyForIView{
    fun updateState(type:String?, drawalType: String?)
    fun onSuccess()
}
