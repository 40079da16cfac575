/*
 * Callback with onSuccess and onFailure pairs, each either bare or carrying a BaseResult or an Int
 * code.
 */
package com.ixvaza.jhsy.mine.view

import com.ixvaza.jhsy.kernel.data.romte.BaseResult

interface SettingPayPassIView {
    fun onSuccess()
    fun onFailure()
    fun onFailure(code: Int)
    fun onSuccess(baseResult: BaseResult)
}
