/*
 * Callback that receives an AccountsListRequest result together with an isRefresh flag.
 */
package com.ixvaza.jhsy.mine.view

import com.ixvaza.jhsy.mine.repository.bean.request.AccountsListRequest

interface AccountDetailIView {
    fun accountDetail(result:AccountsListRequest, isRefresh:Boolean)
}
