/*
 * Callbacks that deliver home-screen data to the implementing view: trade info, banner and
 * recommendation lists, navigation entries and question messages; every argument is nullable.
 */
package com.ixvaza.jhsy.main.view

import com.ixvaza.jhsy.main.repository.bean.HomeNav
import com.ixvaza.jhsy.main.repository.bean.response.QuestionMessageResult
import com.ixvaza.jhsy.main.repository.bean.response.TradeInfoResponse
import com.ixvaza.jhsy.uikit.widget.banner.bean.Banner

interface HomeIView {
    fun onGetTrade(result: TradeInfoResponse?)

    fun setBannerView(banners: List<Banner>?)

    fun setRecommendView(banners: List<Banner>?)

    fun setHomeNavData(navData: List<HomeNav>?)

    fun getTwoMsg(result: MutableList<QuestionMessageResult.QuestionBean>?)
}
