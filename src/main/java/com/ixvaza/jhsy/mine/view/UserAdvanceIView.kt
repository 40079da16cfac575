/*
 * Callback whose single advance method receives a BalanceInfoRequest.
 */
package com.ixvaza.jhsy.mine.view

import com.ixvaza.jhsy.mine.repository.bean.request.BalanceInfoRequest

interface UserAdvanceIView {
    fun advance(result: BalanceInfoRequest)
}
