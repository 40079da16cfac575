/*
 * Declares the home screen's data sources as rx Observables: banners, messages filtered by an
 * integer type, marking a notice read, the feature grid, version-update info and basic
 * configuration. Implementations choose how each is fetched, and callers subscribe to get the
 * results.
 */
package com.ixvaza.jhsy.main.repository

import com.ixvaza.jhsy.kernel.data.romte.BaseResult
import com.ixvaza.jhsy.main.repository.bean.request.MessagesRequest
import com.ixvaza.jhsy.main.repository.bean.response.BannerResult
import com.ixvaza.jhsy.main.repository.bean.response.BasicsInfoResponse
import com.ixvaza.jhsy.main.repository.bean.response.FeaturesResponse
import com.ixvaza.jhsy.main.repository.bean.response.MessagesResult
import com.ixvaza.jhsy.main.repository.bean.response.UpdateInfoResponse
import com.ixvaza.jhsy.main.repository.bean.response.UpdateNoticeInfoBean
import rx.Observable

interface HomeRepository{
    //轮播图
    fun getBanner(): Observable<BannerResult>
    //消息通知
    fun getMessageData(request: MessagesRequest, type: Int): Observable<MessagesResult>
    //消息已读更新
    fun updateNoticeInfo(bean: UpdateNoticeInfoBean): Observable<BaseResult>
    //首页功能列表
    fun getHomeNavData(): Observable<FeaturesResponse>
    //版本更新
    fun getUpdateInfo(): Observable<UpdateInfoResponse>
    //基础信息
    fun getBasicsInfo(): Observable<BasicsInfoResponse>
}
