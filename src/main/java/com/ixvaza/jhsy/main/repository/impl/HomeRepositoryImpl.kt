/*
 * Fetches home-screen data from the server. Each method sends a POST through RepositoryUtils to a
 * fixed path and returns an rx Observable that maps the reply into the given response class. No
 * state is kept between calls, so the methods can be called in any order.
 */
package com.ixvaza.jhsy.main.repository.impl

import com.ixvaza.jhsy.kernel.data.romte.BaseResult
import com.ixvaza.jhsy.kernel.network.RepositoryUtils
import com.ixvaza.jhsy.main.repository.HomeRepository
import com.ixvaza.jhsy.main.repository.bean.request.MessagesRequest
import com.ixvaza.jhsy.main.repository.bean.response.BannerResult
import com.ixvaza.jhsy.main.repository.bean.response.BasicsInfoResponse
import com.ixvaza.jhsy.main.repository.bean.response.FeaturesResponse
import com.ixvaza.jhsy.main.repository.bean.response.MessagesResult
import com.ixvaza.jhsy.main.repository.bean.response.UpdateInfoResponse
import com.ixvaza.jhsy.main.repository.bean.response.UpdateNoticeInfoBean

import rx.Observable

class HomeRepositoryImpl : HomeRepository {
    override fun getBasicsInfo(): Observable<BasicsInfoResponse> {
        return RepositoryUtils.post("/basics/selectSysConfig", BasicsInfoResponse::class.java)
    }

    override fun getUpdateInfo(): Observable<UpdateInfoResponse> {
        return RepositoryUtils.post("/basics/selectAppUpdate", UpdateInfoResponse::class.java)
    }

    /**
     * Type 0 ignores the request and posts with no body to the summary path. Any other type, such
     * as 1 or 2, sends the request to the details path instead.
     */
    override fun getMessageData(request: MessagesRequest, type: Int): Observable<MessagesResult> {
        if (type == 0) {
            return RepositoryUtils.post("/message/getMessage", MessagesResult::class.java)
        }
        // This overwrites the caller's request type with "1" whatever it held, so the passed
        // object stays changed after this call returns.
        request.type = "1"
        return RepositoryUtils.post("/message/getMessageDetails", request, MessagesResult::class.java)
    }

    override fun updateNoticeInfo(bean: UpdateNoticeInfoBean): Observable<BaseResult> {
        return RepositoryUtils.post("/message/insertIsRead", bean, BaseResult::class.java)
    }

    override fun getHomeNavData(): Observable<FeaturesResponse> {
        return RepositoryUtils.post("/basics/getHomeMenusList", FeaturesResponse::class.java)
    }

    override fun getBanner(): Observable<BannerResult> {
        return RepositoryUtils.post("/basics/selectBanner", BannerResult::class.java)
    }
}
