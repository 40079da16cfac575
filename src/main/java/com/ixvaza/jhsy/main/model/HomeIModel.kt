/*
 * Declares the data operations the home screen relies on: navigation features, messages, trade
 * info, app update info, banners, merchant application steps, notice updates and basic info. Each
 * returns an RxJava 1 Observable of a typed result. Only the message queries and the notice update
 * take arguments, and the delete and update calls return a bare BaseResult. The interface fixes no
 * threading, caching or call order. Those belong to whichever class implements it.
 */
package com.ixvaza.jhsy.main.model

import com.ixvaza.jhsy.kernel.data.romte.BaseResult
import com.ixvaza.jhsy.main.repository.bean.request.MessagesRequest
import com.ixvaza.jhsy.main.repository.bean.response.BannerResult
import com.ixvaza.jhsy.main.repository.bean.response.BasicsInfoResponse
import com.ixvaza.jhsy.main.repository.bean.response.FeaturesResponse
import com.ixvaza.jhsy.main.repository.bean.response.MerchantStepResponse
import com.ixvaza.jhsy.main.repository.bean.response.MessagesResult
import com.ixvaza.jhsy.main.repository.bean.response.QuestionMessageResult
import com.ixvaza.jhsy.main.repository.bean.response.TradeInfoResponse
import com.ixvaza.jhsy.main.repository.bean.response.UpdateInfoResponse
import com.ixvaza.jhsy.main.repository.bean.response.UpdateNoticeInfoBean
import rx.Observable

/**
 * getMessageData and getMessageList both turn a MessagesRequest into a MessagesResult.
 * getMessageData also takes an Int type, and this interface gives no meaning to its values.
 */
interface HomeIModel {
    /**
     * 获取导航栏信息
     */
    fun getHomeNavData(): Observable<FeaturesResponse>

    /**
     * 获取消息数据
     */
    fun getMessageData(request: MessagesRequest,type:Int): Observable<MessagesResult>

    /**
     * 获取问题消息数据
     */
    fun getTwoMessageData(): Observable<QuestionMessageResult>

    /**
     * 获取交易信息
     */
    fun getTradeInfo(): Observable<TradeInfoResponse>
    /**
     * 获取消息列表信息
     */
    fun getMessageList(request: MessagesRequest): Observable<MessagesResult>

    /**
     * 获取更新APP的基本信息
     */
    fun getUpdateInfo(): Observable<UpdateInfoResponse>

    /**
     *获取广告轮播
     */
    fun getBanner(): Observable<BannerResult>
    /**
     * 申请步骤查询
     */
    fun selectMerchantStep():Observable<MerchantStepResponse>

    /**
     * 删除申请步骤信息
     */
    fun deleteMerchantStep():Observable<BaseResult>

    /**
     * 更新消息通知信息
     */
    fun updateNoticeInfo(bean:UpdateNoticeInfoBean):Observable<BaseResult>

    /**
     * 获取基础信息
     */
    fun getBasicsInfo():Observable<BasicsInfoResponse>
}
