/*
 * Callback that receives a nullable ProfitDetailBean list, isRefresh and isNull flags, and two
 * nullable profit strings.
 */
package com.ixvaza.jhsy.mine.view

import com.ixvaza.jhsy.mine.repository.bean.ProfitDetailBean

interface ProfitDetailIView {
    fun profitDetailDetail(list:List<ProfitDetailBean>?,isRefresh:Boolean,isNull:Boolean,levelTaxProfit:String?,addlevelTaxProfit:String?)
}
