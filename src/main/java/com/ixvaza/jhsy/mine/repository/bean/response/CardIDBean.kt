/*
 * Holds a single nullable card id string.
 */
package com.ixvaza.jhsy.mine.repository.bean.response

class CardIDBean {
    var id: String? = null
}
