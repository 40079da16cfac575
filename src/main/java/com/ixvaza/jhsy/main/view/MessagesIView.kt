/*
 * Delivers message data to the implementing view, together with isRefresh and isNull flags.
 */
package com.ixvaza.jhsy.main.view

import com.ixvaza.jhsy.main.repository.bean.response.MessagesResult

interface MessagesIView {
    fun onMessagesData(datas: MessagesResult?, isRefresh: Boolean, isNull: Boolean)
}
