package com.ixvaza.jhsy.main.repository.bean.response

import java.io.Serializable

/**
 * Trade totals: amount in yuan and counts of trades, both as strings.
 */
class TradeInfoResponse : Serializable {
    var amount: String? = null
    var counts: String? = null
}
