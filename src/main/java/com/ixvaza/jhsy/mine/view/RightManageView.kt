/*
 * Callback that receives a nullable RightListResult along with an isRefresh flag.
 */
package com.ixvaza.jhsy.mine.view

import com.ixvaza.jhsy.mine.repository.bean.response.RightListResult

interface RightManageView {
    fun onGetList(result:RightListResult?,isRefresh:Boolean)
}
