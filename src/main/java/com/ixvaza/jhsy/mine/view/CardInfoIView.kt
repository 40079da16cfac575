/*
 * Callback that receives a nullable CardList list and a nature string, or an onLoadError signal.
 */
package com.ixvaza.jhsy.mine.view

import com.ixvaza.jhsy.mine.repository.bean.CardList

interface CardInfoIView {
    fun onCardInfo(list:List<CardList>?,nature: String?)
    fun onLoadError()
}
