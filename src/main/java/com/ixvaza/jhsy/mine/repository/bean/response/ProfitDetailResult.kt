/*
 * Reply of profitDetail: the ProfitDetailBean rows for the requested page plus two profit totals
 * as strings.
 */
package com.ixvaza.jhsy.mine.repository.bean.response

import com.ixvaza.jhsy.mine.repository.bean.ProfitDetailBean
import java.io.Serializable

class ProfitDetailResult : Serializable {
    var list: List<ProfitDetailBean>? = null
    var levelTaxProfitCount: String? = null
    var addlevelTaxProfitCount: String? = null
}
