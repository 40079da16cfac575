package com.ixvaza.jhsy.mine.repository.bean.request

/**
 * Dates are sent as the caller gave them; "" means no range.
 */
class ProfitDetailRequest(var pageNo: Int, var startDate: String?, var endDate: String?)
