/*
 * Callback that receives a SameDayProfitResult through its single method.
 */
package com.ixvaza.jhsy.mine.view

import com.ixvaza.jhsy.mine.repository.bean.response.SameDayProfitResult

interface DayProfitIView {
    fun onGetProfit(result:SameDayProfitResult)
}
