/*
 * A view model that hands the home, message and merchant-step screens their network calls as
 * RxJava Observables and never subscribes to them itself. Six methods pass the call to the
 * HomeRepository made in the constructor. The other five post straight to a server path through
 * RepositoryUtils.post. Because it is an AndroidViewModel, ViewModelProviders gives each fragment
 * or activity scope one instance, so that scope shares the repository.
 */
package com.ixvaza.jhsy.main.model.impl

import android.app.Application
import android.arch.lifecycle.AndroidViewModel

import com.ixvaza.jhsy.kernel.data.romte.BaseResult
import com.ixvaza.jhsy.kernel.network.RepositoryUtils
import com.ixvaza.jhsy.main.model.HomeIModel
import com.ixvaza.jhsy.main.repository.HomeRepository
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
import com.ixvaza.jhsy.main.repository.impl.HomeRepositoryImpl

import rx.Observable

/**
 * Presenters get this class through ViewModelProviders rather than constructing it, so it keeps
 * the single Application-argument constructor that the default AndroidViewModel factory looks for.
 */
class HomeIModelImpl : AndroidViewModel, HomeIModel {


    /**
     * Created once per view-model instance and used only by the delegating methods, never by the
     * methods that post directly.
     */
    private val mRepository: HomeRepository

    constructor(application: Application) : super(application) {
        mRepository = HomeRepositoryImpl()
    }

    override fun getBasicsInfo(): Observable<BasicsInfoResponse> {
        return mRepository.getBasicsInfo()
    }

    override fun getUpdateInfo(): Observable<UpdateInfoResponse> {
        return mRepository.getUpdateInfo()
    }

    /**
     * The type argument goes to the repository unchanged; what it selects is decided there.
     */
    override fun getMessageData(request: MessagesRequest, type: Int): Observable<MessagesResult> {
        return mRepository.getMessageData(request, type)
    }

    override fun getBanner(): Observable<BannerResult> {
        return mRepository.getBanner()
    }

    override fun updateNoticeInfo(bean: UpdateNoticeInfoBean): Observable<BaseResult> {
        return mRepository.updateNoticeInfo(bean)
    }

    override fun getHomeNavData(): Observable<FeaturesResponse> {
        return mRepository.getHomeNavData()
    }

    /**
     * Posts with no request body, so the server decides which messages come back.
     */
    override fun getTwoMessageData(): Observable<QuestionMessageResult> {
        return RepositoryUtils.post("/message/getMessageList", QuestionMessageResult::class.java)
    }

    /**
     * Like getTwoMessageData, this is a body-less post whose whole response is parsed into the
     * given class.
     */
    override fun getTradeInfo(): Observable<TradeInfoResponse> {
        return RepositoryUtils.post("/tradeInfo/getTradeInfoSum",TradeInfoResponse::class.java)
    }

    /**
     * Uses a different path from getMessageData and ignores the repository, so both methods can
     * take the same MessagesRequest and still reach different endpoints.
     */
    override fun getMessageList(request: MessagesRequest): Observable<MessagesResult> {
        return RepositoryUtils.post("/message/selectMessage",request,MessagesResult::class.java)
    }

    /**
     * selectMerchantStep and deleteMerchantStep hit the same merchantInfo path family and send no
     * parameters.
     */
    override fun selectMerchantStep(): Observable<MerchantStepResponse> {
        return RepositoryUtils.post("/merchantInfo/selectMerchantStep",MerchantStepResponse::class.java)
    }

    override fun deleteMerchantStep(): Observable<BaseResult> {
        return RepositoryUtils.post("/merchantInfo/deleteMerchantStep",BaseResult::class.java)
    }


}
