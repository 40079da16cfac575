/*
 * Card list reply: rows in getDataList plus a nature string; both are nullable.
 */
package com.ixvaza.jhsy.mine.repository.bean.response

import com.ixvaza.jhsy.mine.repository.bean.CardList
import java.io.Serializable

class CardListResult : Serializable {
    var getDataList: List<CardList>? = null
    var nature: String? = null
}
